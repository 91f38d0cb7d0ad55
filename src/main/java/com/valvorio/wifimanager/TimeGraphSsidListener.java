/*
 * Switches the time graph to the SSID picked in the spinner. It stores the name, calls stopScan,
 * setUpScanner and startScan on the activity, and replaces the plotted series with a new, empty
 * line that has a filled background. Any exception is ignored.
 */
package com.valvorio.wifimanager;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.jjoe64.graphview.series.LineGraphSeries;

class TimeGraphSsidListener implements AdapterView.OnItemSelectedListener {
	final GraphUpdateRunnable graphUpdate;

	TimeGraphSsidListener(GraphUpdateRunnable graphUpdate) {
		this.graphUpdate = graphUpdate;
	}


	public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
		try {
			// A callback that arrives while acceptSelection is false does nothing but set it back to
			// true below.
			if (this.graphUpdate.task.activity.acceptSelection) {
				String itemVal = adapterView.getItemAtPosition(pos).toString();
				// The item text becomes the SSID that TimeGraphScanTask compares with each scan
				// result.
				this.graphUpdate.task.activity.ssid = itemVal;
				this.graphUpdate.task.activity.acceptSelection = false;
				// Clearing graphReady makes the next GraphUpdateRunnable run show the graph again
				// with its fade-in.
				this.graphUpdate.task.activity.graphReady = false;
				this.graphUpdate.task.activity.stopScan();
				this.graphUpdate.task.activity.setUpScanner();
				this.graphUpdate.task.activity.startScan();
				this.graphUpdate.task.activity.spinner.setSelection(pos);
				this.graphUpdate.task.activity.graphView.removeAllSeries();
				// The old series is removed first, so the graph shows only readings taken after
				// the switch.
				this.graphUpdate.task.activity.graphSeries = new LineGraphSeries();
				this.graphUpdate.task.activity.graphSeries.setThickness(2);
				this.graphUpdate.task.activity.graphSeries.setBackgroundColor(Color.parseColor("#5060DB41"));
				this.graphUpdate.task.activity.graphSeries.setDrawBackground(true);
				this.graphUpdate.task.activity.graphView.addSeries(this.graphUpdate.task.activity.graphSeries);
			}
			this.graphUpdate.task.activity.acceptSelection = true;
		} catch (Exception ex) {
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
