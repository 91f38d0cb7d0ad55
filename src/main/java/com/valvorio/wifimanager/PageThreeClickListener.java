/*
 * Click listener that passes the stored ViewPager, layout and activity to
 * AppHelper.onChoiceSelected with the fixed choice index 3. PageFiveClickListener and
 * PageFourClickListener differ from it only in that index.
 */
package com.valvorio.wifimanager;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

final class PageThreeClickListener implements View.OnClickListener {
    final ViewPager pager;
    final RelativeLayout layout;
    final Activity activity;
    PageThreeClickListener(ViewPager pager,RelativeLayout layout,Activity activity) {
        this.pager=pager;
        this.layout=layout;
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        AppHelper.onChoiceSelected(pager, layout, activity, 3);
    }
}
