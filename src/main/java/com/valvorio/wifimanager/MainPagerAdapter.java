/*
 * Supplies the six pages of MainActivity's view pager, from the Wi-Fi list at 0 to the tools panel
 * at 5. Each fragment it creates is also stored on the activity, so MainPageChangeListener can
 * start and stop that panel's work when its page is selected. A page number outside 0 to 5 returns
 * null.
 */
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
			// getItem has cases only for pages 0 to 5, so this count must stay in step with them.
			return 6;
		}
	
		@Override
		public Fragment getItem(int page) {

			Fragment fragment = null;
			// Each case overwrites the activity field, so the field always refers to the fragment
			// created last for that page.
			switch(page) {
			case 0:
				activity.wifiListPanel = new WifiListFragment();
				fragment = activity.wifiListPanel;
				break;
			case 1:
				activity.channelGraphPanel = new WifiGraphFragment();
				fragment = activity.channelGraphPanel;
				break;
			case 2:
				activity.signalChartPanel = new WifiChartFragment();
				fragment = activity.signalChartPanel;
				break;
			case 3:
				activity.networkGraphsPanel = new NetworksGraphFragment();
				fragment = activity.networkGraphsPanel;
				break;
			case 4:
				activity.sysInfoPanel = new SysInfoFragment();
				fragment = activity.sysInfoPanel;
				break;
			case 5:
				activity.toolsPanel = new ToolsFragment();
				fragment = activity.toolsPanel;
			}
				
			return fragment;
			
		}
	
	}
