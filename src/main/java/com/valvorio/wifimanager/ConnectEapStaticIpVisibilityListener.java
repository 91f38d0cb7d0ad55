/*
 * Spinner selection listener that shows or hides the staic_ip layout of a ConnectEAPActivity
 * according to the selected position.
 */
package com.valvorio.wifimanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

class ConnectEapStaticIpVisibilityListener implements AdapterView.OnItemSelectedListener {
    final ConnectEAPActivity activity;
    ConnectEapStaticIpVisibilityListener(ConnectEAPActivity act) {
        activity=act;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
        // Position 0 sets the staic_ip layout to GONE and position 1 to VISIBLE. Other positions
        // leave it as it is, and a missing view or a failed cast is swallowed by the empty catch.
        try {
            if(position==0){
                ((RelativeLayout)activity.findViewById(R.id.staic_ip)).setVisibility(View.GONE);}
            if(position==1){
                ((RelativeLayout)activity.findViewById(R.id.staic_ip)).setVisibility(View.VISIBLE);}
        } catch (Exception e) { }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
