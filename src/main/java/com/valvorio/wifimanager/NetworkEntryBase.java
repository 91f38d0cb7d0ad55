/*
 * Stores one network's scan fields together with the WifiChartFragment it belongs to: identifiers,
 * capabilities, level, frequency, channel, connected and hidden flags, and a text state.
 */
package com.valvorio.wifimanager;

public class NetworkEntryBase {
    protected String bssid;
    protected String ssid;
    protected String capabilities;
    protected int level;
    protected int frequency;
    protected boolean connected;
    protected boolean hidden;

    protected int channel;
    protected String state;

    final WifiChartFragment owner;

    protected NetworkEntryBase(WifiChartFragment owner){
        this.owner = owner;
    }
}
