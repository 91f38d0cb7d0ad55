package com.valvorio.wifimanager;

import android.os.CountDownTimer;

class ScanTimer extends CountDownTimer {
	final WifiListFragment owner;

	ScanTimer(WifiListFragment frag1, long durationMillis, long intervalMillis) {
		super(durationMillis, intervalMillis);
		this.owner = frag1;
	}

	/**
	 * Each tick requests a scan. Results arrive later as a broadcast.
	 */
	public void onTick(long millisUntilFinished) {
		this.owner.wifiManager.startScan();
	}

	public void onFinish() {
	}

}
