// Stand-in for Google Analytics (no jar is served): keeps the opt-out and counts the activity
// reports; it never sends anything.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private boolean appOptOut;
    private int starts;
    private int stops;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new GoogleAnalytics();
        return instance;
    }

    // nothing is dispatched
    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(configResId, null);
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(0, trackingId);
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public void reportActivityStart(Activity activity) {
        starts++;
    }

    public void reportActivityStop(Activity activity) {
        stops++;
    }

    // the number of reportActivityStart calls so far
    public int getStartCount() {
        return starts;
    }

    // the number of reportActivityStop calls so far
    public int getStopCount() {
        return stops;
    }
}
