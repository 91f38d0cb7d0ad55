package com.valvorio.wifimanager;

class ScanAfterResetRunnable implements Runnable {
	final WifiListFragment owner;

	ScanAfterResetRunnable(WifiListFragment frag1) {
		this.owner = frag1;
	}

	public void run() {
		// scanRequested is cleared before the scan is requested.
		this.owner.scanRequested = false;
		this.owner.wifiManager.startScan();
	}

}
