/*
 * Reads the latest Wi-Fi scan results off the UI thread for the time graph. It records the tracked
 * SSID's level in signalLevel. While no spinner exists, it also gathers each distinct SSID into
 * ssidList and maps it to its position in ssidIndices. When done, it hands itself to a
 * GraphUpdateRunnable on the UI thread, which reads those collections and clears scanRunning.
 */
package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.acra.ACRA;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
class TimeGraphScanTask extends AsyncTask<Void, Void, Void> {
	final TimeGraphActivity activity;
	HashMap ssidIndices = new HashMap();
	ArrayList ssidList = new ArrayList();

        TimeGraphScanTask(TimeGraphActivity activity) {
                super();
                this.activity = activity;
        }

	protected void onPreExecute() {
		// Set on the UI thread before the background work starts, so TimeGraphScanReceiver will not start a
		// second task while this one is pending.
		this.activity.scanRunning = true;
	}

	protected Void doInBackground(Void... params) {
		return scanNetworks(params);
	}

	protected void onPostExecute(Void result) {
		publishResults(result);
	}

	// onPostExecute already runs on the UI thread, so runOnUiThread runs the runnable at once
	// instead of queuing it.
	protected void publishResults(Void result) {
		this.activity.runOnUiThread(new GraphUpdateRunnable(this));
	}

	protected Void scanNetworks(Void... params) {
		try {
			ScanResult entry = null;
			// The connection info is fetched only once and then kept on the activity.
			if (this.activity.connectionInfo == null)
				this.activity.connectionInfo = this.activity.wifiManager.getConnectionInfo();
			List<ScanResult> scanResults = this.activity.wifiManager.getScanResults();
			int networkCount = 0;
			for (int networkIdx = 0; networkIdx < scanResults.size(); networkIdx++) {
				entry = scanResults.get(networkIdx);
				// If several results share the tracked SSID, the last one in the list sets the
				// level.
				if (entry.SSID.contentEquals(this.activity.ssid))
					this.activity.signalLevel = entry.level;
				// Collect each distinct SSID once, only while the spinner is not built yet
				if (this.activity.spinner == null && !this.ssidList.contains(entry.SSID)) {
					// networkCount is the next free position, so each SSID's index matches its
					// slot in ssidList.
					this.ssidIndices.put(entry.SSID, networkCount);
					this.ssidList.add(entry.SSID);
					networkCount++;
				}
			}
		} catch (Exception ex) {
			// Any exception plots -100. It is reported only while the errorCount shared with
			// GraphUpdateRunnable is below 2.
			this.activity.signalLevel = -100;
			if (this.activity.errorCount++ < 2)
				ACRA.getErrorReporter().handleException(ex);
		}
		return null;
	}

}
