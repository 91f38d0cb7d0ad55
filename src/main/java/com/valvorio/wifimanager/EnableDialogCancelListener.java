/*
 * Click handler for a dialog's cancel button. It asks the list fragment to show its enable button,
 * then dismisses the dialog it was given.
 */
package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;

class EnableDialogCancelListener implements View.OnClickListener {
  final Dialog dialog;
  final WifiListFragment fragment;

  EnableDialogCancelListener(WifiListFragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    fragment.showEnableButton();
    dialog.dismiss();
  }
}
