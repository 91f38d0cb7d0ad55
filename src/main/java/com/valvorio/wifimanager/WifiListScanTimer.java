/*
 * Asks for a Wi-Fi scan on each tick of the countdown, at the interval given to the constructor.
 * Nothing happens when the countdown finishes.
 */
package com.valvorio.wifimanager;

import android.os.CountDownTimer;

class WifiListScanTimer extends CountDownTimer {
	final WifiListFragment owner;

	WifiListScanTimer(WifiListFragment owner, long durationMillis, long intervalMillis) {
		super(durationMillis, intervalMillis);
		this.owner = owner;
	}

	public void onTick(long millisUntilFinished) {
		this.owner.wifiManager.startScan();
	}

	public void onFinish() {
	}

}
