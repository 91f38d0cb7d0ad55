/*
 * Calls startScan on the fragment's WifiManager at every countdown tick. onFinish does nothing, so
 * scanning stops once the total time runs out.
 */
package com.valvorio.wifimanager;

import android.os.CountDownTimer;

class WifiChartScanTimer extends CountDownTimer {
    final WifiChartFragment owner;
    public WifiChartScanTimer(WifiChartFragment owner, long totalMillis, long intervalMillis) {
        super(totalMillis, intervalMillis);
        this.owner = owner;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        owner.wifiManager.startScan();
    }

    @Override
    public void onFinish() {
    }

};
