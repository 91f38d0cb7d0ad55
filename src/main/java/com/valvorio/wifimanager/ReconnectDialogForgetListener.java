/*
 * Forgets the saved network for the entry's SSID. It removes the network by its stored id, rescans
 * with scanRequested cleared and empties the "ap_to_reconnect" preference. An unknown SSID or a
 * failed removal takes the catch branch, which still empties the preference and rescans. The
 * dialog closes afterwards in both cases.
 */
package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class ReconnectDialogForgetListener implements View.OnClickListener {
	final WifiListFragment owner;
	final NetworkItem entry;
	final Dialog dialog;

	ReconnectDialogForgetListener(WifiListFragment owner, NetworkItem entry, Dialog dialog) {
		this.owner = owner;
		this.entry = entry;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		try {
			int networkId = (Integer) this.owner.savedNetworkIds.get(this.entry.ssid);
			this.owner.wifiManager.removeNetwork(networkId);
			this.owner.scanRequested = false;
			this.owner.wifiManager.startScan();
			AppHelper.setStringPreference(this.owner.activity, "ap_to_reconnect", "");
			Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.please_wait), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			AppHelper.setStringPreference(this.owner.activity, "ap_to_reconnect", "");
			this.owner.scanRequested = false;
			this.owner.wifiManager.startScan();
		}
		this.dialog.dismiss();
	}

}
