/*
 * Starts a BarScanTask on each scan broadcast; broadcasts arriving while the owner is loading,
 * between onPreExecute and BarChartUpdater, are dropped.
 */
package com.valvorio.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiChartScanReceiver extends BroadcastReceiver {
	final WifiChartFragment owner;
	
	WifiChartScanReceiver(WifiChartFragment owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onReceive(Context c, Intent intent) {

		if (owner.loading)
			return;
		

		new BarScanTask(owner).execute();
	}
}
