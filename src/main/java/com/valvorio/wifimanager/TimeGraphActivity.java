/*
 * Shows a filled line graph on a fixed scale of -100 to 0 dBm, for the network named by the ssid
 * extra. onCreate builds the series and axes. onResume creates a fresh WifiManager reference and a
 * TimeGraphScanTimer, then starts a scan and registers a TimeGraphScanReceiver for scan results.
 * onPause cancels the timer and unregisters the receiver. Both the timer and the receiver are
 * built with this activity. The package-visible fields that this class never reads are left for
 * them.
 */
package com.valvorio.wifimanager;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.LineGraphSeries;

import org.acra.ACRA;

public class TimeGraphActivity extends Activity{

    /**
     * Counts onCreate failures. An exception is sent to ACRA only while this count is below 2.
     */
    int errorCount;
    private CountDownTimer scanTimer;
    double graphX = 0.0;
    int signalLevel;
    boolean graphReady,acceptSelection,scanRunning;
    String ssid;
    Spinner spinner;
    WifiInfo connectionInfo;
    WifiManager wifiManager;
    ArrayAdapter spinnerAdapter;
    GraphView graphView;
    LineGraphSeries graphSeries;
    ProgressBar loadingBar;
    /**
     * Set in startScan and nulled by stopScan after unregistering, so a repeated stopScan skips
     * unregisterReceiver.
     */
    private TimeGraphScanReceiver scanReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_graph);
        try {
            //Track app open in analytics
            AppWifiManager appRef = (AppWifiManager) getApplication();
            appRef.getTracker(TrackerType.APP_TRACKER);
            if(!AppHelper.getBooleanPreference(this, "analytics",true) && !GoogleAnalytics.getInstance(this).getAppOptOut()) GoogleAnalytics.getInstance(this).setAppOptOut(true);
        } catch (Exception e) {}
        try {
            graphSeries=new LineGraphSeries();
            graphSeries.setThickness(2);
            // The fill color is an ARGB hex string parsed by Color.parseColor and used for the
            // area drawn under the line.
            graphSeries.setBackgroundColor(Color.parseColor("#5060DB41"));
            graphSeries.setDrawBackground(true);
            graphView = (GraphView) findViewById(R.id.graph);
            graphView.addSeries(graphSeries);
            // Manual bounds fix the view at x 0 to 19 and y -100 to 0, whatever the data holds.
            graphView.getViewport().setMinX(0);
            graphView .getViewport().setMaxX(19);
            graphView.getViewport().setMinY(-100);
            graphView.getViewport().setMaxY(0);
            graphView.getViewport().setXAxisBoundsManual(true);
            graphView.getViewport().setYAxisBoundsManual(true);
            graphView.getGridLabelRenderer().setVerticalAxisTitle(getString(R.string.signal_strength)+" (dBm)");
            graphView.getGridLabelRenderer().setVerticalAxisTitleColor(getResources().getColor(R.color.color_3));
            graphView.getGridLabelRenderer().setVerticalLabelsColor(getResources().getColor(R.color.color_3));
            graphView.getGridLabelRenderer().setHorizontalLabelsVisible(false);
            graphView.getGridLabelRenderer().setHighlightZeroLines(false);
            graphView.getGridLabelRenderer().setLabelVerticalWidth(25);
            // A missing extras bundle throws here, so loadingBar stays unassigned and the
            // exception goes to the catch. A missing ssid key becomes the empty string.
            ssid=getIntent().getExtras().getString("ssid");
            if(ssid==null)ssid="";
            loadingBar=(ProgressBar) findViewById(R.id.tgr_barloading);
        } catch (Exception e) {
            // The post-increment compares the old value. With errorCount at 0 or 1 the exception
            // is reported and the count rises; from 2 on nothing is reported.
            if(errorCount++<2)ACRA.getErrorReporter().handleException(e);
        }
    }
    @SuppressWarnings("deprecation")
    public void OnClickGoBack(View view) {
        finish();
        overridePendingTransition(R.anim.tr_from_left_to_right_2, R.anim.fade_out_500);
    }
    public void OnClickImageButton(View view){
    }
    /**
     * Runs from onResume before startScan, so each resume replaces both the WifiManager reference
     * and the timer.
     */
    protected void setUpScanner() {
        wifiManager=(WifiManager) getSystemService(Context.WIFI_SERVICE);
        scanTimer=new TimeGraphScanTimer(this, 1200000, 2000);
    }
    final void startScan(){
        // Needs setUpScanner to have run first, since a null wifiManager or scanTimer throws and
        // the empty catch leaves scanning off. The receiver field is assigned before registration
        // so that stopScan can find it.
        try {
            scanReceiver=new TimeGraphScanReceiver(this);
            wifiManager.startScan();
            registerReceiver(scanReceiver,new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            scanTimer.start();
        } catch (Exception e) {}
    }

    protected void stopScan() {
        try {
            // The timer is cancelled before the receiver is unregistered, and failures are
            // swallowed.
            if(scanTimer!=null)scanTimer.cancel();
            if(scanReceiver!=null)unregisterReceiver(scanReceiver);
            scanReceiver=null;
        } catch (Exception e) {}
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reporting is skipped when the analytics preference is false; an unset preference counts
        // as true. onStart makes the same check.
        if(AppHelper.getBooleanPreference(this, "analytics",true)) {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        if(AppHelper.getBooleanPreference(this, "analytics",true)) {
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here pairs with setUpScanner and startScan in onResume, so no receiver or timer
        // from this activity stays active while it is paused.
        stopScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpScanner();
        startScan();
    }
}
