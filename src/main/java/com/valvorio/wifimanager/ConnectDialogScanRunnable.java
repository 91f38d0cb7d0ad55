/*
 * Delayed task that ConnectDialogConnectListener posts; it reaches the fragment's scan flag and
 * WifiManager through that listener's owner field.
 */
package com.valvorio.wifimanager;

class ConnectDialogScanRunnable implements Runnable {
	final ConnectDialogConnectListener listener;

	ConnectDialogScanRunnable(ConnectDialogConnectListener listener) {
		this.listener = listener;
	}

	public void run() {
		// Clears scanRequested, then rescans 500 ms after reconnect.
		this.listener.owner.scanRequested = false;
		this.listener.owner.wifiManager.startScan();
	}

}
