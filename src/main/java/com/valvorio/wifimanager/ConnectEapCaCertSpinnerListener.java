/*
 * Handles item selection on a spinner of ConnectEAPActivity. Both callbacks have empty bodies, so
 * picking an item or clearing the selection changes nothing on the screen.
 */
package com.valvorio.wifimanager;

import android.view.View;
import android.widget.AdapterView;

class ConnectEapCaCertSpinnerListener implements AdapterView.OnItemSelectedListener {
		
		final ConnectEAPActivity activity;
	
		ConnectEapCaCertSpinnerListener(ConnectEAPActivity a) {
			activity = a;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			 
					
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
	 	
		}
		
	}
