package com.valvorio.wifimanager;

import android.support.v4.app.Fragment;

/**
 * Builds a new fragment in each getItem(page) and stores it in the matching MainActivity field.
 */
class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		
		final MainActivity activity;
	
		MainPagerAdapter(MainActivity activity, android.support.v4.app.FragmentManager fm) {
			super(fm);
			this.activity = activity;
		}
		
		@Override
		public int getCount() {
			return 6;
		}
	
		@Override
		public Fragment getItem(int page) {

			// Each call overwrites the activity's field, so the field always refers to the newest
			// fragment for that page.
			Fragment fragment = null;
			switch(page) {
			case 0:
				activity.configPanel = new WifiListFragment();
				fragment = activity.configPanel;
				break;
			case 1:
				activity.channelGroupPanel = new WifiGraphFragment();
				fragment = activity.channelGroupPanel;
				break;
			case 2:
				activity.channelGraphPanel = new WifiChartFragment();
				fragment = activity.channelGraphPanel;
				break;
			case 3:
				activity.networkGroupPanel = new NetworksGraphFragment();
				fragment = activity.networkGroupPanel;
				break;
			case 4:
				activity.scanPanel = new SysInfoFragment();
				fragment = activity.scanPanel;
				break;
			case 5:
				activity.statusPanel = new ToolsFragment();
				fragment = activity.statusPanel;
			}
				
			return fragment;
			
		}
	
	}
