/*
 * Clears scanRequested and then asks the fragment's WifiManager for a new scan.
 */
package com.valvorio.wifimanager;

class ScanAfterResetRunnable implements Runnable {
	final WifiListFragment owner;

	ScanAfterResetRunnable(WifiListFragment owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.scanRequested = false;
		this.owner.wifiManager.startScan();
	}

}
