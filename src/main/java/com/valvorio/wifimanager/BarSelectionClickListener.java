/*
 * On click, opens TimeGraphActivity with this listener's SSID in the "ssid" extra and slides it in
 * with custom animations. It then sets the fragment's resumeScan flag and hides the clicked
 * TextView.
 */
package com.valvorio.wifimanager;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class BarSelectionClickListener implements View.OnClickListener {
    final WifiChartFragment owner;
    final String ssid;
    final TextView clickedView;
    BarSelectionClickListener(WifiChartFragment owner, String ssid, TextView clickedView){
        this.owner = owner;
        this.ssid = ssid;
        this.clickedView = clickedView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.activity, TimeGraphActivity.class);

        intent.putExtra("ssid", ssid);

        // Started through the fragment with request code 5, so the result comes back tagged with
        // 5.
        owner.startActivityForResult(intent, 5);
        owner.activity.overridePendingTransition(R.anim.tr_from_right_to_left_2, R.anim.fade_out_500);

        owner.resumeScan = true;

        clickedView.setVisibility(View.INVISIBLE);
    }
}
