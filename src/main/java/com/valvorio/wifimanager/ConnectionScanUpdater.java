/*
 * Applies one ConnectionScanTask's results to the connection details screen on the UI thread.
 * While speedInitialized is false it shows the summary and graph, builds the SSID spinner once
 * from ssidList and preselects the chosen SSID; otherwise it only refreshes the text. Every run
 * then clears scanTaskRunning, may update the speed gauge and appends the signal level to the
 * graph. Any exception ends the run silently, and a failure before the flag is cleared leaves
 * scanning blocked.
 */
package com.valvorio.wifimanager;

import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.series.DataPoint;

class ConnectionScanUpdater implements Runnable {
		
		final ConnectionScanTask task;
	
		ConnectionScanUpdater(ConnectionScanTask task) {
			super();
			this.task = task;
		}
		
		public void run() {
			try {
				// A level of 0 is replaced by -100, the same floor the task uses after a failure.
				if(task.activity.signalLevel == 0) task.activity.signalLevel = -100;
				// These null guards keep the word "null" out of the HTML text built below.
				if(task.summaryHtml == null) task.summaryHtml = "";
				if(task.activity.output == null) task.activity.output = "";
					
				task.activity.loadingBar.setVisibility(View.GONE);
				
				if(!task.activity.speedInitialized) {
					task.activity.statusText = (TextView) task.activity.findViewById(R.id.textView1);
	    	    	task.activity.statusText.setText(Html.fromHtml(task.summaryHtml+task.activity.output));
	    	    	task.activity.statusText.setVisibility(View.VISIBLE);
	    	    	Animation fadeInAnimation = AnimationUtils.loadAnimation(task.activity, R.anim.fade_in_700);
	    	    	task.activity.statusText.startAnimation(fadeInAnimation);
	    	    	
	    	    	task.activity.graph.setVisibility(View.VISIBLE);
	    	    	task.activity.graph.startAnimation(AnimationUtils.loadAnimation(task.activity, R.anim.fade_in_700));
	    	    	
	    	    	// The spinner is built only once; later tasks keep the existing list and
	    	    	// adapter.
	    	    	if(task.activity.ssidSpinner == null) {
	    	    		task.activity.ssidSpinner = (Spinner) task.activity.findViewById(R.id.conn_d_spinner1); 
	    	    		// The adapter is backed by ssidList, whose order matches the indexes
	    	    		// in ssidPositions.
	    	    		task.activity.listAdapter = new ArrayAdapter<String>(task.activity, R.layout.spinner_layout_7, task.activity.ssidList);
	    	        	task.activity.listAdapter.setDropDownViewResource(R.layout.spinner_layout_8);
	    	        	task.activity.ssidSpinner.setAdapter(task.activity.listAdapter);
	    	        	// The listener receives this updater and reaches the activity through its
	    	        	// task.
	    	        	task.activity.ssidSpinner.setOnItemSelectedListener(new ConnectionDetailsSsidListener(this));
	    	        	int currentItemPosition = 0;
	    	        	// An SSID missing from ssidPositions keeps position 0, the first network
	    	        	// in the list.
	    	        	if(task.ssidPositions.get(task.activity.ssid) != null) {
	    	        		currentItemPosition = (Integer) task.ssidPositions.get(task.activity.ssid);
	    	        	}
	    	        	task.activity.ssidSpinner.setSelection(currentItemPosition);
	    	        	task.activity.ssidSpinner.setVisibility(View.VISIBLE);
	    	        	task.activity.ssidSpinner.startAnimation(AnimationUtils.loadAnimation(task.activity, R.anim.fade_in_700));
	    	        	
	    	    	}
	    	    	// The gauge takes the level shifted by 100, for example -65 dBm gives 35 and
	    	    	// the -100 floor gives 0.
	    	    	task.activity.updateSpeed(task.activity.signalLevel+100);
					
				} else {
					// listAdapter is set only after statusText in the first branch, so a non-null
					// adapter means the text view exists.
					if(task.activity.listAdapter != null) {
						task.activity.statusText.setText(Html.fromHtml(task.summaryHtml+task.activity.output));
					}
				}
				
    	    	// Clearing the flag here lets ConnectionDetailsScanReceiver start the next task on the
    	    	// following broadcast.
    	    	task.activity.scanTaskRunning = false;
				
    	    	if(task.activity.samplesSinceSpeedUpdate > 2) {	//refresh speed every fourth sample
    	    		task.activity.updateSpeed(task.activity.signalLevel+100);
    	    		task.activity.samplesSinceSpeedUpdate = 0;
    	    	} else {
    	    		task.activity.samplesSinceSpeedUpdate++;
    	    	}
            	
    			// graphX is the x coordinate and advances one step per update. appendData
    			// keeps the last 20 points and scrolls to the newest.
    			task.activity.graphX++;
    			// Each DataPoint pairs the step count with the raw dBm level, so the graph plots
    			// signal over successive updates.
    			task.activity.graphSeries.appendData(new DataPoint(task.activity.graphX, task.activity.signalLevel), true, 20);
    	    		    	
			} catch(Exception e) {
				
			}
		}
	}
