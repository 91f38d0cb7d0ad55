/*
 * Starts a tool run when the run button is clicked, and reaches the fragment's state through the
 * ToolsResultUpdater that created this listener. Clicks are ignored while busy is set. Otherwise a
 * run needs a network connection unless tool 2 is selected. The run shows the loading bar, hides
 * the old result, sets pending and executes a new ToolsLookupTask, or else shows a no-connection
 * toast.
 */
package com.valvorio.wifimanager;

import android.view.View;
import android.widget.Toast;

class ToolsButtonListener
    implements android.view.View.OnClickListener
{
  ToolsButtonListener(ToolsResultUpdater resultUpdater)
  {
    updater = resultUpdater;
  }

  public void onClick(View view)
  {
    try {
      if (!updater.task.toolsFragment.busy) {
        if ((AppHelper.isNetworkConnected(updater.task.toolsFragment.activity)) ||
            (updater.task.toolsFragment.selectedTool == 2)) {
          updater.task.toolsFragment.loadingBar.setVisibility(View.VISIBLE);
          updater.task.toolsFragment.resultView.setVisibility(View.GONE);
          // runLookup does nothing unless pending is set, so this flag must be set before execute.
          updater.task.toolsFragment.pending = true;
          updater.task.toolsFragment.lookupTask =
              new ToolsLookupTask(updater.task.toolsFragment).execute(new Void[0]);
        }
        else {
          Toast.makeText(updater.task.toolsFragment.activity,
              updater.task.toolsFragment.activity.getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
      }
    }
    catch (Exception ex) {
    }
  }

  final ToolsResultUpdater updater;
}
