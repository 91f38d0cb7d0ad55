package com.valvorio.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworksGraphScanReceiver extends BroadcastReceiver
{
	final NetworksGraphFragment owner;

	NetworksGraphScanReceiver( NetworksGraphFragment fragment )
	{
		owner = fragment;
	}

	@Override
	public void onReceive( Context c, Intent intent )
	{
		// A broadcast arriving while a NetworksGraphScanTask is still running is dropped, not queued.
		if ( ! owner.scanInProgress )
		{
			owner.scanTask = new NetworksGraphScanTask( owner ).execute();
		}
	}
}
