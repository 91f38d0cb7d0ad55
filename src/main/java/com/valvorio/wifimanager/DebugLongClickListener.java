/*
 * On a long press, sets the "appdebug" preference to true and shows a short toast; nothing here
 * ever sets it back to false.
 */
package com.valvorio.wifimanager;

import android.view.View;
import android.widget.Toast;

class DebugLongClickListener implements View.OnLongClickListener {
    final PrefsActivity activity;

    DebugLongClickListener(PrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        AppHelper.setBooleanPreference(activity, "appdebug", true);
        Toast.makeText(activity, "Debug Enabled", Toast.LENGTH_SHORT).show();
        // Returning false leaves the long press unconsumed, so the view's normal click handling
        // can still follow.
        return false;
    }
}
