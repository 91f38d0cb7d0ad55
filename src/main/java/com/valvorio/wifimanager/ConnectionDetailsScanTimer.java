package com.valvorio.wifimanager;

import android.os.CountDownTimer;

/**
 * Countdown timer that asks the activity's WifiManager for a fresh scan on every tick until the
 * total time runs out; finishing does nothing.
 */
class ConnectionDetailsScanTimer extends CountDownTimer {
		
		final ConnectionDetailsActivity activity;
	
		ConnectionDetailsScanTimer(ConnectionDetailsActivity activity, long totalTime, long interval) {
			super(totalTime, interval);
			this.activity = activity;
		}
		
		public void onFinish() {}
	
 		public void onTick(long millisUntilFinished) {
 			activity.wifiManager.startScan();
 		}
		 
		
	}
