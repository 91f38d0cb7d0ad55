package com.valvorio.wifimanager;

public class NetworkEntryBase {
    protected String bssid;
    protected String ssid;
    protected String capabilities;
    protected int frequency;
    protected int level;
    protected boolean connected;
    protected boolean summary;

    protected int index;
    protected String state;

    final WifiChartFragment owner;

    /**
     * Every entry is bound to the chart fragment that created it.
     */
    protected NetworkEntryBase(WifiChartFragment owner){
        this.owner = owner;
    }
}
