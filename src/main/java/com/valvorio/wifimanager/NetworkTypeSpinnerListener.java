/*
 * Requests a new Wi-Fi scan whenever an item is picked in the spinner it listens to. The chosen
 * position is not read, and a failed scan request is silently ignored.
 */
package com.valvorio.wifimanager;

import android.view.View;
import android.widget.AdapterView;

class NetworkTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
	final WifiListFragment owner;

	NetworkTypeSpinnerListener(WifiListFragment owner) {
		this.owner = owner;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		try {
			this.owner.wifiManager.startScan();
		} catch (Exception e) {
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

}
