package com.valvorio.wifimanager;

class ReconnectScanRunnable implements Runnable {
	final EnableNetworkClickListener listener;

	ReconnectScanRunnable(EnableNetworkClickListener listener) {
		this.listener = listener;
	}

	public void run() {
		// Clears scanRequested, then rescans 500 ms after reconnect.
		this.listener.owner.scanRequested = false;
		this.listener.owner.wifiManager.startScan();
	}

}
