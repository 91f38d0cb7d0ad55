/*
 * Receives group-expand events for a WifiListScanTask's list. onGroupExpand has an empty body, so
 * expanding takes no extra action.
 */
package com.valvorio.wifimanager;

import android.widget.ExpandableListView;

class WifiGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final WifiListScanTask owner;
    WifiGroupExpandListener(WifiListScanTask owner){
        this.owner = owner;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }
}
