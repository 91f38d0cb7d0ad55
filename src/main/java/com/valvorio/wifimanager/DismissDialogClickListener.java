/*
 * Click listener that dismisses the dialog passed to its constructor on any click.
 */
package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    DismissDialogClickListener(Dialog dialog) {this.dialog=dialog;}
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
