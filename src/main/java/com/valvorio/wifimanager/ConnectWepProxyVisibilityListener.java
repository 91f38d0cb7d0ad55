/*
 * Shows the proxy settings block of ConnectWPAWEPActivity only when the spinner's second entry is
 * chosen.
 */
package com.valvorio.wifimanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

class ConnectWepProxyVisibilityListener implements AdapterView.OnItemSelectedListener {
		
		final ConnectWPAWEPActivity activity;
	
		ConnectWepProxyVisibilityListener(ConnectWPAWEPActivity act) {
			activity = act;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			try {
				// Position 0 hides the block with GONE and position 1 shows it; any other position
				// leaves it unchanged.
				if(arg2 == 0) {
					((RelativeLayout) activity.findViewById(R.id.proxy)).setVisibility(View.GONE);
				}
				if(arg2 == 1) {
					((RelativeLayout) activity.findViewById(R.id.proxy)).setVisibility(View.VISIBLE);
				}
			} catch(Exception e) {}		
			       			
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
	 	
		}
		
	}
