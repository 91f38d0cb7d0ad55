/*
 * Closes the security dialog on a released back key. Every other key returns false so the dialog
 * handles it normally.
 */
package com.valvorio.wifimanager;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SecurityDialogBackKeyListener implements DialogInterface.OnKeyListener {
	final WifiListFragment owner;

	SecurityDialogBackKeyListener(WifiListFragment owner) {
		this.owner = owner;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back-key release (KEYCODE_BACK, ACTION_UP) cancels the dialog and consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && (!event.isCanceled())) {
			dialog.cancel();
			// Returning true keeps the dialog's own back handling from also running.
			return true;
		}
		return false;
	}

}
