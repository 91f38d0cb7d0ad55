/*
 * Starts a WifiListScanTask for the WifiListFragment on each broadcast received, unless a task is
 * already running or scanRequested is set. The spinner's current position is copied to
 * networkTypePosition first.
 */
package com.valvorio.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiListScanReceiver extends BroadcastReceiver {


    final WifiListFragment owner;
    WifiListScanReceiver(WifiListFragment owner){
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(Context c, Intent intent) {

        if(!owner.scanTaskRunning && !owner.scanRequested){
            owner.networkTypePosition = owner.networkTypeSpinner.getSelectedItemPosition();
            WifiListScanTask task = new WifiListScanTask(owner);
            task.execute();
        }
    }
}
