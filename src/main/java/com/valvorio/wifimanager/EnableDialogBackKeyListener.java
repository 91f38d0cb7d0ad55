/*
 * Handles the back key on the Wi-Fi enable dialog like the decline button does: the fragment's
 * enable button is shown, then the dialog is canceled.
 */
package com.valvorio.wifimanager;

import android.content.DialogInterface;
import android.view.KeyEvent;

class EnableDialogBackKeyListener implements DialogInterface.OnKeyListener {
	final WifiListFragment owner;

	EnableDialogBackKeyListener(WifiListFragment fragment) {
		this.owner = fragment;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Fires on a back-key release that was not canceled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && (!event.isCanceled())) {
			this.owner.showEnableButton();
			dialog.cancel();
			return true;
		}
		// Other keys and the back-key press itself pass through.
		return false;
	}

}
