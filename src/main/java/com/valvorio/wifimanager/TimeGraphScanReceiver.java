/*
 * Starts one TimeGraphScanTask per received broadcast, but only while scanRunning is false. The
 * task's onPreExecute sets the flag right away, so broadcasts that arrive while a task is pending
 * are dropped.
 */
package com.valvorio.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeGraphScanReceiver extends BroadcastReceiver {
    final TimeGraphActivity activity;

    TimeGraphScanReceiver(TimeGraphActivity activity) {
        super();
        this.activity = activity;
    }


    public void onReceive(Context c, Intent intent) {
        if (!this.activity.scanRunning) {
            new TimeGraphScanTask(this.activity).execute(new Void[0]);
        }
    }

}
