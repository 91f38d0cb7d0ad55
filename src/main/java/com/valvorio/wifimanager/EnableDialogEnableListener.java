/*
 * Click handler for a dialog's enable button. It has the list fragment turn Wi-Fi on and wait,
 * makes the fragment's scroll menu visible, then dismisses the dialog.
 */
package com.valvorio.wifimanager;

import android.app.Dialog;
import android.view.View;

class EnableDialogEnableListener implements View.OnClickListener {
  final Dialog dialog;
  final WifiListFragment fragment;

  EnableDialogEnableListener(WifiListFragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    fragment.enableWifiAndWait();
    fragment.scrollMenu.setVisibility(View.VISIBLE);
    dialog.dismiss();
  }
}
