package com.valvorio.wifimanager;

import android.view.View;
import android.widget.ExpandableListView;

import org.acra.ACRA;

/**
 * Child click listener. If the clicked network is the connected one, shows a dialog with actions.
 * Otherwise shows the reconnect, security, connect or details dialog depending on the network.
 */
class WifiChildClickListener implements ExpandableListView.OnChildClickListener {
    final WifiListScanTask owner;
    WifiChildClickListener(WifiListScanTask owner){
        this.owner = owner;
    }

    /**
     * Fills pendingVendor and pendingSsid, then opens exactly one dialog. Any exception is swallowed,
     * and only the first two are reported.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
        try {
            RowViewHolder holder = (RowViewHolder) v.getTag();
            NetworkItem data = (NetworkItem) holder.iconView.getTag();

            owner.fragment.pendingVendor = data.vendor;
            // pendingVendor is never left null; a missing vendor becomes "".
            if (owner.fragment.pendingVendor == null)
                owner.fragment.pendingVendor = "";
            owner.fragment.pendingSsid = data.ssid;


            // Counts as connected when the BSSID matches and the SSID is present and not "0x". A
            // BSSID other than all zeros also passes when the SSID fails that test.
            if (owner.fragment.connectionInfo != null
                    && owner.fragment.connectionInfo.getBSSID() != null
                    && owner.fragment.connectionInfo.getBSSID().contentEquals(data.bssid)
                    && ((owner.fragment.connectionInfo.getSSID() != null && !owner.fragment.connectionInfo.getSSID().contentEquals("0x")) || !owner.fragment.connectionInfo.getBSSID().contentEquals("00:00:00:00:00:00"))) {
                owner.fragment.showConnectedDialog(data);
                // Stores the connected network's id for use after the dialog opens.
                owner.fragment.connectedNetworkId = owner.fragment.connectionInfo.getNetworkId();
            }
            else {

                // It is not Connected, so it must Connect!

                // Network stored for reconnecting
                if(AppHelper.getStringPreference(owner.fragment.activity, "ap_to_reconnect", "").contentEquals(data.ssid)){
                    owner.fragment.showReconnectDialog(data);
                }
                // Level below -1000
                else if(data.level < -1000){
                    owner.fragment.showSecurityDialog(data);
                }
                // A saved network id exists
                else if(owner.fragment.savedNetworkIds.get(data.ssid) != null){
                    owner.fragment.showConnectDialog(data);
                // Otherwise, it shows the network details dialog
                }else{
                    owner.fragment.showDetailsDialog(data);
                }


            }

        } catch (Exception e) {
            // Post-increment, so errorCount values 0 and 1 are reported and later errors are
            // silent.
            if(owner.fragment.errorCount++ < 2) ACRA.getErrorReporter().handleException(e);
        }
        // Returning false leaves the list's default child-click handling in place.
        return false;
    }

}
