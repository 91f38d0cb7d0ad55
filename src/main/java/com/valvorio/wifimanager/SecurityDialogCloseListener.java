/*
 * Click handler that dismisses the security dialog it was given, with no change to network or scan
 * state.
 */
package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;

class SecurityDialogCloseListener implements View.OnClickListener {
	final WifiListFragment owner;
	final Dialog dialog;

	SecurityDialogCloseListener(WifiListFragment fragment, Dialog dialog) {
		this.owner = fragment;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// Only closes the dialog.
		this.dialog.dismiss();
	}

}
