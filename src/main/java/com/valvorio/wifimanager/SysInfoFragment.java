/*
 * Hosts the system-information screen and holds the state shared by its loading steps. startLoad
 * runs a SysInfoLoader, which registers a SignalStrengthListener, builds HTML info strings into
 * this fragment's fields off the UI thread, then has SysInfoUiUpdater find the views, render the
 * text and fill the RAM and storage pie charts. The activity field must be set by
 * onActivityCreated before startLoad, since the loader uses it from onPreExecute on. The loading
 * flag keeps loads from overlapping and cancelLoad aborts a running one.
 */
package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

@SuppressLint({"InflateParams", "UseSparseArrays"})
public class SysInfoFragment extends Fragment {
    Activity activity;
    TextView generalView, networkView, displayView, cpuView;
    PieChart ramChart, storageChart;
    String generalInfo, networkInfo, displayInfo, cpuInfo;
    int signalStrength;
    SignalStrengthListener signalListener;
    private AsyncTask loadTask;
    // Set true in the loader's onPreExecute, which execute() runs before returning, and cleared by
    // the UI updater or by cancelLoad.
    boolean loading;
    ProgressBar progressBar;
    // Shared by the loader and the UI updater; only its first two increments send a crash report.
    int errorCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sysinfo_graph, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    void styleChart(PieChart pieChartView) {
        pieChartView.setDescription("");
        pieChartView.setDragDecelerationFrictionCoef(0.95f);
        pieChartView.setDrawHoleEnabled(true);
        pieChartView.setHoleColorTransparent(true);
        pieChartView.setTransparentCircleColor(Color.WHITE);
        pieChartView.setHoleRadius(58f);
        pieChartView.setTransparentCircleRadius(61f);
        pieChartView.setDrawCenterText(true);
        pieChartView.setRotationAngle(0);
        pieChartView.setRotationEnabled(false);
        pieChartView.setCenterTextTypeface(AppHelper.getTypeface(activity));
        pieChartView.setCenterTextColor(Color.parseColor("#5A5A5A"));
        pieChartView.setCenterTextSize(13f);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void startLoad() {
        if (!loading) {
            loadTask = new SysInfoLoader(this).execute();
        }
    }

    // Acts only on a RUNNING task: a pending or finished one is left alone and loading is not
    // touched.
    protected void cancelLoad() {
        try {
            if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
                if (progressBar != null)
                    progressBar.setVisibility(View.INVISIBLE);
                loading = false;
            }
        } catch (Exception ignored) {
        }
    }
}
