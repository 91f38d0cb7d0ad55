package com.valvorio.wifimanager;

import android.view.View;
import android.widget.AdapterView;

class WifiItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final WifiListScanTask owner;

    WifiItemLongClickListener(WifiListScanTask owner){
        this.owner = owner;
    }

    /**
     * The security dialog takes priority over the connected check here, unlike the click
     * listeners.
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {

        RowViewHolder holder;

        try {
            holder = (RowViewHolder) view.getTag();
            NetworkItem data = (NetworkItem) holder.iconView.getTag();

            if(data.level < -1000) {
                owner.activity.showSecurityDialog(data);
            } else {
                if (owner.activity.connectionInfo != null
                        && owner.activity.connectionInfo.getBSSID() != null
                        && owner.activity.connectionInfo.getBSSID().contentEquals(data.bssid)
                        && ((owner.activity.connectionInfo.getSSID() != null && !owner.activity.connectionInfo.getSSID().contentEquals("0x")) || !owner.activity.connectionInfo.getBSSID().contentEquals("00:00:00:00:00:00"))) {
                    owner.activity.showConnectedDialog(data);
                }else{
                    owner.activity.openConnectScreen(data);
                }
            }

        } catch (Exception e) {  return true;}

        // Always true, so the long press is consumed whether or not a dialog opened.
        return true;
    }
}
