package com.valvorio.wifimanager;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import org.acra.ACRA;

/**
 * Click listener of the group of network entries. Groups with more than one entry are left alone.
 * If the clicked network is the connected one, shows a dialog with actions.
 * Otherwise shows the reconnect, security, connect or details dialog depending on the network.
 */
class WifiGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final WifiListScanTask owner;

    WifiGroupClickListener(WifiListScanTask owner){
        this.owner = owner;
    }

    /**
     * Mirrors the child click listener but only for groups with a single entry.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        try {

                // Groups with more than one entry fall through to the return of false, so the list
                // expands or collapses them.
                if (((ArrayList<?>)owner.fragment.networkGroups.get(groupPosition)).size()>1) {
                    //Do nothing, because it has child entries
                } else {
                    RowViewHolder holder = (RowViewHolder) v.getTag();
                    NetworkItem data = (NetworkItem) holder.iconView.getTag();

                    // A null vendor becomes "" so pendingVendor is never null.
                    owner.fragment.pendingVendor = data.vendor;
                    if (owner.fragment.pendingVendor == null)
                        owner.fragment.pendingVendor = "";
                    owner.fragment.pendingSsid = data.ssid;

                    // Connected means a matching BSSID plus either a present SSID other than "0x"
                    // or a BSSID other than all zeros.
                    if (owner.fragment.connectionInfo != null
                            && owner.fragment.connectionInfo.getBSSID() != null
                            && owner.fragment.connectionInfo.getBSSID().contentEquals(data.bssid)
                            && ((owner.fragment.connectionInfo.getSSID() != null && !owner.fragment.connectionInfo.getSSID().contentEquals("0x")) || !owner.fragment.connectionInfo.getBSSID().contentEquals("00:00:00:00:00:00"))) {
                        owner.fragment.showConnectedDialog(data);
                        // Keeps the connected network id after showing the dialog.
                        owner.fragment.connectedNetworkId = owner.fragment.connectionInfo.getNetworkId();
                    } else {

                        // It is not Connected, so it must Connect!

                        // Network stored for reconnecting
                        if (AppHelper.getStringPreference(owner.fragment.activity, "ap_to_reconnect", "").contentEquals(data.ssid)) {
                            owner.fragment.showReconnectDialog(data);
                        }
                        // Level below -1000
                        else if (data.level < -1000) {
                            owner.fragment.showSecurityDialog(data);
                        }
                        // A saved network id exists
                        else if (owner.fragment.savedNetworkIds.get(data.ssid) != null) {
                            owner.fragment.showConnectDialog(data);
                            // Otherwise, it shows the network details dialog
                        } else {
                            owner.fragment.showDetailsDialog(data);
                        }

                    }

                }

        } catch (Exception e) {
            // Only the first two failures are reported; errorCount keeps counting after that.
            if(owner.fragment.errorCount++ < 2) ACRA.getErrorReporter().handleException(e);
        }
        // False keeps the default group click behaviour.
        return false;
    }

}
