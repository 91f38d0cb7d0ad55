/*
 * Applies a finished LineChartTask to the fragment's chart on the UI thread. On every run it binds
 * the band tabs, hides the loading bar, clears scanning, sets lineData on the chart and styles the
 * axes and legend. On the first run, while chartShown is false, it also rotates and labels the
 * axis title and fades in the chart and the frequency layout. It then sets chartShown so later
 * runs skip that work, and for band 1 it limits the visible x range.
 */
package com.valvorio.wifimanager;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import org.acra.ACRA;

class LineChartUpdater implements Runnable {

    final LineChartTask task;

    LineChartUpdater(LineChartTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        try {

            // Tab listeners are attached only while the tab views are still null, so this binds
            // once.
            task.owner.bindBandTabs();

            if (task.owner.loadingBar != null)
                task.owner.loadingBar.setVisibility(View.INVISIBLE);

            if (task.owner.chart == null)
                task.owner.chart = (LineChart) task.owner.activity.findViewById(R.id.chart1);

            // Cleared before the chart calls, so an exception in them does not leave scanning set.
            task.owner.scanning = false;

            task.owner.chart.setData(task.lineData);
            task.owner.chart.a(1000);
            com.github.mikephil.charting.c.j xAxis = task.owner.chart.getXAxis();
            xAxis.a(true);
            xAxis.a(Color.parseColor("#DCDCDC"));
            xAxis.a(1.0f);
            xAxis.b(Color.DKGRAY);
            xAxis.a(com.github.mikephil.charting.c.k.BOTTOM);
            xAxis.c(2);

            com.github.mikephil.charting.c.l rightAxis = task.owner.chart.getAxisRight();
            rightAxis.c(false);

            com.github.mikephil.charting.c.l leftAxis = task.owner.chart.getAxisLeft();
            Typeface tf = AppHelper.getTypeface(task.owner.activity);
            leftAxis.a(tf);
            leftAxis.a(new IntegerValueFormatter());
            leftAxis.b(80.0f);

            com.github.mikephil.charting.c.c legend = task.owner.chart.getLegend();
            legend.a(AppHelper.getTypeface(task.owner.activity));

            legend.a(com.github.mikephil.charting.c.e.CIRCLE);
            legend.a(true);
            legend.a(12f);

            // chartShown is set only inside this block, so the block runs on the first update and
            // again after any update that fails before reaching the flag.
            if (!task.owner.chartShown) {
                TextView textView = (TextView) task.owner.activity.findViewById(R.id.textView1);
                RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(task.owner.activity, R.anim.rotate_left_90);
                rotateAnimation.setFillAfter(true);
                textView.setAnimation(rotateAnimation);
                // The title is signal_strength plus " (dBm)", matching the bar chart's data set
                // label.
                textView.setText(task.owner.getString(R.string.signal_strength) + " (dBm)");

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(-90, 200, -85, 0);

                textView.setLayoutParams(layoutParams);
                task.owner.chartShown = true;
                task.owner.chart.setDescription("");
                task.owner.chart.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(task.owner.activity, R.anim.fade_in_700);
                task.owner.chart.startAnimation(animation);

                RelativeLayout freqLayout = (RelativeLayout) task.owner.activity.findViewById(R.id.frequency);
                freqLayout.setVisibility(View.VISIBLE);
                Animation freqAnimation = AnimationUtils.loadAnimation(task.owner.activity, R.anim.fade_in_700);
                freqLayout.startAnimation(freqAnimation);
            }

            if (task.owner.band == 1) {
                // Band 1 shows at most 130 x positions at once; band 0 keeps the full range.
                task.owner.chart.setVisibleXRangeMaximum(130.0f);
                task.owner.chart.a(130, 130.0f, com.github.mikephil.charting.c.m.LEFT);
            }
        } catch (Exception e) {
            // Same owner-wide counter as LineChartTask uses; only the first two failures are
            // reported.
            if (task.owner.errorCount++ < 2)
                ACRA.getErrorReporter().handleException(e);
        }
    }
}
