package com.valvorio.wifimanager;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener {
		
		final MainActivity activity;
	
		MainRefreshClickListener(MainActivity a) {
			super();
			activity = a;
		}
		
		/**
		 * Only hides the side menu; nothing is refreshed here.
		 */
		@Override
		public void onClick(View v) {
			activity.hideSideMenu();
		}
		
	}
