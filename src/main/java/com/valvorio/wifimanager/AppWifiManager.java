/*
 * Application subclass that starts ACRA crash reporting when the process is created. It also
 * builds Google Analytics trackers lazily, one per TrackerType, and caches each in a map so that
 * repeated requests for the same type return the same instance.
 */
package com.valvorio.wifimanager;

import android.app.Application;

import java.util.HashMap;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;

/**
 * DIALOG mode asks the user before a report is sent, and reports go over HTTPS.
 */
@org.acra.annotation.ReportsCrashes(customReportContent = {ReportField.REPORT_ID, ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME,
        ReportField.PACKAGE_NAME, ReportField.FILE_PATH, ReportField.PHONE_MODEL, ReportField.ANDROID_VERSION,
        ReportField.BUILD, ReportField.BRAND, ReportField.PRODUCT, ReportField.TOTAL_MEM_SIZE,
        ReportField.AVAILABLE_MEM_SIZE, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.DISPLAY,
        ReportField.USER_COMMENT, ReportField.USER_APP_START_DATE, ReportField.DROPBOX, ReportField.RADIOLOG,
        ReportField.DEVICE_ID, ReportField.INSTALLATION_ID, ReportField.USER_EMAIL, ReportField.ENVIRONMENT,
        ReportField.SHARED_PREFERENCES, ReportField.APPLICATION_LOG, ReportField.MEDIA_CODEC_LIST,
        ReportField.THREAD_DETAILS}, formKey = "", formUri = "https://reports.example/crashreport/reporter.php", formUriBasicAuthLogin = "", formUriBasicAuthPassword = "", mode = ReportingInteractionMode.DIALOG, resDialogText = R.string.crash_dialog_text)
public class AppWifiManager extends Application {

	@Override
	public void onCreate() {
		// ACRA is initialised in Application.onCreate, which runs before any activity is created,
		// so crashes in activities are captured.
		super.onCreate();

		// The following line triggers the initialization of ACRA
		ACRA.init(this);
	}

	public static int counter = 0;
	// Maps each TrackerType to its Tracker. The map is a raw type, so getTracker casts on read,
	// and it is only touched inside the synchronized getTracker.
	HashMap	trackers	= new HashMap();

	// synchronized tracker
	public synchronized com.google.android.gms.analytics.Tracker getTracker(TrackerType trackerId) {
		// A tracker is built only on the first request for a type; synchronization keeps two
		// threads from both creating one.
		if (!trackers.containsKey(trackerId)) {

			com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
			// Hits are queued locally and dispatched every 1800 seconds, that is every 30 minutes.
			analytics.setLocalDispatchPeriod(1800);
			// GLOBAL_TRACKER is built from a tracking-ID string; APP_TRACKER and any other type
			// load an XML tracker configuration.
			com.google.android.gms.analytics.Tracker t = (trackerId == TrackerType.APP_TRACKER) ? analytics.newTracker(R.xml.app_tracker) : (trackerId == TrackerType.GLOBAL_TRACKER) ? analytics.newTracker("UA-XXXXXXXX-X") : analytics.newTracker(R.xml.ecommerce_tracker);
			// Every new tracker reports uncaught exceptions and records activity screens
			// automatically.
			t.enableExceptionReporting(true);
			t.enableAutoActivityTracking(true);
			trackers.put(trackerId, t);
		}
		return (com.google.android.gms.analytics.Tracker) trackers.get(trackerId);
	}

}
