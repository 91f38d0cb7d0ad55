package com.valvorio.wifimanager;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConnectedDialogBackKeyListener implements DialogInterface.OnKeyListener {
	final WifiListFragment owner;

	ConnectedDialogBackKeyListener(WifiListFragment fragment) {
		this.owner = fragment;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back-key release. Calling cancel also runs any cancel listener on the dialog.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && (!event.isCanceled())) {
			dialog.cancel();
			return true;
		}
		return false;
	}

}
