/*
 * Hosts the channel line chart and owns the state that LineChartTask and LineChartUpdater share:
 * scanResults, ssidByKey, band, scanning, chartShown and errorCount. initWifi obtains the
 * WifiManager and creates the rescan timer, and registerScanReceiver requests a scan and registers
 * WifiGraphScanReceiver for scan results. onPause undoes both through stopScanning. Tapping a
 * chart point maps it back to an SSID through ssidByKey and offers a link to TimeGraphActivity.
 */
package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressLint({"InflateParams", "UseSparseArrays"})
public class WifiGraphFragment extends Fragment implements com.github.mikephil.charting.h.e {

	Activity activity;

	// Hex color strings from R.array.colors; LineChartTask uses indexes 0 to 23.
	String[] colors;
	WifiManager wifiManager;
	LineChart chart;
	// Raw map from "<level>|<channel>" strings to SSIDs, filled by LineChartTask and read when a
	// point is selected.
	HashMap ssidByKey;
	ArrayList<ScanEntry> scanResults;
	private WifiGraphScanReceiver scanReceiver;
	private CountDownTimer rescanTimer;
	ProgressBar loadingBar;
	private AsyncTask scanTask;
	TextView band2gTab;
	TextView band5gTab;
	// 0 keeps frequencies below 5170 MHz and 1 keeps 5170 and above; the band tab listeners set
	// it.
	int band = 0;
	boolean chartShown;
	// Shared failure count; reports go out only while it is below 2.
	int errorCount;
	boolean scanning;
	boolean resumeScan;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_ch_graph, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity = getActivity();
		chart = (LineChart) activity.findViewById(R.id.chart1);
		chart.setOnChartValueSelectedListener(this);
		colors = getResources().getStringArray(R.array.colors);

		ssidByKey = new HashMap();

		loadingBar = (ProgressBar) activity.findViewById(R.id.cg_barloading);
	}

	final void bindBandTabs() {

		try {
			activity = getActivity();

			// Each tab is looked up and given its listener only while still null, so repeated
			// calls from LineChartUpdater bind once.
			if (band2gTab == null) {
				band2gTab = (TextView) activity.findViewById(R.id.chgr_textView3);
				band2gTab.setOnClickListener(new WifiGraphBand2gClickListener(this));
			}

			if (band5gTab == null) {
				band5gTab = (TextView) activity.findViewById(R.id.chgr_textView4);
				band5gTab.setOnClickListener(new WifiGraphBand5gClickListener(this));
			}

		} catch (Exception e) {
		}
	}

	protected void initWifi() {

		try {
			// The please-wait toast shows only before the chart's first display.
			if (!chartShown)
				Toast.makeText(activity, getString(R.string.please_wait), Toast.LENGTH_SHORT).show();

			wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);

			// 20-minute countdown ticking every 10 seconds; it is created but not started here,
			// and startTimer or toggleAutoScan starts it.
			rescanTimer = new WifiGraphScanTimer(this, 1200000, 10000);
		} catch (Exception e) {
		}
	}

	protected void registerScanReceiver() {
		try {
			scanReceiver = new WifiGraphScanReceiver(this);
			// Requests a scan, then registers for SCAN_RESULTS_AVAILABLE_ACTION; a non-null
			// scanReceiver marks the registration that onResume() checks.
			wifiManager.startScan();
			activity.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		} catch (Exception e) {
		}
	}

	protected void stopScanning() {

		try {
			if (rescanTimer != null)
				rescanTimer.cancel();

			if (scanReceiver != null)
				activity.unregisterReceiver(scanReceiver);

			// Nulled so onResume sees no registration and can register again.
			scanReceiver = null;
			cancelTask();
		} catch (Exception e) {
		}
	}

	protected void cancelTask() {
		try {
			// Only a task in RUNNING state is cancelled; the loading bar and scanning are reset as
			// LineChartUpdater would do after a normal finish.
			if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
				scanTask.cancel(true);
				if (loadingBar != null)
					loadingBar.setVisibility(View.INVISIBLE);
				scanning = false;
			}
		} catch (Exception e) {
		}
	}

	protected void scanNow() {
		wifiManager.startScan();
	}

	protected void startTimer() {
		try {
			rescanTimer.start();
		} catch (Exception e) {
		}
	}

	protected void stopTimer() {
		try {
			rescanTimer.cancel();
		} catch (Exception e) {
		}
	}

	protected void toggleAutoScan() {
		try {
			ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.cgToggleButton1);

			// Flips the toggle's checked state itself and starts or stops the timer to match;
			// start begins the full 20-minute countdown again.
			if (toggle.isChecked()) {
				toggle.setChecked(false);
				stopTimer();
			} else {
				toggle.setChecked(true);
				startTimer();
			}
		} catch (Exception e) {
		}
	}

	final void addResult(String ssid, String bssid, String capabilities, int frequency, String details, int level, int channel, boolean hidden) {
		ScanEntry entry = new ScanEntry(this);
		entry.ssid = ssid;
		entry.bssid = bssid;
		entry.capabilities = capabilities;
		entry.frequency = frequency;
		entry.details = details;
		entry.level = level;
		entry.channel = channel;
		entry.hidden = hidden;
		scanResults.add(entry);
	}

	@Override
	public void h_() {
	}

	@Override
	public void a(Entry entry, int dataSetIndex, com.github.mikephil.charting.e.d h) {
		if (AppGlobals.pageIndex == 1) {
			try {
				TextView selectedLabel = (TextView) activity.findViewById(R.id.textView2);
				// key is "<level>|<channel>", the chart value being level + 100
				String key = (int) entry.b() - 100 + "|" + entry.f();
				// E.g. a point at 40 on channel 6 gives "-60|6"; for two networks with the same
				// level and channel, whichever name was stored last is returned.
				String ssid = (String) ssidByKey.get(key);
				if (ssid != null) {
					selectedLabel.setText(Html.fromHtml("<b>" + getString(R.string.selected) + ":</b>" + " &nbsp;&nbsp;" + ssid));
					selectedLabel.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_700);
					selectedLabel.startAnimation(animation);
					// A new listener replaces the old one, so a tap opens TimeGraphActivity for
					// the latest selected SSID.
					selectedLabel.setOnClickListener(new LineSelectionClickListener(this, ssid, selectedLabel));
				}
			} catch (Exception e) {
			}
		}
	}

	// Reduces scanResults to one entry per SSID, the one with the highest level, keeping the first
	// seen on a tie; e.g. two "home" entries at -70 and -55 leave only -55. The list is rebuilt in
	// HashMap order, so the scan order is lost.
	final void keepStrongestPerSsid() {

		try {
			HashMap<String, ScanEntry> bySsid = new HashMap<String, ScanEntry>();
			for (int i = 0; i < scanResults.size(); i++) {
				try {
					if (bySsid.get(scanResults.get(i).ssid) != null) {
						if (bySsid.get(scanResults.get(i).ssid).level < (scanResults.get(i).level)) {
							bySsid.remove(scanResults.get(i).ssid);
							bySsid.put(scanResults.get(i).ssid, scanResults.get(i));
						}
					} else
						bySsid.put(scanResults.get(i).ssid, scanResults.get(i));
				} catch (Exception e) {
				}
			}

			scanResults.clear();
			Set<Map.Entry<String, ScanEntry>> set = bySsid.entrySet();
			Iterator<Map.Entry<String, ScanEntry>> i = set.iterator();
			while (i.hasNext()) {
				Map.Entry<String, ScanEntry> me = i.next();
				scanResults.add(me.getValue());
			}

			bySsid.clear();
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels the timer, unregisters the receiver and cancels any running task, so nothing
		// scans while paused.
		stopScanning();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts scanning only after LineSelectionClickListener has set resumeScan and no receiver
		// is registered; the timer is recreated but not started.
		if (resumeScan && scanReceiver == null) {
			initWifi();
			registerScanReceiver();
			resumeScan = false;
		}
	}	
}
