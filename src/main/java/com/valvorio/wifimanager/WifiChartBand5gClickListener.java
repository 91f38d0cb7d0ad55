package com.valvorio.wifimanager;

import android.view.View;

/**
 * Switches the chart to the 5 GHz band (band 1) by swapping the two radio icons, showing the
 * progress bar and asking for a new Wi-Fi scan.
 */
class WifiChartBand5gClickListener implements View.OnClickListener {
  
final WifiChartFragment fragment;
    
  WifiChartBand5gClickListener(WifiChartFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View v) {
    // Any exception silently skips the remaining steps. The progress bar is shown first, so it
    // appears even if startScan() is never reached.
    try {      
      if(fragment.progressBar != null)
      fragment.progressBar.setVisibility(View.VISIBLE);
      fragment.band = 1;
      fragment.band2gTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_deselected, 0, 0, 0);
      fragment.band5gTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_selected, 0, 0, 0);
      fragment.wifiManager.startScan();
    } catch (Exception e) {
    }
  }
}
