/*
 * Dismisses the connected-network dialog passed in at construction; the stored fragment is not
 * read when clicked.
 */
package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;

class ConnectedDialogCloseListener implements View.OnClickListener {
	final WifiListFragment owner;
	final Dialog dialog;

	ConnectedDialogCloseListener(WifiListFragment fragment, Dialog dialog) {
		this.owner = fragment;
		this.dialog = dialog;
	}

	/**
	 * Only closes the dialog.
	 */
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
