package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;

class DismissButtonListener implements View.OnClickListener {
	final WifiListFragment owner;
	final Dialog dialog;

	DismissButtonListener(WifiListFragment frag1, Dialog dlg1) {
		this.owner = frag1;
		this.dialog = dlg1;
	}

	/**
	 * Only closes the dialog.
	 */
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
