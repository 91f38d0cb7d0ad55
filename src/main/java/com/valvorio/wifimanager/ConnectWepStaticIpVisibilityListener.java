/*
 * Shows the static IP block of ConnectWPAWEPActivity only when the spinner's second entry is
 * chosen.
 */
package com.valvorio.wifimanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

class ConnectWepStaticIpVisibilityListener implements AdapterView.OnItemSelectedListener {
		
		final ConnectWPAWEPActivity activity;
	
		ConnectWepStaticIpVisibilityListener(ConnectWPAWEPActivity act) {
			activity = act;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			try {
				// Position 0 hides R.id.staic_ip with GONE and position 1 shows it; other
				// positions leave it alone.
				if(arg2 == 0) {
					((RelativeLayout) activity.findViewById(R.id.staic_ip)).setVisibility(View.GONE);
				}
				if(arg2 == 1) {
					((RelativeLayout) activity.findViewById(R.id.staic_ip)).setVisibility(View.VISIBLE);
				}
			} catch(Exception e) {}		
			       			
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
	 	
		}
		
	}
