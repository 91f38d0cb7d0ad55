package com.valvorio.wifimanager;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener2 implements DialogInterface.OnKeyListener {
	final WifiListFragment owner;

	BackKeyDismissListener2(WifiListFragment frag1) {
		this.owner = frag1;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back-key release (4, ACTION_UP) cancels the dialog and consumes the event.
		if ((keyCode == 4) && (event.getAction() == 1) && (!event.isCanceled())) {
			dialog.cancel();
			return true;
		}
		return false;
	}

}
