/*
 * Click listener that dismisses the dialog passed to its constructor, whichever view was clicked.
 */
package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    CloseDialogClickListener(Dialog d) {dialog=d;}
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        
    }
}
