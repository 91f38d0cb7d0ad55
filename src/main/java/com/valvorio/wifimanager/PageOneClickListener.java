/*
 * Click listener that passes its stored pager, layout and activity to AppHelper.onChoiceSelected
 * with the fixed choice index 1.
 */
package com.valvorio.wifimanager;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

final class PageOneClickListener implements View.OnClickListener {
    final ViewPager pager;
    final RelativeLayout layout;
    final Activity activity;

    PageOneClickListener(ViewPager pager,
                          RelativeLayout layout,
                           Activity activity) {
        this.pager = pager;
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored, so any view using this listener selects choice 1.
        AppHelper.onChoiceSelected(pager,layout,activity,1);
    }
}
