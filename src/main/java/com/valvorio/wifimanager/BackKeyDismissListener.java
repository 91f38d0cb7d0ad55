/*
 * Dialog key listener that consumes a completed Back press. It cancels the dialog and, when
 * finishOnBack is true, also finishes the activity it was built with.
 */
package com.valvorio.wifimanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final boolean finishOnBack;
    final Activity activity;
    BackKeyDismissListener(boolean finishOnBack,Activity activity) {
        this.finishOnBack=finishOnBack;
        this.activity=activity;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // It acts only on ACTION_UP of a press that was not canceled. The matching key-down and
        // canceled presses return false and get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && !event.isCanceled()) {
            dialog.cancel();
            if(finishOnBack)activity.finish();
            return true;
        }
        return false;
    }
}
