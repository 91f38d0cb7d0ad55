package com.valvorio.wifimanager;

import android.graphics.drawable.Drawable;

/**
 * Holds one network's display values until run(). Each run() builds a new NetworkItem and appends
 * it to fragment.networks, so running it twice adds a duplicate entry.
 */
class ScanResultRunnable implements Runnable {
  final WifiListFragment fragment;
  final Drawable icon;
  final String ssid;
  final String bssid;
  final String security;
  final String channel;
  final String vendor;
  final int level;
  final boolean connected;
    
  ScanResultRunnable(WifiListFragment fragment, Drawable icon, String ssid, String bssid, String security, String channel, String vendor, int level, boolean connected) {
    this.fragment = fragment;    
    this.icon = icon;
    this.ssid = ssid;
    this.bssid = bssid;
    this.security = security;
    this.channel = channel;
    this.vendor = vendor;
    this.level = level;
    this.connected = connected;
  }
    
  @Override
  public void run() {
    final NetworkItem newNetwork = new NetworkItem(fragment);
    newNetwork.icon = this.icon;
    newNetwork.ssid = this.ssid;
    newNetwork.bssid = this.bssid;
    newNetwork.security = this.security;
    newNetwork.channel = this.channel;
    newNetwork.vendor = this.vendor;
    newNetwork.manufacturer = this.vendor;
    newNetwork.level = this.level;
    newNetwork.connected = this.connected;
    // state keeps its default of 0, so the adapter shows the vendor text for this entry.
    fragment.networks.add(newNetwork);        
  }    
}
