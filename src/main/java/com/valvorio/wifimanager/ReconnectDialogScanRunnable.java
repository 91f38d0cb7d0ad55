/*
 * Delayed step posted by ReconnectDialogConnectListener that reaches the fragment through that
 * listener's owner to request a fresh scan.
 */
package com.valvorio.wifimanager;

class ReconnectDialogScanRunnable implements Runnable {
	final ReconnectDialogConnectListener listener;

	ReconnectDialogScanRunnable(ReconnectDialogConnectListener listener) {
		this.listener = listener;
	}

	public void run() {
		// Clears scanRequested, then rescans 500 ms after reconnect.
		this.listener.owner.scanRequested = false;
		this.listener.owner.wifiManager.startScan();
	}

}
