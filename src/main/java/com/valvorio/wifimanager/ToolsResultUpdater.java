/*
 * Applies a finished ToolsLookupTask's result on the UI thread. Each run clears busy and pending
 * so the next click can start a run, and refreshes the fragment's activity. On its first run it
 * binds the fragment's views and the run button's listener. It then shows resultHtml as HTML with
 * a fade-in and a 100 ms vibration when the text is non-empty, and finally hides the loading bar.
 */
package com.valvorio.wifimanager;

import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.acra.ACRA;

class ToolsResultUpdater
    implements Runnable
{
  ToolsResultUpdater(ToolsLookupTask lookupTask)
  {
    task = lookupTask;
  }

  public void run() {
    try {
      task.toolsFragment.busy = false;
      task.toolsFragment.pending = false;
      // The view lookups, animations and toast-free UI calls below all go through this activity,
      // so it is re-read on each run.
      task.toolsFragment.activity = task.toolsFragment.getActivity();
      // viewsBound ensures the view lookups, the button listener and the ": " label suffixes are
      // applied only once; later runs skip this block.
      if (!task.toolsFragment.viewsBound) {
        task.toolsFragment.viewsBound = true;
        task.toolsFragment.hostLabel =
            ((TextView)task.toolsFragment.activity.findViewById(R.id.tl_textView2));
        task.toolsFragment.hostLabel.setText(task.toolsFragment.hostLabel.getText().toString() + ": ");
        task.toolsFragment.pingCountLabel =
            ((TextView)task.toolsFragment.activity.findViewById(R.id.tl_textView1));
        task.toolsFragment.pingCountLabel.setText(task.toolsFragment.pingCountLabel.getText().toString() + ": ");
        task.toolsFragment.resultView =
            ((TextView)task.toolsFragment.activity.findViewById(R.id.tl_textView3));
        task.toolsFragment.loadingBar =
            ((ProgressBar)task.toolsFragment.activity.findViewById(R.id.tools_barloading));
        task.toolsFragment.runButton =
            ((Button)task.toolsFragment.activity.findViewById(R.id.tl_button1));

        // The listener keeps this updater, and through it this task's fragment, to start every
        // later run.
        task.toolsFragment.runButton.setOnClickListener(new ToolsButtonListener(this));
        AppHelper.applyFont(task.toolsFragment.runButton, task.toolsFragment.activity);
        task.toolsFragment.hostInput =
            ((EditText)task.toolsFragment.activity.findViewById(R.id.tl_editText2));
        task.toolsFragment.pingCountInput =
            ((EditText)task.toolsFragment.activity.findViewById(R.id.tl_editText1));
        task.toolsFragment.toolSpinner.setSelection(0);
        AppHelper.applyFont(task.toolsFragment.hostInput, task.toolsFragment.activity);
      }
      if (!task.resultHtml.contentEquals("")) {
        if (task.toolsFragment.selectedTool == 0) {
        }
        if (task.toolsFragment.selectedTool == 1) {
        }
        task.toolsFragment.resultView.setText(Html.fromHtml(task.resultHtml));
        task.toolsFragment.resultView.setVisibility(View.VISIBLE);
        task.toolsFragment.resultView.startAnimation(AnimationUtils.loadAnimation(task.toolsFragment.activity,
            R.anim.fade_in_700));
        AppHelper.vibrate(100, task.toolsFragment.activity);
      }
      // Reached whether or not a result was shown, so an empty result still ends the loading
      // state.
      task.toolsFragment.loadingBar.setVisibility(View.GONE);
    }
    catch (Exception ex) {
      // The post-increment lets errorCount 0 and 1 through, so at most two exceptions are reported
      // to ACRA.
      if (task.toolsFragment.errorCount++ < 2)
        ACRA.getErrorReporter().handleException(ex);
    }
  }

  final ToolsLookupTask task;
}
