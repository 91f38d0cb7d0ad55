package com.valvorio.wifimanager;

import android.os.CountDownTimer;
import android.os.Handler;

class WifiEnableTimer extends CountDownTimer {
	final WifiListFragment owner;

	WifiEnableTimer(WifiListFragment owner, long durationMillis, long intervalMillis) {
		super(durationMillis, intervalMillis);
		this.owner = owner;
	}

	public void onTick(long millisUntilFinished) {
		// wifiEnableHandled makes sure the delayed start is posted only once, 2.5 s after Wi-Fi first
		// reports enabled.
		if ((!this.owner.wifiEnableHandled) && (this.owner.wifiManager.isWifiEnabled())) {
			this.owner.wifiEnableHandled = true;
			new Handler().postDelayed(new WifiEnableRunnable(this), 2500L);
		}
	}

	public void onFinish() {
	}

}
