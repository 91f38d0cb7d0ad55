/*
 * Posted by WifiEnableTimer after its delay. It calls startScanning on the timer's fragment.
 */
package com.valvorio.wifimanager;

class WifiEnableRunnable implements Runnable {
	final WifiEnableTimer timer;

	WifiEnableRunnable(WifiEnableTimer timer) {
		this.timer = timer;
	}

	public void run() {
		this.timer.owner.startScanning();
	}

}
