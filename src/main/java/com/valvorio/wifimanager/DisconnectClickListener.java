/*
 * Disconnects from the current network, starts a scan and stores the entry's SSID under
 * "ap_to_reconnect". Before that it sets listBuilt false and sets connectPending and scanRequested
 * true. The flags are set even when isConnectedToNetwork returns false.
 */
package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;

class DisconnectClickListener implements View.OnClickListener {
	final WifiListFragment owner;
	final NetworkItem entry;
	final Dialog dialog;

	DisconnectClickListener(WifiListFragment owner, NetworkItem entry, Dialog dialog) {
		this.owner = owner;
		this.entry = entry;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		try {
			this.owner.listBuilt = false;
			this.owner.connectPending = true;
			this.owner.scanRequested = true;
			if (this.owner.isConnectedToNetwork()) {
				this.owner.wifiManager.disconnect();
				this.owner.wifiManager.startScan();
				AppHelper.setStringPreference(this.owner.activity, "ap_to_reconnect", this.entry.ssid);
			}
		} catch (Exception e) {
			// A failure clears scanRequested again before rescanning, and the dialog closes either
			// way.
			this.owner.scanRequested = false;
			this.owner.wifiManager.startScan();
		}
		this.dialog.dismiss();
	}

}
