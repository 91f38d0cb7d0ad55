package com.valvorio.wifimanager;

import android.view.View;

class WifiChartBand2gClickListener implements View.OnClickListener {
	final WifiChartFragment panel;

	WifiChartBand2gClickListener(WifiChartFragment panel) {
		super();
		this.panel = panel;
	}

	/**
	 * Selects the 2.4 GHz band (band 0), marks the first option selected and the second
	 * deselected, then requests a scan. Exceptions are ignored.
	 */
	public void onClick(View v) {
		try {
			if (this.panel.progressBar != null)
				this.panel.progressBar.setVisibility(View.VISIBLE);

			this.panel.band = 0;
			this.panel.band2gTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_selected, 0,
					0, 0);
			this.panel.band5gTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_deselected,
					0, 0, 0);
			this.panel.wifiManager.startScan();
		} catch (Exception e) {
		}
	}

}
