package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class ForgetNetworkClickListener implements View.OnClickListener {
	final WifiListFragment owner;
	final NetworkItem entry;
	final Dialog dialog;

	ForgetNetworkClickListener(WifiListFragment frag1, NetworkItem item1, Dialog dlg1) {
		this.owner = frag1;
		this.entry = item1;
		this.dialog = dlg1;
	}

	public void onClick(View v) {
		try {
			// When no id is stored for the SSID, WifiListFragment.sessionCount is used as the
			// network id.
			int networkId = owner.networkExtras.get(entry.ssid) != null
					? ((Integer) owner.networkExtras.get(entry.ssid)).intValue()
					: WifiListFragment.sessionCount;
			owner.scanRequested = false;
			owner.wifiManager.removeNetwork(networkId);
			// The saved reconnect target is cleared on both the success and the failure path.
			AppHelper.setStringPreference(owner.activity, "ap_to_reconnect", "");
			owner.wifiManager.startScan();
			Toast.makeText(owner.activity, owner.activity.getString(R.string.please_wait), 1).show();
		} catch (Exception e) {
			AppHelper.setStringPreference(owner.activity, "ap_to_reconnect", "");
			owner.scanRequested = false;
			owner.wifiManager.startScan();
		}
		// The dialog closes whichever path ran.
		dialog.dismiss();
	}

}
