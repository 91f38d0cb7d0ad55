/*
 * Toggles the stored "analytics" flag on each tap and shows its state as the view's right-hand
 * drawable. An unset flag reads as true, so the first tap switches it off and shows
 * toggle_btn_off.
 */
package com.valvorio.wifimanager;

import android.view.View;
import android.widget.TextView;

class AnalyticsToggleListener implements View.OnClickListener {
    final PrefsActivity activity;
    final TextView toggleView;

    AnalyticsToggleListener(PrefsActivity activity, TextView toggleView) {
        this.activity = activity;
        this.toggleView = toggleView;
    }

    @Override
    public void onClick(View v) {
        // Any exception is swallowed, so a failed read or write gives no visible error and leaves
        // icon and flag as far as they got.
        try {
            if (AppHelper.getBooleanPreference(activity, "analytics", true)) {
                toggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_btn_off, 0);
                AppHelper.setBooleanPreference(activity, "analytics", false);
            } else {
                toggleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.toggle_btn_on, 0);
                AppHelper.setBooleanPreference(activity, "analytics", true);
            }
        } catch (Exception ignored) {
        }
    }
}
