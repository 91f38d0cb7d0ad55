package com.valvorio.wifimanager;

/**
 * The types of Analytics Trackers associated with this application.
 */
public enum TrackerType {
    /**
     * The app's activities request only APP_TRACKER.
     */
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
