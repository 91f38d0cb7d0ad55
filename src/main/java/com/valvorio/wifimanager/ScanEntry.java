/*
 * Holds one scan result for WifiGraphFragment; addResult fills every field, and LineChartTask
 * reads ssid, frequency, level and channel.
 */
package com.valvorio.wifimanager;

public class ScanEntry {
    protected String ssid;
    protected String bssid;
    protected String capabilities;
    protected String details;
    protected int frequency;
    protected int level;
    protected int channel;
    protected boolean hidden;
    final WifiGraphFragment owner;

    protected ScanEntry(WifiGraphFragment owner) {
        this.owner = owner;
    }
}
