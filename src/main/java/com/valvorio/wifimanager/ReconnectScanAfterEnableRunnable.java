package com.valvorio.wifimanager;

class ReconnectScanAfterEnableRunnable implements Runnable {
	final EnableNetworkDelayClickListener listener;

	ReconnectScanAfterEnableRunnable(EnableNetworkDelayClickListener listener1) {
		this.listener = listener1;
	}

	public void run() {
		// Clears scanRequested, then rescans 500 ms after reconnect.
		this.listener.owner.scanRequested = false;
		this.listener.owner.wifiManager.startScan();
	}

}
