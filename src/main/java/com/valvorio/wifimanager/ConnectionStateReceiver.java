package com.valvorio.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.widget.Toast;

class ConnectionStateReceiver extends BroadcastReceiver {
    final WifiListFragment owner;
    ConnectionStateReceiver(WifiListFragment owner){
        this.owner = owner;
    }

    @Override
    public void onReceive(Context c, Intent intent) {

        try {

            // May be null for supplicant-state broadcasts.
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            NetworkItem entry = owner.findNetworkByName(owner.pendingSsid);

            // Requests a single rescan when the pending network is not listed or the broadcast
            // carries no network info. pendingRescanDone blocks repeats.
            if ((entry == null || networkInfo == null) && !owner.pendingRescanDone) {
                owner.rescan();
                owner.pendingRescanDone = true;
            }

            if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {

                SupplicantState ss = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);


                if (ss == SupplicantState.ASSOCIATING) {
                } else if (ss == SupplicantState.ASSOCIATED) {
                } else if (ss == SupplicantState.FOUR_WAY_HANDSHAKE) {
                }


                // State codes written to entry here: 6 handshake or connecting, 9 auth error, 8
                // authenticating, 3 obtaining IP, 2 connected, 1 disconnected, 4 failed. With no
                // pending entry listed, only the refreshes run.
                if (ss == SupplicantState.FOUR_WAY_HANDSHAKE) {
                    if (entry != null) entry.state = 6;


                    // The adapter refresh is skipped while scanTaskRunning is set or no adapter exists.
                    if(owner.networkAdapter !=null && !owner.scanTaskRunning)
                        owner.networkAdapter.notifyDataSetChanged();
                }


                // A default of -1 means a missing error extra never matches.
                if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) ==
                        WifiManager.ERROR_AUTHENTICATING) {
                    if (entry != null) entry.state = 9;

                    if(owner.networkAdapter !=null && !owner.scanTaskRunning)
                        owner.networkAdapter.notifyDataSetChanged();
                }
            }


            if (networkInfo != null) {

                if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.AUTHENTICATING) {
                    if (entry != null) entry.state = 8;

                }
                if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    if (entry != null) entry.state = 3;
                }
                if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTING) {
                    if (entry != null) entry.state = 6;

                }
                if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    // Marks the entry connected only when the SSID, with quotes removed, equals
                    // the pending SSID.
                    if (owner.pendingSsid != null && AppHelper.unquote(owner.wifiManager.getConnectionInfo().getSSID()).contentEquals(owner.pendingSsid)) {
                        if (entry != null) {
                            entry.connected = true;
                            entry.state = 2;
                        }
                        owner.updateConnectedGroup();
                        // The success toast and vibration appear once per attempt, because
                        // connectAttempted is cleared here.
                        if(owner.connectAttempted) {
                            Toast.makeText(owner.activity, owner.getString(R.string.successfully_connected), Toast.LENGTH_SHORT).show();
                            owner.connectAttempted = false;
                            AppHelper.vibrate(100, owner.activity);
                        }
                        // scanRequested is cleared before startScan, so WifiListScanReceiver runs a
                        // task for the new results.
                        owner.scanRequested = false;
                        owner.wifiManager.startScan();
                    } else if (owner.pendingSsid == null && owner.isConnectedToNetwork()) {

                        owner.scanRequested = false;
                        owner.wifiManager.startScan();
                    } else {
                        // Handled as a one-shot flag: at most one extra scan until scanOnNextConnect is
                        // set again.
                        if (owner.scanOnNextConnect) {
                            owner.scanOnNextConnect = false;

                            owner.scanRequested = false;
                            owner.wifiManager.startScan();
                        }
                    }
                }
                if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                    if (entry != null) {
                        entry.state = 1;
                        entry.connected = false;
                    }

                }
                if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.FAILED) {
                    if (entry != null) entry.state = 4;
                }

                if(owner.networkAdapter !=null && !owner.scanTaskRunning) {
                    owner.networkAdapter.notifyDataSetChanged();
                    // connectionInfo is refreshed only under the same condition as the adapter
                    // refresh.
                    owner.connectionInfo = owner.wifiManager.getConnectionInfo();
                }
            }
        } catch (Exception e) {
        }
    }
}
