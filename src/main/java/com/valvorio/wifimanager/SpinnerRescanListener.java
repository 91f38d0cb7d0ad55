package com.valvorio.wifimanager;

import android.view.View;
import android.widget.AdapterView;

class SpinnerRescanListener implements AdapterView.OnItemSelectedListener {
	final WifiListFragment owner;

	SpinnerRescanListener(WifiListFragment frag1) {
		this.owner = frag1;
	}

	/**
	 * Every selection, including the initial one, requests a scan. Failures are ignored.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		try {
			this.owner.wifiManager.startScan();
		} catch (Exception localException) {
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

}
