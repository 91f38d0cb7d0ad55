/*
 * Toggles the "enable_vibration" preference on each tap and shows it as the view's right-hand
 * checkbox drawable, checkbox_2 for on and checkbox_1 for off. Unlike the other toggles, an unset
 * value reads as false, so the first tap turns vibration on.
 */
package com.valvorio.wifimanager;

import android.view.View;
import android.widget.TextView;

class VibrationToggleListener implements View.OnClickListener {
    final PrefsActivity activity;
    final TextView toggleView;

    VibrationToggleListener(PrefsActivity activity, TextView toggleView) {
        this.activity = activity;
        this.toggleView = toggleView;
    }

    @Override
    public void onClick(View v) {
        // Any exception is swallowed; the drawable changes before the preference is written.
        try {
            if (AppHelper.getBooleanPreference(activity, "enable_vibration", false)) {
                toggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_1, 0);
                AppHelper.setBooleanPreference(activity, "enable_vibration", false);
            } else {
                toggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_2, 0);
                AppHelper.setBooleanPreference(activity, "enable_vibration", true);
            }
        } catch (Exception ignored) {
        }
    }
}
