/*
 * Click listener that calls AppHelper.onChoiceSelected with the stored layout and activity, a null
 * ViewPager and choice index 0, so no pager is handed over for this choice.
 */
package com.valvorio.wifimanager;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

final class LayoutSwitchClickListener implements View.OnClickListener {
    final RelativeLayout layout;
    final Activity activity;
    LayoutSwitchClickListener(RelativeLayout layout,Activity activity) {
        this.layout=layout;
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        AppHelper.onChoiceSelected(null, layout, activity,0);
    }
}
