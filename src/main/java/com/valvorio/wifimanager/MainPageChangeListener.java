package com.valvorio.wifimanager;

class MainPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
		
		final MainActivity activity;
	
		MainPageChangeListener(MainActivity activity) {
			this.activity = activity;
		}
		
		/**
		 * pageNum follows the MainPagerAdapter order. Panels 1 to 3 start scanning when their page
		 * is shown and stop otherwise; panels 4 and 5 load or look up in the same way. Panels the
		 * pager has not created yet are skipped.
		 */
		@Override
		public void onPageSelected(int pageNum) {
			// Stored before the panel calls, so it is set even when one of them throws.
			AppGlobals.pageIndex = pageNum;
			try {
				if(pageNum == 1) {
					activity.channelGraphPanel.initWifi();
					activity.channelGraphPanel.registerScanReceiver();
				}
				if(pageNum != 1 && activity.channelGraphPanel != null) {
					activity.channelGraphPanel.stopScanning();
				}
				if(pageNum == 2) {
					activity.signalChartPanel.initScanner();
					activity.signalChartPanel.registerScanReceiver();
				}
				if(pageNum != 2 && activity.signalChartPanel != null) {
					activity.signalChartPanel.stopScanning();
				}
				if(pageNum == 3) {
					activity.networkGraphsPanel.initScanner();
					activity.networkGraphsPanel.startScanning();
				}
				if(pageNum != 3 && activity.networkGraphsPanel != null) {
					activity.networkGraphsPanel.stopScanning();
				}
				if(pageNum == 4 && activity.sysInfoPanel != null) {
					activity.sysInfoPanel.startLoad();
				}
				if(pageNum != 4 && activity.sysInfoPanel != null) {
					activity.sysInfoPanel.cancelLoad();
				}
				if(pageNum == 5 && activity.toolsPanel != null) {
					activity.toolsPanel.startLookup();
				}
				if(pageNum != 5 && activity.toolsPanel != null) {
					activity.toolsPanel.cancelLookup();
				}
			} catch(Exception e) {
				
			}
			
		}
		
	}
