/*
 * Plain data holder for one listed network. Display values are written straight into its fields,
 * and the adapter reads them to fill a row.
 */
package com.valvorio.wifimanager;

import android.graphics.drawable.Drawable;

public class NetworkItem {
  final WifiListFragment fragment;
  protected Drawable icon;
  protected String ssid;
  protected String bssid;
  protected String security;
  protected String channel;
  protected String vendor;
  protected String manufacturer;
  protected int level;
  protected int state;
  protected boolean connected;

  protected NetworkItem(WifiListFragment fragment) {
    this.fragment = fragment;
  }

}
