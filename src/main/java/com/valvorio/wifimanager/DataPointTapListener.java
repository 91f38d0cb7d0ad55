/*
 * Shows a short toast with the tapped point's Y value as a signal strength in dBm. It reaches the
 * activity through the GraphUpdateRunnable and its scan task.
 */
package com.valvorio.wifimanager;

import android.widget.Toast;

import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;

class DataPointTapListener implements OnDataPointTapListener {
	final GraphUpdateRunnable updater;

	/**
	 * GraphUpdateRunnable sets a new instance on the series after each point it appends.
	 */
	DataPointTapListener(GraphUpdateRunnable updater) {
		this.updater = updater;
	}

	public void onTap(Series series, DataPointInterface dataPoint) {
		// A -100 value here can mean a failed or missing read.
		Toast.makeText(this.updater.task.activity, this.updater.task.activity.getString(R.string.signal_strength)
				+ ": " + dataPoint.getY() + " (dBm)", Toast.LENGTH_SHORT).show();
	}

}
