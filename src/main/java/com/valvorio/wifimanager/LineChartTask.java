/*
 * Builds the line chart data for WifiGraphFragment from the latest Wi-Fi scan. onPreExecute marks
 * the owner as scanning and empties scanResults and ssidByKey. buildLineData then copies scan
 * results into scanResults, reduces them to the strongest entry per SSID when names repeat, and
 * draws each network of the selected band as a triangle over its channel. The x labels run from 0
 * to past the highest channel seen, and LineChartUpdater applies lineData on the UI thread and
 * clears scanning.
 */
package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
class LineChartTask extends AsyncTask<Void, Void, Void> {
    final WifiGraphFragment owner;
    // Highest channel among this task's results, limited to channels below 20 when band is 0; it
    // sizes the x labels.
    int maxChannel;
    int channel;
    boolean hidden;
    com.github.mikephil.charting.data.m lineData;

    @Override
    protected Void doInBackground(Void... params) {
        return buildLineData(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        postChartUpdate(result);
    }

    LineChartTask(WifiGraphFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        owner.scanning = true;
        try {
            if (owner.scanResults != null && !owner.scanResults.isEmpty())
                owner.scanResults.clear();
            else
                owner.scanResults = new ArrayList<ScanEntry>();

            owner.ssidByKey.clear();
        } catch (Exception e) {
        }
    }

    protected void postChartUpdate(Void result) {
        owner.activity.runOnUiThread(new LineChartUpdater(this));
    }

    protected Void buildLineData(Void... params) {
        try {
            Thread.sleep(500);
        } catch (Exception e) {
        }

        try {
            List<ScanResult> wifiList = owner.wifiManager.getScanResults();

            ArrayList<String> ssids = new ArrayList<>();
            boolean similarSsidsFound = false;
            try {
                // One failing result ends this whole loop, because the try encloses it; results
                // added before it are kept.
                for (int i = 0; i < wifiList.size(); i++) {
                    if (!ssids.contains(wifiList.get(i).SSID))
                        ssids.add(wifiList.get(i).SSID);
                    else
                        similarSsidsFound = true;

                    owner.addResult(wifiList.get(i).SSID, wifiList.get(i).BSSID, "", wifiList.get(i).frequency, "", wifiList.get(i).level, WifiReflectionUtils.channelFromFrequency(wifiList.get(i).frequency), hidden);
                    channel = WifiReflectionUtils.channelFromFrequency(wifiList.get(i).frequency);

                    if (owner.band == 0) {
                        if (channel < 20 && maxChannel < channel) {
                            maxChannel = channel;
                        }
                    } else if (maxChannel < channel) {
                        maxChannel = channel;
                    }
                }

                if (similarSsidsFound)
                    owner.keepStrongestPerSsid();

            } catch (Exception e) {
            }

            ssids.clear();

            ArrayList<com.github.mikephil.charting.data.n> dataSets = new ArrayList<>();

            ArrayList<String> xVals = new ArrayList<>();
            int colorIndex = 0;

            // Labels cover 0 to maxChannel + upper - 1, e.g. band 0 with maxChannel 11 gives "0"
            // to "12", leaving room for the channel + 1 point.
            int upper = 2;
            if (owner.band == 1)
                upper = 5;

            for (int j = 0; j < maxChannel + upper; j++) {
                xVals.add("" + j);
            }

            int count = owner.scanResults.size();
            for (int index = 0; index < owner.scanResults.size(); index++) {

                try {
                    if (owner.band == 0 && owner.scanResults.get(index).frequency >= 5170)
                        continue;

                    if (owner.band == 1 && owner.scanResults.get(index).frequency < 5170)
                        continue;

                    int value = owner.scanResults.get(index).level;
                    // A level of 0 is treated as -100 dBm, which makes the peak 0.
                    if (value == 0)
                        value = -100;

                    // with many results, drop the weak ones once enough are collected
                    if (count > 20 && dataSets.size() > 15 && value < -89)
                        continue;

                    ArrayList<Entry> points = new ArrayList<>();
                    // Each network is a triangle with 0 at channel - 1, level + 100 at the channel
                    // and 0 at channel + 1; e.g. -60 dBm on channel 6 gives 0, 40, 0 at x 5, 6, 7.
                    points.add(new Entry(0f, owner.scanResults.get(index).channel - 1));

                    float peak = value + 100;
                    points.add(new Entry(peak, owner.scanResults.get(index).channel));

                    points.add(new Entry(0f, owner.scanResults.get(index).channel + 1));

                    com.github.mikephil.charting.data.n dataSet;

                    dataSet = new com.github.mikephil.charting.data.n(points, owner.scanResults.get(index).ssid);
                    dataSet.b(1f);
                    dataSet.a(false);
                    dataSet.b(false);
                    dataSet.d(true);
                    dataSet.c(true);

                    // Incremented before use, so the first data set takes colors[1]; after
                    // colors[23] the index wraps to 0, so colors needs at least 24 entries.
                    if (colorIndex >= 23)
                        colorIndex = 0;
                    else
                        colorIndex += 1;

                    // parseColor accepts #RRGGBB or #AARRGGBB, so each colors entry must be six
                    // hex digits for both strings to parse.
                    dataSet.d(Color.parseColor("#" + owner.colors[colorIndex]));
                    dataSet.h(Color.parseColor("#" + "BB" + owner.colors[colorIndex]));

                    dataSets.add(dataSet);
                    // The key uses the adjusted level, e.g. "-60|6"; WifiGraphFragment rebuilds it
                    // from a tapped point, and a later network with the same level and channel
                    // overwrites the earlier name.
                    owner.ssidByKey.put(value + "|" + owner.scanResults.get(index).channel, owner.scanResults.get(index).ssid);

                } catch (Exception e) {
                    if (owner.errorCount++ < 2)
                        ACRA.getErrorReporter().handleException(e);
                }
            }

            // With no data sets the labels are dropped too, leaving an empty x axis.
            if (dataSets.size() == 0)
                xVals.clear();

            lineData = new com.github.mikephil.charting.data.m(xVals, dataSets);

        } catch (Exception e) {
            if (owner.errorCount++ < 2)
                ACRA.getErrorReporter().handleException(e);
        }

        return null;
    }
}
