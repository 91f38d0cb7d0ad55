/*
 * Caches the views of one list row, so the adapter can refill a recycled row found through its tag
 * without new lookups.
 */
package com.valvorio.wifimanager;

import android.widget.ImageView;
import android.widget.TextView;

class RowViewHolder {
  final WifiListFragment fragment;
  ImageView iconView;
  TextView nameView;
  TextView bssidView;
  TextView securityView;
  TextView channelView;
  TextView connectedView;
  TextView levelView;
  TextView statusView;

  RowViewHolder(WifiListFragment fragment) {
    this.fragment = fragment;
  }

}
