/*
 * Closes the details dialog when the back key is released and passes every other key event on
 * unhandled.
 */
package com.valvorio.wifimanager;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DetailsDialogBackKeyListener implements DialogInterface.OnKeyListener {
	final WifiListFragment owner;

	DetailsDialogBackKeyListener(WifiListFragment fragment) {
		this.owner = fragment;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// A back-key release cancels the dialog and consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && (!event.isCanceled())) {
			dialog.cancel();
			return true;
		}
		// A back-key ACTION_DOWN also ends up here, so only the release acts.
		return false;
	}

}
