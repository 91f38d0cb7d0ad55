package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final WifiListFragment owner;
	final Dialog dialog;

	DismissDialogListener(WifiListFragment frag1, Dialog dlg1) {
		this.owner = frag1;
		this.dialog = dlg1;
	}

	public void onClick(View v) {
		// Only closes the dialog.
		this.dialog.dismiss();
	}

}
