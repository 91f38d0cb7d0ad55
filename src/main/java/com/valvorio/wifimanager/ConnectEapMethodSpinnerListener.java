/*
 * Handles item selection on another spinner of ConnectEAPActivity. Both callbacks have empty
 * bodies, so choosing an item or losing the selection leaves the form unchanged.
 */
package com.valvorio.wifimanager;

import android.view.View;
import android.widget.AdapterView;

class ConnectEapMethodSpinnerListener implements AdapterView.OnItemSelectedListener {
		
		final ConnectEAPActivity activity;
	
		ConnectEapMethodSpinnerListener(ConnectEAPActivity a) {
			activity = a;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			 
					
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
	 	
		}
		
	}
