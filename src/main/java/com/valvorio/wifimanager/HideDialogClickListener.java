/*
 * Click listener that dismisses the dialog given to its constructor on any click.
 */
package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;

final class HideDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    HideDialogClickListener(Dialog dialog) {this.dialog=dialog;}
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
