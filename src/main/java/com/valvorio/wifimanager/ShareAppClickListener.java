/*
 * Click listener that shares the app's Play Store link, titled with the app_name string, through
 * AppHelper.shareText.
 */
package com.valvorio.wifimanager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class ShareAppClickListener implements View.OnClickListener {
    final Activity activity;
    final Dialog dialog;
    ShareAppClickListener(Activity a,Dialog d) {
        activity=a;
        dialog=d;
    }
    @Override
    public void onClick(View v) {
        AppHelper.shareText(activity, "http://play.google.com/store/apps/details?id=com.valvorio.wifimanager", activity.getString(R.string.app_name));
        // The dialog is dismissed only after the share call has been made.
        dialog.dismiss();
    }
}
