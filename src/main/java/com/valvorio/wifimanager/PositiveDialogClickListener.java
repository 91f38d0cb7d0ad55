package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;

/**
 * Runs enableWifiAndWait() before revealing the scroll menu, then closes the dialog.
 */
class PositiveDialogClickListener implements View.OnClickListener {
  final Dialog dialog;
  final WifiListFragment activity;

  PositiveDialogClickListener(WifiListFragment fragment, Dialog dialog) {
    this.activity = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    activity.enableWifiAndWait();
    activity.scrollMenu.setVisibility(View.VISIBLE);
    dialog.dismiss();
  }
}
