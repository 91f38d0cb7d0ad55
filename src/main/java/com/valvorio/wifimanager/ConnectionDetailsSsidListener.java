package com.valvorio.wifimanager;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

class ConnectionDetailsSsidListener implements AdapterView.OnItemSelectedListener {
		
		final ConnectionScanUpdater updater;
	
		ConnectionDetailsSsidListener(ConnectionScanUpdater updater) {
			super();
			this.updater = updater;
		}
		 
		/**
		 * Restarts scanning for the picked SSID only when acceptSelection is true on entry. An event
		 * that arrives while the flag is false only sets it.
		 */
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			try {
				updater.task.activity.speedInitialized = false;
				updater.task.activity.output = "";
				if(updater.task.activity.acceptSelection) {
						String selected = arg0.getItemAtPosition(arg2).toString();
						updater.task.activity.ssid = selected;
						// acceptSelection stays false while the restart runs, so a selection event
						// fired from inside the restart skips this block.
						updater.task.activity.acceptSelection = false;
						
						updater.task.activity.speedInitialized = false;
					
					updater.task.activity.stopScanning();
         			updater.task.activity.initSpeedometer();
         			updater.task.activity.startScanning();
         			updater.task.activity.ssidSpinner.setSelection(arg2);
         	        updater.task.activity.graph.removeAllSeries();
         	        
         	    	// A new series replaces the removed one, so the graph starts empty for the new
         	    	// SSID. The fill colour is ARGB with alpha 0x50, about 31 percent opaque.
         	    	updater.task.activity.graphSeries = new LineGraphSeries<DataPoint>();

         	    	updater.task.activity.graphSeries.setThickness(2);
         	    	updater.task.activity.graphSeries.setBackgroundColor(Color.parseColor("#5060DB41"));
         	    	updater.task.activity.graphSeries.setDrawBackground(true);
         	    	updater.task.activity.graph.addSeries(updater.task.activity.graphSeries);
					
				}
				updater.task.activity.acceptSelection = true;
				
			}catch(Exception e) {}
					
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
	 	
		}
		
	}
