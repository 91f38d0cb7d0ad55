/*
 * Applies a finished BarScanTask on the UI thread. It binds the owner's views, hides the progress
 * bar and shows the chart with the task's barData, or hides the chart when barData.n() is not
 * positive. It also fades in the frequency layout once, reading and writing the WifiChartFragment
 * fields the task shares.
 */
package com.valvorio.wifimanager;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.HorizontalBarChart;

import org.acra.ACRA;

class BarChartUpdater implements Runnable {

	final BarScanTask task;

	BarChartUpdater(BarScanTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {

			task.owner.bindTextViews();

			if (task.owner.progressBar != null)
				task.owner.progressBar.setVisibility(View.INVISIBLE);

			if (task.owner.chart == null)
				task.owner.chart = (HorizontalBarChart) task.owner.activity.findViewById(R.id.barchart1);

			task.owner.chart.setVisibility(View.VISIBLE);

			// Cleared here, on the UI thread, so WifiChartScanReceiver may start the next
			// BarScanTask.
			task.owner.loading = false;

			if (task.barData.n() > 0) {
				task.owner.chart.setData(task.barData);
				task.owner.chart.a(2000);
				com.github.mikephil.charting.c.l rightAxis = task.owner.chart.getAxisRight();
				rightAxis.a(new NegativeAxisFormatter());
			} else
				task.owner.chart.setVisibility(View.INVISIBLE);

			task.owner.chart.setDescription("");

			RelativeLayout freqLayout = (RelativeLayout) task.owner.activity.findViewById(R.id.bar_frequency);
			// Only an invisible layout is faded in, so later updates don't replay the animation.
			if (freqLayout != null && freqLayout.getVisibility() == View.INVISIBLE) {
				freqLayout.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(task.owner.activity, R.anim.fade_in_700);
				freqLayout.startAnimation(animation);
			}
		} catch (Exception e) {
			
			// Same owner-wide counter as BarScanTask uses, so a null barData is reported like any
			// other failure.
			if (task.owner.errorCount++ < 2)
				ACRA.getErrorReporter().handleException(e);
		}
	}

}
