package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;

class ForgetClickListener implements View.OnClickListener {
	final WifiListFragment owner;
	final Dialog dialog;
	final NetworkItem entry;

	ForgetClickListener(WifiListFragment frag1, Dialog dlg1, NetworkItem item1) {
		this.owner = frag1;
		this.dialog = dlg1;
		this.entry = item1;
	}

	public void onClick(View v) {
		// The dialog closes before openConnectScreen runs.
		this.dialog.dismiss();
		this.owner.openConnectScreen(this.entry);
	}

}
