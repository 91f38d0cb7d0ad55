package com.valvorio.wifimanager;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener {
		
		final MainActivity activity;
	
		MainRefreshClickListener(MainActivity activity) {
			super();
			this.activity = activity;
		}
		
		/**
		 * Only hides the side menu; nothing is refreshed here.
		 */
		@Override
		public void onClick(View v) {
			activity.hideSideMenu();
		}
		
	}
