/*
 * Runs on the UI thread after each TimeGraphScanTask and appends the latest signal reading to the
 * time graph. While graphReady is false, it reveals the graph with a fade-in. If no spinner exists
 * yet, it also builds one from the SSIDs the task collected. It then clears scanRunning, moves
 * graphX one step and appends the point, with the series capped at 20 points.
 */
package com.valvorio.wifimanager;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.jjoe64.graphview.series.DataPoint;

import org.acra.ACRA;

class GraphUpdateRunnable implements Runnable {
	final TimeGraphScanTask task;

	GraphUpdateRunnable(TimeGraphScanTask task) {
		this.task = task;
	}


	public void run() {
		try {
			// A zero level is plotted as -100 dBm instead.
			if (this.task.activity.signalLevel == 0)
				this.task.activity.signalLevel = -100;
			this.task.activity.loadingBar.setVisibility(View.GONE);
			if (!this.task.activity.graphReady) {
				this.task.activity.graphView.setVisibility(View.VISIBLE);
				this.task.activity.graphView.startAnimation(AnimationUtils.loadAnimation(this.task.activity,
						R.anim.fade_in_700));
				if (this.task.activity.spinner == null) {
					this.task.activity.spinner = ((Spinner) this.task.activity.findViewById(R.id.spinner1));
					this.task.activity.spinnerAdapter = new ArrayAdapter(this.task.activity,
							R.layout.spinner_layout_7, this.task.ssidList);
					this.task.activity.spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout_8);
					this.task.activity.spinner.setAdapter(this.task.activity.spinnerAdapter);
					this.task.activity.spinner.setOnItemSelectedListener(new TimeGraphSsidListener(this));
					// A tracked SSID that the scan saw is selected at its index in ssidList.
					// Otherwise it is appended with the next index. Example: with three collected
					// SSIDs and an unseen tracked one, it gets index 3 and is selected at
					// getCount() - 1 = 3.
					if (this.task.ssidIndices.get(this.task.activity.ssid) != null) {
						this.task.activity.spinner
								.setSelection(((Integer) this.task.ssidIndices.get(this.task.activity.ssid))
										.intValue());
					} else {
						this.task.ssidIndices.put(this.task.activity.ssid, this.task.ssidIndices.size());
						this.task.activity.spinnerAdapter.add(this.task.activity.ssid);
						this.task.activity.spinnerAdapter.notifyDataSetChanged();
						this.task.activity.spinner.setSelection(this.task.activity.spinnerAdapter.getCount() - 1);
					}
					this.task.activity.spinner.setVisibility(View.VISIBLE);
					this.task.activity.spinner.startAnimation(AnimationUtils.loadAnimation(this.task.activity,
							R.anim.fade_in_700));
				}
			}
			this.task.activity.graphReady = true;
			// scanRunning is cleared only here, so an exception above leaves it set and
			// TimeGraphScanReceiver starts no further tasks.
			this.task.activity.scanRunning = false;
			// graphX counts appended points, so each completed scan is one unit along the X axis.
			this.task.activity.graphX = this.task.activity.graphX + 1.0D;
			this.task.activity.graphSeries.appendData(
					new DataPoint(this.task.activity.graphX, this.task.activity.signalLevel), true, 20);
			this.task.activity.graphSeries.setOnDataPointTapListener(new DataPointTapListener(this));
		} catch (Exception ex) {
			// errorCount is shared with TimeGraphScanTask, so only the first two failures from
			// either class go to ACRA.
			if (this.task.activity.errorCount++ < 2)
				ACRA.getErrorReporter().handleException(ex);
		}
	}

}
