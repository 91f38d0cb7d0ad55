/*
 * Renders a finished SysInfoLoader's results on the UI thread. It clears the fragment's loading
 * flag, looks up the progress bar, four text views and two pie charts through the activity, and
 * fills the text views from the fragment's HTML strings with a fade-in. From the loader's numbers
 * it builds a two-slice used/free chart for RAM and another for storage. Views are stored back on
 * the fragment, which is how SignalStrengthListener later finds the network view.
 */
package com.valvorio.wifimanager;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

import org.acra.ACRA;

class SysInfoUiUpdater implements Runnable {
    /**
     * Gives access to the loader's RAM and storage numbers and, through owner, to the fragment's
     * strings and views.
     */
    final SysInfoLoader task;

    SysInfoUiUpdater(SysInfoLoader loader) {
        task = loader;
    }

    @Override
    public void run() {
        try {
            // Cleared first so a later startLoad can run even if a view lookup below throws.
            task.owner.loading = false;
            // Refetches the activity; if the fragment is detached this is null and the next line
            // throws into the catch, which reports within the shared error limit.
            task.owner.activity = task.owner.getActivity();
            // Views are found by ID in the activity's hierarchy, not in the fragment's own root
            // view.
            task.owner.progressBar = (ProgressBar) task.owner.activity.findViewById(R.id.frsys_barloading);
            task.owner.progressBar.setVisibility(View.INVISIBLE);
            task.owner.generalView = (TextView) task.owner.activity.findViewById(R.id.textView3);
            task.owner.generalView.setText(Html.fromHtml(task.owner.generalInfo));
            task.owner.generalView.setVisibility(View.VISIBLE);
            task.owner.generalView.startAnimation(AnimationUtils.loadAnimation(task.owner.activity, R.anim.fade_in_700));
            // Storing this view enables SignalStrengthListener's updates, which are skipped while
            // it is null.
            task.owner.networkView = (TextView) task.owner.activity.findViewById(R.id.textView4);
            task.owner.networkView.setText(Html.fromHtml(task.owner.networkInfo));
            task.owner.networkView.setVisibility(View.VISIBLE);
            task.owner.networkView.startAnimation(AnimationUtils.loadAnimation(task.owner.activity, R.anim.fade_in_700));
            task.owner.displayView = (TextView) task.owner.activity.findViewById(R.id.textView5);
            task.owner.displayView.setText(Html.fromHtml(task.owner.displayInfo));
            task.owner.displayView.setVisibility(View.VISIBLE);
            task.owner.displayView.startAnimation(AnimationUtils.loadAnimation(task.owner.activity, R.anim.fade_in_700));
            task.owner.cpuView = (TextView) task.owner.activity.findViewById(R.id.textView6);
            task.owner.cpuView.setText(Html.fromHtml(task.owner.cpuInfo));
            task.owner.cpuView.setVisibility(View.VISIBLE);
            task.owner.cpuView.startAnimation(AnimationUtils.loadAnimation(task.owner.activity, R.anim.fade_in_700));
            task.owner.ramChart = (PieChart) task.owner.activity.findViewById(R.id.sys_chart1);
            // Shared styling is applied before the data, so both charts get the same hole,
            // rotation and center text settings.
            task.owner.styleChart(task.owner.ramChart);
            task.owner.ramChart.setUsePercentValues(true);
            // RAM totals are multiplied by 1024*1024 before formatting, while the storage totals
            // below are passed unscaled.
            task.owner.ramChart.setCenterText("RAM" + "\n" + task.owner.activity.getString(R.string.total) + ": " + AppHelper.formatSize(task.totalRam * 1024 * 1024, "#,##0.##") + "\n" + task.owner.activity.getString(R.string.free) + ": " + AppHelper.formatSize(task.freeRam * 1024 * 1024, "#,##0.##"));
            // Free share as a percentage: 512 free of 2048 gives 25, so the slices are 75 used and
            // 25 free. A total of 0 makes the float division yield NaN or Infinity rather than
            // throw.
            float percent = ((float) task.freeRam / (float) task.totalRam) * 100;
            ArrayList<Entry> ramEntries = new ArrayList<>();
            // Slice order matches ramLabels and the colors: used first, then free.
            ramEntries.add(new Entry(100 - percent, 1));
            ramEntries.add(new Entry(percent, 2));
            ArrayList<String> ramLabels = new ArrayList<>();
            ramLabels.add(task.owner.activity.getString(R.string.used));
            ramLabels.add(task.owner.activity.getString(R.string.free));
            PieDataSet ramDataSet = new PieDataSet(ramEntries, "");
            ramDataSet.b(2f);
            ramDataSet.c(5f);
            // The first color goes to the used slice and the second to free; the same list is
            // reused for the storage chart.
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(Color.parseColor("#E55353"));
            colors.add(Color.parseColor("#52BC65"));
            ramDataSet.setColors(colors);
            PieData ramData = new PieData(ramLabels, ramDataSet);
            ramData.setValueFormatter(new com.github.mikephil.charting.d.f());
            ramData.a(11f);
            ramData.b(Color.parseColor("#F5F5F5"));
            ramData.setValueTypeface(AppHelper.getTypeface(task.owner.activity));
            task.owner.ramChart.setData(ramData);
            task.owner.ramChart.a((com.github.mikephil.charting.e.d[]) null);
            task.owner.ramChart.invalidate();
            task.owner.ramChart.a(1500, com.github.mikephil.charting.a.ag.EaseInOutQuad);
            com.github.mikephil.charting.c.c ramLegend = task.owner.ramChart.getLegend();
            ramLegend.a(0f);
            ramLegend.b(Color.parseColor("#E9E9E9"));
            task.owner.ramChart.setVisibility(View.VISIBLE);
            // Built the same way as the RAM chart; only the center text, the scaling and the
            // percent-value setting differ.
            task.owner.storageChart = (PieChart) task.owner.activity.findViewById(R.id.sys_chart2);
            task.owner.styleChart(task.owner.storageChart);
            task.owner.storageChart.setUsePercentValues(false);
            task.owner.storageChart.setCenterText(task.owner.activity.getString(R.string.storage) + "\n" + task.owner.activity.getString(R.string.total) + ": " + AppHelper.formatSize(task.totalStorage, "#,##0.##") + "\n" + task.owner.activity.getString(R.string.free) + ": " + AppHelper.formatSize(task.freeStorage, "#,##0.##"));
            // Recomputed from the storage numbers: 16 free of 64 gives 25, so 75 used and 25 free.
            percent = ((float) task.freeStorage / (float) task.totalStorage) * 100;
            ArrayList<Entry> storageEntries = new ArrayList<>();
            storageEntries.add(new Entry(100 - percent, 1));
            storageEntries.add(new Entry(percent, 2));
            ArrayList<String> storageLabels = new ArrayList<>();
            storageLabels.add(task.owner.activity.getString(R.string.used));
            storageLabels.add(task.owner.activity.getString(R.string.free));
            PieDataSet storageDataSet = new PieDataSet(storageEntries, "");
            storageDataSet.b(2f);
            storageDataSet.c(5f);
            storageDataSet.setColors(colors);
            PieData storageData = new PieData(storageLabels, storageDataSet);
            storageData.setValueFormatter(new com.github.mikephil.charting.d.f());
            storageData.a(11f);
            storageData.b(Color.parseColor("#F5F5F5"));
            storageData.setValueTypeface(AppHelper.getTypeface(task.owner.activity));
            task.owner.storageChart.setData(storageData);
            task.owner.storageChart.a((com.github.mikephil.charting.e.d[]) null);
            task.owner.storageChart.invalidate();
            task.owner.storageChart.a(1500, com.github.mikephil.charting.a.ag.EaseInOutQuad);
            com.github.mikephil.charting.c.c storageLegend = task.owner.storageChart.getLegend();
            storageLegend.a(0f);
            storageLegend.b(Color.parseColor("#E9E9E9"));
            task.owner.storageChart.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Shares errorCount with SysInfoLoader, so together they send at most two reports.
            if (task.owner.errorCount++ < 2)
                ACRA.getErrorReporter().handleException(e);
        }
    }
}
