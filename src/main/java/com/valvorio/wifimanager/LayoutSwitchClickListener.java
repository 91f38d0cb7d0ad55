package com.valvorio.wifimanager;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

final class LayoutSwitchClickListener implements View.OnClickListener {
    final RelativeLayout layout;
    final Activity activity;
    LayoutSwitchClickListener(RelativeLayout _layout,Activity _act) {
        layout=_layout;
        activity=_act;
    }
    @Override
    public void onClick(View v) {
        // Passes choice 0 with no pager, together with the layout and activity given at
        // construction.
        AppHelper.onChoiceSelected(null, layout, activity,0);
    }
}
