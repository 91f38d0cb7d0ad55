package com.valvorio.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScanResultsReceiver extends BroadcastReceiver
{
	final NetworksGraphFragment owner;

	ScanResultsReceiver( NetworksGraphFragment fragment )
	{
		owner = fragment;
	}

	@Override
	public void onReceive( Context c, Intent intent )
	{
		// A broadcast arriving while a ScanTask is still running is dropped, not queued.
		if ( ! owner.scanInProgress )
		{
			owner.scanTask = new ScanTask( owner ).execute();
		}
	}
}
