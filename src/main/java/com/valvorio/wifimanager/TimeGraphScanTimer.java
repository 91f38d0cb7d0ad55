/*
 * Requests a Wi-Fi scan from the activity's wifiManager on every tick of the countdown; finishing
 * does nothing, so scanning simply stops.
 */
package com.valvorio.wifimanager;

import android.os.CountDownTimer;

class TimeGraphScanTimer extends CountDownTimer {
    final TimeGraphActivity activity;

    TimeGraphScanTimer(TimeGraphActivity activity, long totalTime, long interval) {
        super(totalTime, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.wifiManager.startScan();
    }

    @Override
    public void onFinish() {

    }
}
