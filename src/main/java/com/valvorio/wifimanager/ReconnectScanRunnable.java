package com.valvorio.wifimanager;

class ReconnectScanRunnable implements Runnable {
	final EnableNetworkClickListener listener;

	ReconnectScanRunnable(EnableNetworkClickListener listener1) {
		this.listener = listener1;
	}

	public void run() {
		// Clears scanRequested, then rescans 500 ms after reconnect.
		this.listener.owner.scanRequested = false;
		this.listener.owner.wifiManager.startScan();
	}

}
