/*
 * Reconfigures the tools form whenever the tool spinner selection changes. It stores the position
 * as selectedTool, hides any old result, and shows or hides the ping-count row, the record-type
 * spinner and the host row to fit the chosen tool. The host label reads "MAC: " for position 2 and
 * the host string otherwise. Views that ToolsResultUpdater binds are null-checked, so a selection
 * made before binding skips those steps. Exceptions are swallowed.
 */
package com.valvorio.wifimanager;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

class ToolsSpinnerListener
    implements AdapterView.OnItemSelectedListener
{
  ToolsSpinnerListener(ToolsFragment toolsFragment)
  {
    fragment = toolsFragment;
  }

  /**
   * position becomes selectedTool, which ToolsLookupTask branches on: 0 ping, 1 DNS, 2 MAC vendor,
   * 3 external IP.
   */
  public void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    try {
      fragment.selectedTool = position;
      if (fragment.resultView != null) {
        fragment.resultView.setVisibility(View.GONE);
      }
      if ((position == 0) && ((fragment.pingCountLabel != null) && (fragment.pingCountInput != null))) {
        fragment.pingCountLabel.setVisibility(View.VISIBLE);
        fragment.pingCountLabel.startAnimation(AnimationUtils.loadAnimation(fragment.activity, R.anim.fade_in_700));
        fragment.pingCountInput.setVisibility(View.VISIBLE);
        fragment.pingCountInput.startAnimation(AnimationUtils.loadAnimation(fragment.activity, R.anim.fade_in_700));
      }

      if (position == 1) {
        // ToolsLookupTask's DNS branch matches each of these strings by name, so renaming one
        // stops that record type from producing output. The adapter is rebuilt each time position
        // 1 is selected.
        ArrayList recordTypes = new ArrayList();
        recordTypes.add("A");
        recordTypes.add("AAAA");
        recordTypes.add("MX");
        recordTypes.add("NS");
        recordTypes.add("TXT");
        ArrayAdapter adapter = new ArrayAdapter(fragment.activity, R.layout.spinner_layout_5, recordTypes);
        adapter.setDropDownViewResource(R.layout.spinner_layout_6);
        // recordTypeSpinner is looked up only here. It stays null, and is skipped by the hide step
        // below, until position 1 has been chosen once.
        fragment.recordTypeSpinner = ((Spinner)fragment.activity.findViewById(R.id.tools_spinner2));
        fragment.recordTypeSpinner.setAdapter(adapter);
        fragment.recordTypeSpinner.setVisibility(View.VISIBLE);
        fragment.recordTypeSpinner.startAnimation(AnimationUtils.loadAnimation(fragment.activity, R.anim.fade_in_700));
      }

      if ((position == 2) && ((fragment.hostLabel != null) && (fragment.hostInput != null))) {
        fragment.hostLabel.setText("MAC: ");
        fragment.hostInput.setText("");
      }

      if ((position != 0) && ((fragment.pingCountLabel != null) && (fragment.pingCountInput != null))) {
        fragment.pingCountLabel.setVisibility(View.GONE);
        fragment.pingCountInput.setVisibility(View.GONE);
      }
      if ((position != 1) && (fragment.recordTypeSpinner != null)) {
        fragment.recordTypeSpinner.setVisibility(View.GONE);
      }
      // Any position other than 2 restores the host label, undoing the "MAC: " text.
      if ((position != 2) && (fragment.hostLabel != null)) {
        fragment.hostLabel.setText(fragment.activity.getString(R.string.host) + ": ");
      }

      // Tool 3 reads no input, so the host row is made INVISIBLE, keeping its layout space. Every
      // other position makes the row visible again.
      if ((position == 3) && ((fragment.hostLabel != null) && (fragment.hostInput != null))) {
        fragment.hostLabel.setVisibility(View.INVISIBLE);
        fragment.hostInput.setVisibility(View.INVISIBLE);
      }
      else if ((fragment.hostLabel != null) && (fragment.hostInput != null)) {
        fragment.hostLabel.setVisibility(View.VISIBLE);
        fragment.hostInput.setVisibility(View.VISIBLE);
      }
    }
    catch (Exception ex) {
    }
  }

  public void onNothingSelected(AdapterView parent)
  {
  }

  final ToolsFragment fragment;
}
