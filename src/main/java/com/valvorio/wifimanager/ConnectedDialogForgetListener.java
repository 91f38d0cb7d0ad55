/*
 * Forgets the network the user is connected to. It takes the id from savedNetworkIds, or the
 * shared connectedNetworkId when the SSID is absent, removes that network, clears the
 * "ap_to_reconnect" preference and rescans with scanRequested false. On an exception it still
 * clears the preference and rescans, and the dialog is always dismissed.
 */
package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class ConnectedDialogForgetListener implements View.OnClickListener {
	final WifiListFragment owner;
	final NetworkItem entry;
	final Dialog dialog;

	ConnectedDialogForgetListener(WifiListFragment owner, NetworkItem entry, Dialog dialog) {
		this.owner = owner;
		this.entry = entry;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		try {
			// When no id is stored for the SSID, WifiListFragment.connectedNetworkId is used as the
			// network id.
			int networkId = owner.savedNetworkIds.get(entry.ssid) != null
					? ((Integer) owner.savedNetworkIds.get(entry.ssid)).intValue()
					: WifiListFragment.connectedNetworkId;
			owner.scanRequested = false;
			owner.wifiManager.removeNetwork(networkId);
			// Emptying this preference drops any SSID that DisconnectClickListener stored for
			// reconnecting.
			AppHelper.setStringPreference(owner.activity, "ap_to_reconnect", "");
			owner.wifiManager.startScan();
			Toast.makeText(owner.activity, owner.activity.getString(R.string.please_wait), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			AppHelper.setStringPreference(owner.activity, "ap_to_reconnect", "");
			owner.scanRequested = false;
			owner.wifiManager.startScan();
		}
		dialog.dismiss();
	}

}
