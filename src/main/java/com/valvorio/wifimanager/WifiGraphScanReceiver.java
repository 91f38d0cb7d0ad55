/*
 * Broadcast receiver that starts a new LineChartTask for its fragment on each received intent,
 * unless the fragment's scanning flag is set.
 */
package com.valvorio.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiGraphScanReceiver extends BroadcastReceiver {
    final WifiGraphFragment owner;
    WifiGraphScanReceiver(WifiGraphFragment fragment) {
        owner=fragment;
    }
    @Override
    public void onReceive(Context c, Intent intent) {
        if(!owner.scanning){
            new LineChartTask(owner).execute();
        }
    }
}
