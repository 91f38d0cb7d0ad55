package com.valvorio.wifimanager;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyCloseListener implements DialogInterface.OnKeyListener {
	final WifiListFragment owner;

	BackKeyCloseListener(WifiListFragment frag1) {
		this.owner = frag1;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP, so this fires on a back-key
		// release that was not canceled.
		if ((keyCode == 4) && (event.getAction() == 1) && (!event.isCanceled())) {
			this.owner.showEnableButton();
			dialog.cancel();
			return true;
		}
		return false;
	}

}
