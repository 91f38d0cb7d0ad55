package com.valvorio.wifimanager;

import android.view.View;

/**
 * Switches the chart to the 5 GHz band (failCount 1) by swapping the two radio icons, showing the
 * progress bar and asking for a new Wi-Fi scan.
 */
class WifiChartBand5gClickListener implements View.OnClickListener {
  
final WifiChartFragment activity;
    
  WifiChartBand5gClickListener(WifiChartFragment activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    // Any exception silently skips the remaining steps. The progress bar is shown first, so it
    // appears even if startScan() is never reached.
    try {      
      if(activity.progressBar != null)
      activity.progressBar.setVisibility(View.VISIBLE);
      activity.failCount = 1;
      activity.textView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_deselected, 0, 0, 0);
      activity.textView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_selected, 0, 0, 0);
      activity.wifiManager.startScan();
    } catch (Exception e) {
    }
  }
}
