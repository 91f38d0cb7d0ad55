package com.valvorio.wifimanager;

import android.view.View;

class WifiChartBand2gClickListener implements View.OnClickListener {
	final WifiChartFragment fragment;

	WifiChartBand2gClickListener(WifiChartFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Selects the 2.4 GHz band (band 0), marks the first option selected and the second
	 * deselected, then requests a scan. Exceptions are ignored.
	 */
	public void onClick(View v) {
		try {
			if (this.fragment.progressBar != null)
				this.fragment.progressBar.setVisibility(View.VISIBLE);

			this.fragment.band = 0;
			this.fragment.band2gTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_selected, 0,
					0, 0);
			this.fragment.band5gTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_deselected,
					0, 0, 0);
			this.fragment.wifiManager.startScan();
		} catch (Exception e) {
		}
	}

}
