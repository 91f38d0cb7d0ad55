/*
 * Switches WifiGraphFragment to band 0, which keeps frequencies below 5170 MHz. It shows the
 * loading bar, marks this tab selected and the other deselected, and requests a scan. The new band
 * takes effect when the next LineChartTask reads it; exceptions are swallowed.
 */
package com.valvorio.wifimanager;

import android.view.View;

class WifiGraphBand2gClickListener implements View.OnClickListener {

    final WifiGraphFragment fragment;

    WifiGraphBand2gClickListener(WifiGraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            if (fragment.loadingBar != null)
                fragment.loadingBar.setVisibility(View.VISIBLE);

            fragment.band = 0;

            fragment.band2gTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_selected, 0, 0, 0);
            fragment.band5gTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_deselected, 0, 0, 0);
            fragment.wifiManager.startScan();
        } catch (Exception e) {
        }
    }
}
