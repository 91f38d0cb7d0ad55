package com.valvorio.wifimanager;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class LineSelectionClickListener implements View.OnClickListener {

    final WifiGraphFragment fragment;
    final String ssid;
    final TextView labelView;

    LineSelectionClickListener(WifiGraphFragment fragment, String ssid, TextView labelView) {
        this.fragment = fragment;
        this.ssid = ssid;
        this.labelView = labelView;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(fragment.activity, TimeGraphActivity.class);
        intent.putExtra("ssid", ssid);
        fragment.startActivityForResult(intent, 5);
        fragment.activity.overridePendingTransition(R.anim.tr_from_right_to_left_2, R.anim.fade_out_500);
        // Set so onResume() restarts scanning when the fragment returns; the selection label is
        // hidden because it may no longer match the chart.
        fragment.resumeScan = true;
        labelView.setVisibility(View.INVISIBLE);
    }
}
