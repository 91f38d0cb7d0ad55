/*
 * Closes the dialog, then opens ConnectionDetailsActivity for the entry's SSID, passed as the
 * "ssid" extra, with request code 5 and a slide-in transition. Any exception while starting it is
 * swallowed, so a failed launch leaves the dialog closed and nothing else shown.
 */
package com.valvorio.wifimanager;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ConnectedDialogDetailsListener implements View.OnClickListener {
	final WifiListFragment owner;
	final Dialog dialog;
	final NetworkItem entry;

	ConnectedDialogDetailsListener(WifiListFragment owner, Dialog dialog, NetworkItem entry) {
		this.owner = owner;
		this.dialog = dialog;
		this.entry = entry;
	}

	public void onClick(View v) {
		this.dialog.dismiss();
		try {
			Intent intent = new Intent(this.owner.activity, ConnectionDetailsActivity.class);
			intent.putExtra("ssid", this.entry.ssid);
			this.owner.activity.startActivityForResult(intent, 5);
			this.owner.activity.overridePendingTransition(R.anim.tr_from_right_to_left_2, R.anim.fade_out_500);
		} catch (Exception e) {
		}
	}

}
