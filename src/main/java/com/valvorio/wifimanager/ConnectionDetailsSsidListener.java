package com.valvorio.wifimanager;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

class ConnectionDetailsSsidListener implements AdapterView.OnItemSelectedListener {
		
		final ConnectionScanUpdater task;
	
		ConnectionDetailsSsidListener(ConnectionScanUpdater updater) {
			super();
			task = updater;
		}
		 
		/**
		 * Restarts scanning for the picked SSID only when scanRunning is true on entry. An event
		 * that arrives while the flag is false only sets it.
		 */
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			try {
				task.task.activity.speedInitialized = false;
				task.task.activity.output = "";
				if(task.task.activity.scanRunning) {
						String selected = arg0.getItemAtPosition(arg2).toString();
						task.task.activity.ssid = selected;
						// scanRunning stays false while the restart runs, so a selection event
						// fired from inside the restart skips this block.
						task.task.activity.scanRunning = false;
						
						task.task.activity.speedInitialized = false;
					
					task.task.activity.stopScanning();
         			task.task.activity.initSpeedometer();
         			task.task.activity.startScanning();
         			task.task.activity.ssidSpinner.setSelection(arg2);
         	        task.task.activity.graph.removeAllSeries();
         	        
         	    	// A new series replaces the removed one, so the graph starts empty for the new
         	    	// SSID. The fill colour is ARGB with alpha 0x50, about 31 percent opaque.
         	    	task.task.activity.graphSeries = new LineGraphSeries<DataPoint>();

         	    	task.task.activity.graphSeries.setThickness(2);
         	    	task.task.activity.graphSeries.setBackgroundColor(Color.parseColor("#5060DB41"));
         	    	task.task.activity.graphSeries.setDrawBackground(true);
         	    	task.task.activity.graph.addSeries(task.task.activity.graphSeries);
					
				}
				task.task.activity.scanRunning = true;
				
			}catch(Exception e) {}
					
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
	 	
		}
		
	}
