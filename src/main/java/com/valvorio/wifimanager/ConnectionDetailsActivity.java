package com.valvorio.wifimanager;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.valvorio.wifimanager.addons.SpeedometerView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.acra.ACRA;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Shows the live signal of one SSID on a speedometer and a line graph, fed by repeated wifi scans.
 * May show an interstitial ad when leaving.
 */
public class ConnectionDetailsActivity extends Activity {
	/** Speedometer specific fields. */
	private SpeedometerView speedometer;
	WifiManager wifiManager;
	int graphX;
	String output = "";
	boolean scanTaskRunning;
	boolean speedInitialized;
	boolean acceptSelection;
	int errorCount;
	double graphLastX = 0.0;

	private ConnectionDetailsScanReceiver scanReceiver;
	private CountDownTimer scanTimer;

	GraphView graph;
	LineGraphSeries graphSeries;
	int signalLevel;
	int samplesSinceSpeedUpdate;
	ArrayList<String> ssidList;

	TextView statusText;
	Spinner ssidSpinner;
	ProgressBar loadingBar;
	ArrayAdapter listAdapter;

	WifiInfo wifiInfo;
	String ssid;

	// Used for loading the ADs
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connection_details);

		
		// Init Analytics
		try {
			((AppWifiManager) getApplication())
					.getTracker(TrackerType.APP_TRACKER);
			if (!AppHelper.getBooleanPreference(this, "analytics", true)) {
				if (!GoogleAnalytics.getInstance(this).getAppOptOut()) {
					GoogleAnalytics.getInstance(this).setAppOptOut(true);
				}
			}
		} catch (Exception e) {
		}
		
		try
		{
			// Add ADs if needed
			try {
				// Loads an interstitial only while fewer than two have been shown in this process.
				// AppGlobals.interstitialsShown is raised each time one is shown.
				if ((AppGlobals.interstitialsShown < 2)
						&& (interstitialAd == null || (interstitialAd != null && !interstitialAd
								.isLoaded()))) {
					// Create the interstitial.
					interstitialAd = new InterstitialAd(this);
					interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
					// Begin loading the interstitial.
					interstitialAd.loadAd(AppHelper.buildAdRequest());
				}
			} catch (Exception e) {
			}
			
			// Init the the new graph
			graphSeries = new LineGraphSeries();
			graphSeries.setThickness(2);
			graphSeries.setBackgroundColor(Color.parseColor("#5060DB41"));
			graphSeries.setDrawBackground(true);
			graph = (GraphView) findViewById(R.id.graph);

			graph.addSeries(graphSeries); // data
			// X spans 0 to 19 and Y spans -100 to 0 dBm. Manual bounds keep the axes from
			// rescaling to the data.
			graph.getViewport().setMinX(0);
			graph.getViewport().setMaxX(19);
			graph.getViewport().setMinY(-100);
			graph.getViewport().setMaxY(0);

			graph.getViewport().setXAxisBoundsManual(true);
			graph.getViewport().setYAxisBoundsManual(true);

			graph.getGridLabelRenderer().setVerticalAxisTitle("dBm");
			graph.getGridLabelRenderer().setVerticalAxisTitleColor(
					getResources().getColor(R.color.color_3));
			graph.getGridLabelRenderer().setVerticalLabelsColor(
					getResources().getColor(R.color.color_3));
			graph.getGridLabelRenderer().setHorizontalLabelsVisible(false);
			graph.getGridLabelRenderer().setHighlightZeroLines(false);
			graph.getGridLabelRenderer().setLabelVerticalWidth(25);

			// Get SSID name
			ssid = getIntent().getExtras().getString("ssid");
			// finish() only schedules the close, so the rest of onCreate still runs. If there are
			// no extras, getExtras() is null and the exception goes to the catch.
			if (ssid == null) {
				finish();
			}
			// Add a click listener on the graph view
			graph.setOnClickListener(new ConnectionDetailsGraphClickListener(
					this));

			// Init the loading bar
			loadingBar = (ProgressBar) findViewById(R.id.cdit_barloading);
		}
		catch (Exception e)
		{
			if(errorCount++ < 2){
				ACRA.getErrorReporter().handleException(e);
			}
		}
	}

	/** 
	 * Called when 'Go Back' ImageButton is clicked.
	 *
	 * @param view
	 */
	public void OnClickGoBack(View view) {
		// Try to display an AD if needed
		try {
			// The ad needs the "ads" preference (default true), fewer than two shown and a loaded
			// ad. finish() runs either way.
			if (AppHelper.getBooleanPreference(this, "ads", true)) {
				if ((AppGlobals.interstitialsShown < 2)) {
					if (interstitialAd != null && interstitialAd.isLoaded()) {
						interstitialAd.show();
						
						// Count the interstitial that has been shown
						AppGlobals.interstitialsShown++;
					}
				}
			}
		} catch (Exception e) {
		}
		finish();
		overridePendingTransition(R.anim.tr_from_left_to_right_2,
				R.anim.fade_out_500);
	}

	public void OnClickImageButton(View v) {

	}
	

	/** Initialize all the speedometer specific fields. */
	protected void initSpeedometer() {
		// Called on every onResume, so the timer and speedometer setup are rebuilt after each
		// onPause.
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		// Timer running for 20 minutes, ticking every 2.5 seconds
		scanTimer = new ConnectionDetailsScanTimer(this, 20 * 60000L, 2500L);

		try {
			speedometer = (SpeedometerView) findViewById(R.id.speedometer);

			// Add label converter
			speedometer
					.setLabelConverter(new ConnectionDetailsLabelFormatter(this));

			// Configure value range and ticks
			speedometer.setMaxSpeed(100);
			speedometer.setMajorTickStep(20);
			speedometer.setMinorTicks(5);

			// Configure value range colors
			speedometer.addColoredRange(50, 100, Color.GREEN);
			speedometer.addColoredRange(30, 50, Color.YELLOW);
			speedometer.addColoredRange(0, 30, Color.parseColor("#E65D6D"));
		} catch (Exception e) {
		}
	}

	/** Register the scan receiver, start a wifi scan and start the timer. */
	final void startScanning() {
		// A new receiver replaces the old one on each call. stopScanning in onPause unregisters
		// it, so registrations stay balanced.
		try {
			// Init the TimeGraphScanReceiver
			scanReceiver = new ConnectionDetailsScanReceiver(this);

			// Register the receiver for the wifi scan results
			wifiManager.startScan();
			registerReceiver(scanReceiver, new IntentFilter(
					WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			scanTimer.start();
		} catch (Exception e) {
		}
	}

	/** Stop the scan timer and unregister the scan receiver. */
	protected void stopScanning() {
		try {
			// Cancel the timer, if it's not null
			if (scanTimer != null) {
				scanTimer.cancel();
			}
			// Unregister the scan receiver
			if (scanReceiver != null) {
				// Unregistering a receiver that is not registered throws. Clearing the field
				// afterwards makes a second stop skip this step.
				unregisterReceiver(scanReceiver);
			}
			scanReceiver = null;
		} catch (Exception e) {
		}
	}

	final void loadLine(String html) { output = output + html; }

	final void updateSpeed(int newSpeed) {
		try {
			// The first update animates over 700 ms and later ones over 300 ms. Below API 11 the
			// value is set without animation.
			if (!this.speedInitialized) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					speedometer.animateSpeed(newSpeed, 700L, 0L);
				} else {
					speedometer.setSpeed(newSpeed);
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					speedometer.animateSpeed(newSpeed, 300L, 0L);
				} else {
					speedometer.setSpeed(newSpeed);
				}
			}
			this.speedInitialized = true;
		} catch (Exception e) {
		}
	}

	/**
	 * Blocking network I/O, so it must run off the main thread. Returns "" on any failure or
	 * timeout, and "Error" when the body exceeds 50 characters.
	 */
	final String fetchPublicIp() {
		// Response text, "Error" when it is too long
		String responseText = "";
		try {
			// All this to set a timeout of 2 seconds !
			DefaultHttpClient client;
			HttpParams httpParameters = new BasicHttpParams();
			// Connect and read each allow 2000 ms, so one call can take longer than 2 s in total.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 2000);
			HttpConnectionParams.setSoTimeout(httpParameters, 2000);
			client = new DefaultHttpClient(httpParameters);

			HttpGet request = new HttpGet("http://ifcfg.me/ip");
			HttpResponse response = client.execute(request);

			// Get the response
			InputStream inputStream = response.getEntity().getContent();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					inputStream));

			StringBuilder str = new StringBuilder();
			String line = null;
			// readLine drops line breaks, so a multi-line body is joined into one string.
			while ((line = in.readLine()) != null) {
				str.append(line);
			}
			inputStream.close();
			responseText = str.toString();
			if (responseText.length() > 50) {
				responseText = "Error";
			}
		} catch (Exception e) {
		}

		return responseText;
	}

	@Override
	public void onBackPressed() {
		// Try to display an AD if needed
		try {
			// The ad needs the "ads" preference (default true), fewer than two shown and a loaded
			// ad. finish() runs either way.
			if (AppHelper.getBooleanPreference(this, "ads", true)) {
				if ((AppGlobals.interstitialsShown < 2)) {
					if (interstitialAd != null && interstitialAd.isLoaded()) {
						interstitialAd.show();
						// Count the interstitial that has been shown
						AppGlobals.interstitialsShown++;
					}
				}
			}
		} catch (Exception e) {
		}
		finish();
		overridePendingTransition(R.anim.tr_from_left_to_right_2,
				R.anim.fade_out_500);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (AppHelper.getBooleanPreference(this, "analytics", true)) {
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (AppHelper.getBooleanPreference(this, "analytics", true)) {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stop the scanning
		stopScanning();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Init all the variables needed for the speedometer
		initSpeedometer();
		// Start the scanning
		startScanning();
	}
}
