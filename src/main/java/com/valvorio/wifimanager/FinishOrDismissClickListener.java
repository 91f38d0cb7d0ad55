/*
 * Click listener that dismisses its dialog and, when finishOnClick is true, also finishes the
 * activity.
 */
package com.valvorio.wifimanager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class FinishOrDismissClickListener implements View.OnClickListener {
    final boolean finishOnClick;
    final Activity activity;
    final Dialog dialog;
    FinishOrDismissClickListener(boolean finishOnClick,Activity activity,Dialog dialog) {
        this.finishOnClick=finishOnClick;
        this.activity=activity;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        // The activity is finished before the dialog is dismissed, and the dialog is dismissed in
        // both cases.
        if(finishOnClick)activity.finish();
        dialog.dismiss();
    }
}
