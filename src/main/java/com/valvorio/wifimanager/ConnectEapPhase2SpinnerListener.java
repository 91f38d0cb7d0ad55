package com.valvorio.wifimanager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Same as ConnectEapMethodSpinnerListener: both callbacks are empty, and selecting an item has no effect.
 */
class ConnectEapPhase2SpinnerListener implements AdapterView.OnItemSelectedListener {
		
		final ConnectEAPActivity activity;
	
		ConnectEapPhase2SpinnerListener(ConnectEAPActivity a) {
			activity = a;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			 
					
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
	 	
		}
		
	}
