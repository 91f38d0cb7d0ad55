/*
 * Handles long presses on list rows. It reads the NetworkItem stored on the row holder's icon
 * view, then opens the security dialog, the connected-network dialog or the connect screen.
 */
package com.valvorio.wifimanager;

import android.view.View;
import android.widget.AdapterView;

class WifiItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final WifiListScanTask owner;

    WifiItemLongClickListener(WifiListScanTask owner){
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {

        RowViewHolder holder;

        try {
            holder = (RowViewHolder) view.getTag();
            NetworkItem data = (NetworkItem) holder.iconView.getTag();

            // The level test comes first, so an entry below -1000 gets the security dialog even if
            // it is the connected network.
            if(data.level < -1000) {
                owner.fragment.showSecurityDialog(data);
            } else {
                if (owner.fragment.connectionInfo != null
                        && owner.fragment.connectionInfo.getBSSID() != null
                        && owner.fragment.connectionInfo.getBSSID().contentEquals(data.bssid)
                        && ((owner.fragment.connectionInfo.getSSID() != null && !owner.fragment.connectionInfo.getSSID().contentEquals("0x")) || !owner.fragment.connectionInfo.getBSSID().contentEquals("00:00:00:00:00:00"))) {
                    owner.fragment.showConnectedDialog(data);
                }else{
                    owner.fragment.openConnectScreen(data);
                }
            }

        } catch (Exception e) {  return true;}

        // Returning true consumes the long press, also after a caught exception, so no ordinary
        // item click follows.
        return true;
    }
}
