/*
 * Handles the connect button of a saved network's dialog. It looks up the stored network id by
 * SSID, enables that network with a connect attempt, reconnects and posts a
 * ConnectDialogScanRunnable 500 ms later. If anything throws, it clears scanRequested and rescans
 * instead. Either way it shows a wait toast, sets scanOnNextConnect and dismisses the dialog.
 */
package com.valvorio.wifimanager;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class ConnectDialogConnectListener implements View.OnClickListener {
	final WifiListFragment owner;
	final NetworkItem entry;
	final Dialog dialog;

	ConnectDialogConnectListener(WifiListFragment owner, NetworkItem entry, Dialog dialog) {
		this.owner = owner;
		this.entry = entry;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		try {
			// Unboxing throws when savedNetworkIds has no id for the SSID, which sends control to
			// the catch branch.
			int networkId = (Integer) this.owner.savedNetworkIds.get(this.entry.ssid);
			this.owner.wifiManager.enableNetwork(networkId, true);
			this.owner.wifiManager.reconnect();
			new Handler().postDelayed(new ConnectDialogScanRunnable(this), 500L);
		} catch (Exception e) {
			this.owner.scanRequested = false;
			this.owner.wifiManager.startScan();
		}
		Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.please_wait), Toast.LENGTH_LONG).show();
		this.owner.scanOnNextConnect = true;
		this.dialog.dismiss();
	}

}
