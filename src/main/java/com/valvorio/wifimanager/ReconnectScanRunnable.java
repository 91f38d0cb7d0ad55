package com.valvorio.wifimanager;

class ReconnectScanRunnable implements Runnable {
	final ReconnectDialogConnectListener listener;

	ReconnectScanRunnable(ReconnectDialogConnectListener listener) {
		this.listener = listener;
	}

	public void run() {
		// Clears scanRequested, then rescans 500 ms after reconnect.
		this.listener.owner.scanRequested = false;
		this.listener.owner.wifiManager.startScan();
	}

}
