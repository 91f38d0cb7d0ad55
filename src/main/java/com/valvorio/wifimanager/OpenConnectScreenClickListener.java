/*
 * Click handler that closes a dialog and opens the connect screen for the network entry captured
 * at construction.
 */
package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;

class OpenConnectScreenClickListener implements View.OnClickListener {
	final WifiListFragment owner;
	final Dialog dialog;
	/**
	 * Captured when the dialog is built.
	 */
	final NetworkItem entry;

	OpenConnectScreenClickListener(WifiListFragment owner, Dialog dialog, NetworkItem entry) {
		this.owner = owner;
		this.dialog = dialog;
		this.entry = entry;
	}

	public void onClick(View v) {
		// The dialog closes before openConnectScreen runs.
		this.dialog.dismiss();
		this.owner.openConnectScreen(this.entry);
	}

}
