// Stand-in for the Google Analytics tracker (no jar is served): keeps its config; it never sends
// anything.
package com.google.android.gms.analytics;

public class Tracker {

    private int configResId;
    private String trackingId;

    Tracker(int configResId, String trackingId) {
        this.configResId = configResId;
        this.trackingId = trackingId;
    }

    // the tracker's config resource, 0 when made from a tracking id
    public int getConfigResId() {
        return configResId;
    }

    // the tracking id, null when made from a config resource
    public String getTrackingId() {
        return trackingId;
    }

    // Nothing is reported or tracked by this stand-in.
    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }
}
