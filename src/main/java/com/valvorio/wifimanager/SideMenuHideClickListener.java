package com.valvorio.wifimanager;

import android.view.View;

/**
 * Click handler that closes MainActivity's side menu by calling hideSideMenu whenever its attached
 * view is tapped.
 */
class SideMenuHideClickListener implements View.OnClickListener {
		
		final MainActivity activity;
	
		SideMenuHideClickListener(MainActivity activity) {
			super();
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			activity.hideSideMenu();
		}
		
	}
