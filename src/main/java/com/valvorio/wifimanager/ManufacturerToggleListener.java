/*
 * Toggles the "disable_manufacturer" preference on each tap and mirrors it in the view's
 * right-hand checkbox drawable: checkbox_2 for true, checkbox_1 for false. An unset value reads as
 * true, so the first tap writes false.
 */
package com.valvorio.wifimanager;

import android.view.View;
import android.widget.TextView;

class ManufacturerToggleListener implements View.OnClickListener {
    final PrefsActivity activity;
    final TextView toggleView;

    ManufacturerToggleListener(PrefsActivity activity, TextView toggleView) {
        this.activity = activity;
        this.toggleView = toggleView;
    }

    @Override
    public void onClick(View v) {
        // Any exception is swallowed; the drawable is changed before the preference is written.
        try {
            if (AppHelper.getBooleanPreference(activity, "disable_manufacturer", true)) {
                toggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_1, 0);
                AppHelper.setBooleanPreference(activity, "disable_manufacturer", false);
            } else {
                toggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_2, 0);
                AppHelper.setBooleanPreference(activity, "disable_manufacturer", true);
            }
        } catch (Exception ignored) {
        }
    }
}
