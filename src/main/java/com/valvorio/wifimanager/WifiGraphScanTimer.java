/*
 * Requests a Wi-Fi scan on every tick of a CountDownTimer; WifiGraphFragment creates it with a
 * 20-minute span and a 10-second interval, and nothing happens when it finishes.
 */
package com.valvorio.wifimanager;

import android.os.CountDownTimer;

class WifiGraphScanTimer extends CountDownTimer {

    final WifiGraphFragment fragment;

    WifiGraphScanTimer(WifiGraphFragment fragment, long millisInFuture,
                long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        fragment.wifiManager.startScan();
    }

    @Override
    public void onFinish() {
    }
}
