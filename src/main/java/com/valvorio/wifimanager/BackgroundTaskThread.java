package com.valvorio.wifimanager;

import android.content.Context;

/**
 * Runs AppHelper.clearCacheDir on its own named thread, away from the caller.
 */
final class BackgroundTaskThread extends Thread {
    final Context context;
    BackgroundTaskThread(String name,Context context) {
        super(name);
        this.context=context;
    }
    @Override
    public void run() {
        AppHelper.clearCacheDir(context);
    }
}
