/*
 * Hosts a horizontal bar chart of Wi-Fi networks and manages the periodic scanning behind it.
 * onActivityCreated sets up the chart, registers this fragment for value selection and creates
 * ssidByIndex. initScanner gets the WifiManager and builds the scan timer, then
 * registerScanReceiver requests a scan and registers a receiver for scan results. onPause tears
 * scanning down, and onResume rebuilds it only when resumeScan is set and no receiver is
 * registered. Scan results are collected as NetworkEntryBase objects in networks, and
 * removeDuplicateNetworks reduces them to one per SSID.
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
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class WifiChartFragment extends Fragment implements
    com.github.mikephil.charting.h.e {

  HorizontalBarChart chart;
  WifiManager wifiManager;
  private WifiChartScanReceiver scanReceiver;
  private CountDownTimer scanTimer;
  Activity activity;
  // addNetwork appends without a null check, so this list must be assigned before the first call.
  ArrayList<NetworkEntryBase> networks;

  // onResume rebuilds scanning only when this is set, and clears it afterwards.
  boolean resumeScan;

  // The selection handler looks up the SSID to display here. A missing key leaves the selection
  // text unchanged.
  HashMap ssidByIndex;

  // Cleared by cancelTask when it cancels a running task.
  boolean loading;

  int band = 0;

  private AsyncTask task;

  TextView band2gTab;
  TextView band5gTab;

  ProgressBar progressBar;

  int errorCount;

  // While false, initScanner shows a please-wait toast.
  private boolean hasResults;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  {
    return inflater.inflate(R.layout.fragment_ch_bar_graph, null);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    activity = getActivity();

    chart = (HorizontalBarChart) activity
        .findViewById(R.id.barchart1);
    chart.setOnChartValueSelectedListener(this);
    chart.setBackgroundColor(getResources().getColor(
        R.color.color_1));

    com.github.mikephil.charting.c.j xAxis = chart
        .getXAxis();
    xAxis.a(com.github.mikephil.charting.c.k.BOTTOM);
    xAxis.a(AppHelper.getTypeface(activity));
    xAxis.b(true);
    xAxis.a(true);

    com.github.mikephil.charting.c.l leftAxis = chart
        .getAxisLeft();
    leftAxis.c(false);
    leftAxis.a(AppHelper.getTypeface(activity));
    leftAxis.b(true);
    leftAxis.a(true);

    ssidByIndex = new HashMap();
    progressBar =
        (ProgressBar) activity.findViewById(R.id.cgbar_barloading);

  }

  // Each band tab is looked up and given its listener only while its field is null, so repeated
  // calls do not attach new listeners.
  final void bindTextViews() {
    try {
      activity = getActivity();
      if (band2gTab == null) {
        band2gTab =
            (TextView) activity.findViewById(R.id.chgr_bar_textView3);
        band2gTab.setOnClickListener(new WifiChartBand2gClickListener(this));
      }
      if (band5gTab == null) {
        band5gTab =
            (TextView) activity.findViewById(R.id.chgr_bar_textView4);
        band5gTab.setOnClickListener(new WifiChartBand5gClickListener(this));
      }
    } catch (Exception ex) {}
  }

  // Only builds the timer; startTimer or toggleScan starts it. Must run before
  // registerScanReceiver, triggerScan and the timer methods, which use wifiManager and scanTimer.
  protected void initScanner() {
    try {
      if (!hasResults){
        Toast.makeText(activity, getString(R.string.please_wait), Toast.LENGTH_SHORT)
            .show();
      }

      wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);

      scanTimer =
          new WifiChartScanTimer(this, 1200000L, 10000L);

    } catch (Exception ex) {}
  }

  // A scan is requested before the receiver for SCAN_RESULTS_AVAILABLE_ACTION is registered. This
  // relies on wifiManager having been set by initScanner.
  protected void registerScanReceiver() {
    try {
      scanReceiver = new WifiChartScanReceiver(this);

      wifiManager.startScan();

      activity.registerReceiver(scanReceiver, new IntentFilter(
          WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    } catch (Exception ex) {}
  }

  protected void stopScanning() {
    try {
      if (scanTimer != null)
      {
        scanTimer.cancel();
      }

      if (scanReceiver != null)
      {
        activity.unregisterReceiver(scanReceiver);
      }
      // Clearing the receiver lets a second call skip unregistering, and lets onResume() register a
      // fresh receiver when resumeScan is set.
      scanReceiver = null;

      cancelTask();

    } catch (Exception ex) {}
  }

  // Only a task whose status is RUNNING is cancelled. The progress bar and loading flag are reset
  // only in that case.
  protected void cancelTask() {
    try {
      if (task != null
          && task.getStatus() == AsyncTask.Status.RUNNING)
      {
        task.cancel(true);

        if (progressBar != null){
          progressBar.setVisibility(View.INVISIBLE);
        }

        loading = false;
      }
    } catch (Exception ex) {}
  }

  // Unlike the other scan helpers, this has no try/catch, so it throws if initScanner has not set
  // wifiManager.
  protected void triggerScan() {
    wifiManager.startScan();
  }

  protected void startTimer() {
    try {
      scanTimer.start();
    } catch (Exception ex) {}
  }

  protected void stopTimer() {
    try {
      scanTimer.cancel();
    } catch (Exception ex) {}
  }

  // The toggle is flipped in code and the timer follows it: a checked toggle becomes unchecked and
  // stops the timer, and an unchecked one becomes checked and starts it.
  protected void toggleScan() {
    try {
      ToggleButton toggle =
          (ToggleButton) activity.findViewById(R.id.cgbarToggleButton1);

      if (toggle.isChecked()) {
        toggle.setChecked(false);

        stopTimer();

      } else {
        toggle.setChecked(true);

        startTimer();
      }
    } catch (Exception ex) {}
  }

  // Duplicate SSIDs are kept here until removeDuplicateNetworks runs.
  final void addNetwork(String ssid, String bssid, String capabilities, int frequency, String state, int level,
      int channel, boolean hidden)
  {
    NetworkEntryBase entry = new NetworkEntryBase(this);
    entry.ssid = ssid;
    entry.bssid = bssid;
    entry.capabilities = capabilities;
    entry.frequency = frequency;
    entry.state = state;
    entry.level = level;
    entry.channel = channel;
    entry.hidden = hidden;
    networks.add(entry);
  }

  @Override
  public void h_()
  {

  }


  @Override
  public void a(Entry e, int dataSetIndex,
      com.github.mikephil.charting.e.d h) {

    // Selection is handled only while AppGlobals.pageIndex is 2. A value with no entry in
    // ssidByIndex leaves the text view unchanged.
    if (AppGlobals.pageIndex == 2) {
      try {
        TextView tv = (TextView) activity.findViewById(R.id.barTextView2);
        String ssid = (String) ssidByIndex.get(e.f());

        if (ssid != null) {
          tv.setText(Html.fromHtml("<b>" + getString(R.string.selected) + ":</b>"
              + " &nbsp;&nbsp;" + ssid));
          tv.setVisibility(View.VISIBLE);
          tv.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in_700));

          // setOnClickListener replaces any earlier listener, so the text view always acts on the
          // latest selected SSID.
          tv.setOnClickListener(new BarSelectionClickListener(this, ssid, tv));
        }
      }
      catch (Exception ex) {}
    }
  }

  // Keeps one entry per SSID, preferring the one with the higher signal level
  final void removeDuplicateNetworks()
  {
    try {
      HashMap<String, NetworkEntryBase> bySsid = new HashMap<String, NetworkEntryBase>();
      for (int i = 0; i < networks.size(); i++) {
        // An entry that throws is skipped without dropping the others.
        try {
          // With equal levels the entry seen first is kept. A null ssid is a valid HashMap
          // key, so such entries also collapse to one.
          if (bySsid.get(networks.get(i).ssid) != null) {
            if (bySsid
                .get(networks.get(i).ssid).level < networks
                .get(i).level) {
              bySsid.remove(networks.get(i).ssid);
              bySsid.put(networks.get(i).ssid,
                  networks.get(i));
            }
          }
          else {
            bySsid.put(networks.get(i).ssid,
                networks.get(i));
          }
        }
        catch (Exception e) {}
      }

      // networks is rebuilt from the map, so the surviving entries come back in HashMap iteration
      // order rather than scan order. For example, levels -70 and -55 for one SSID leave only the
      // -55 entry.
      networks.clear();

      for (Map.Entry<String, NetworkEntryBase> entry : bySsid.entrySet()) {
        networks.add(entry.getValue());
      }

      bySsid.clear();

    }
    catch (Exception ex) {}
  }


  @Override
  public void onPause()
  {
    super.onPause();

    // Pausing always stops scanning; resumeScan decides whether onResume restarts it.
    stopScanning();
  }

  @Override
  public void onResume() {
    super.onResume();

    if (resumeScan) {
      // The null check avoids registering a second receiver on top of one that is still active.
      if (scanReceiver == null) {
        initScanner();
        registerScanReceiver();
        resumeScan = false;
      }
    }
  }
}
