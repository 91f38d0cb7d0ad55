/*
 * Calls enableWifiAndWait on the fragment, then makes its scrollMenu view visible.
 */
package com.valvorio.wifimanager;

import android.view.View;

class EnableWifiClickListener implements View.OnClickListener {
	final WifiListFragment owner;

	EnableWifiClickListener(WifiListFragment owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		this.owner.enableWifiAndWait();
		this.owner.scrollMenu.setVisibility(View.VISIBLE);
	}

}
