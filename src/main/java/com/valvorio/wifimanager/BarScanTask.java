/*
 * Rebuilds the bar chart data from the latest Wi-Fi scan for a WifiChartFragment. On the UI
 * thread, onPreExecute marks the owner as loading and empties its networks list and ssidByIndex.
 * On a background thread, buildBarData copies scan results into owner.networks, keeps only the
 * selected band and creates one bar per network, recording each bar's SSID by index. onPostExecute
 * hands the task to a BarChartUpdater, which puts barData on the chart and clears loading.
 */
package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
class BarScanTask extends AsyncTask<Void, Void, Void> {
	final WifiChartFragment owner;
	int maxChannel;
	int channel;
	boolean hidden;

	// Stays null when buildBarData fails before creating it; BarChartUpdater still reads it
	// afterwards.
	com.github.mikephil.charting.data.a barData;

	@Override
	protected Void doInBackground(Void... params) {
		return buildBarData(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		postChartUpdate(result);
	}

	BarScanTask(WifiChartFragment owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		// Set before any work so WifiChartScanReceiver ignores broadcasts until BarChartUpdater
		// clears it.
		owner.loading = true;
		try {

			if (owner.networks != null && !owner.networks.isEmpty())
				owner.networks.clear();
			else
				owner.networks = new ArrayList<NetworkEntryBase>();

			owner.ssidByIndex.clear();
		} catch (Exception e) {
		}

	}

	protected void postChartUpdate(Void result) {
		// onPostExecute already runs on the UI thread, so runOnUiThread runs the updater at once
		// rather than posting it.
		owner.activity.runOnUiThread(new BarChartUpdater(this));
	}

	protected Void buildBarData(Void... params) {
		try {
			// Waits half a second before reading results; an interruption is ignored and work
			// continues.
			Thread.sleep(500);
		} catch (Exception e) {
		}
		boolean similarSsidsFound = false;
		try {

			List<ScanResult> wifiList = owner.wifiManager.getScanResults();
			ArrayList<String> ssids = new ArrayList<String>();

			for (int i = 0; i < wifiList.size(); i++) {
				// A failure on one result skips only that result.
				try {
					// ssids only detects repeated SSIDs and filters nothing itself; any repeat
					// triggers removeDuplicateNetworks after the loop.
					if (!ssids.contains(wifiList.get(i).SSID))
						ssids.add(wifiList.get(i).SSID);
					else
						similarSsidsFound = true;

					// with many results, drop the weak ones once enough are collected
					if (wifiList.size() > 20 && owner.networks.size() > 15 && wifiList.get(i).level < -89)
						continue;

					String ssid = wifiList.get(i).SSID;
					// Bar labels use at most the first 25 characters of the SSID.
					if (ssid.length() > 25) {
						ssid = ssid.substring(0, 25);
					}

					owner.addNetwork(ssid, wifiList.get(i).BSSID, "", wifiList.get(i).frequency, "", wifiList.get(i).level, WifiReflectionUtils.channelFromFrequency(wifiList.get(i).frequency), hidden);
					channel = WifiReflectionUtils.channelFromFrequency(wifiList.get(i).frequency);
					// With band 0 only channels below 20 raise maxChannel; otherwise any
					// higher channel does.
					if (owner.band == 0) {
						if (channel < 20 && maxChannel < channel) {
							maxChannel = channel;
						}
					} else if (maxChannel < channel) {
						maxChannel = channel;
					}

				} catch (Exception e) {
				}
			}

			if (similarSsidsFound)
				owner.removeDuplicateNetworks();

			ssids.clear();
			
			ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();

			// x-axis labels (network names)
			ArrayList<String> ssidLabels = new ArrayList<String>();

			int labelIndex = 0;

			// create bar entries
			for (int i = 0; i < owner.networks.size(); i++) {

				try {
					// ScanResult.frequency is in MHz: band 0 keeps results below 5170 and band 1
					// keeps 5170 and above, so any other band value keeps every network.
					if (owner.band == 0 && owner.networks.get(i).frequency >= 5170)
						continue;
					
					if (owner.band == 1 && owner.networks.get(i).frequency < 5170)
						continue;

					ssidLabels.add(owner.networks.get(i).ssid);
					// Bars hold the absolute level, e.g. -72 dBm becomes 72; BarValueFormatter
					// negates it back to "-72" for display.
					BarEntry entry = new BarEntry(Math.abs((owner.networks.get(i).level)), labelIndex);

					barEntries.add(entry);
					// Keys run 0, 1, 2… over kept entries only.
					owner.ssidByIndex.put(labelIndex++, owner.networks.get(i).ssid);
				} catch (Exception e) {
					// errorCount counts failures; only the first two are reported.
					if (owner.errorCount++ < 2)
						ACRA.getErrorReporter().handleException(e);
				}
			}

			com.github.mikephil.charting.data.b dataSet = new com.github.mikephil.charting.data.b(barEntries, owner.getString(R.string.signal_strength) + " (dBm)");

			ArrayList<com.github.mikephil.charting.data.b> dataSets = new ArrayList<com.github.mikephil.charting.data.b>();
			dataSets.add(dataSet);

			barData = new com.github.mikephil.charting.data.a(ssidLabels, dataSets);
			// set value text size
			barData.a(10f);
			// set a value formatter for bars
			barData.a(new BarValueFormatter());

			Typeface tf = AppHelper.getTypeface(owner.activity);
			barData.a(tf);
		} catch (Exception e) {
			if (owner.errorCount++ < 2)
				ACRA.getErrorReporter().handleException(e);
		}

		return null;
	}

}
