/*
 * Removes the saved network behind the dialog's SSID, then requests a fresh scan with
 * scanRequested cleared. If the lookup or the removal throws, it still clears the flag and
 * rescans, and the dialog is dismissed in both cases.
 */
package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class ConnectDialogForgetListener implements View.OnClickListener {
	final WifiListFragment owner;
	final NetworkItem entry;
	final Dialog dialog;

	ConnectDialogForgetListener(WifiListFragment owner, NetworkItem entry, Dialog dialog) {
		this.owner = owner;
		this.entry = entry;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		try {
			int networkId = (Integer) this.owner.savedNetworkIds.get(this.entry.ssid);
			this.owner.wifiManager.removeNetwork(networkId);
			// The wait toast appears only on this path, not when the catch branch runs.
			Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.please_wait), Toast.LENGTH_LONG).show();
			this.owner.scanRequested = false;
			this.owner.wifiManager.startScan();
		} catch (Exception e) {
			this.owner.scanRequested = false;
			this.owner.wifiManager.startScan();
		}
		this.dialog.dismiss();
	}

}
