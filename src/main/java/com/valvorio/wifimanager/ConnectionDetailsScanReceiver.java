/*
 * Starts a ConnectionScanTask on each broadcast unless scanTaskRunning shows one is already in
 * progress, so broadcasts that arrive during a scan are dropped.
 */
package com.valvorio.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectionDetailsScanReceiver extends BroadcastReceiver {
		
		final ConnectionDetailsActivity activity;
	
		ConnectionDetailsScanReceiver(ConnectionDetailsActivity activity) {
			super();
			this.activity = activity;
		}
		
		public void onReceive(Context c, Intent intent) {
			// The task sets this flag in onPreExecute, and ConnectionScanUpdater clears it after
			// applying the results.
			if(!activity.scanTaskRunning) {
					ConnectionScanTask task = new ConnectionScanTask(activity);
					task.execute(new Void[] {});
				
			}
		}
	}
