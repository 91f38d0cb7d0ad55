/*
 * Loads Robolectric's Wi-Fi service with stub data for the app under test. feed enables Wi-Fi and
 * turns each row of stubs/scan_results.txt into a scan result; rows marked in their sixth column
 * are also saved, and the row marked connected becomes the current link. Callers feed before the
 * activity starts. They call scanDone after changing results, or settle after any action that
 * starts background work, because both helpers only make progress by idling the main looper with
 * real-time sleeps in between.
 */
package com.valvorio.wifimanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The host's part for the Wi-Fi radio: feeds Robolectric's WifiManager shadow from
 * stubs/scan_results.txt and sends the broadcast a real radio sends when a scan is done.
 */
final class Radio {
    private Radio() {
    }

    static WifiManager feed(Context c) throws Exception {
        WifiManager wifi = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        List<ScanResult> results = new ArrayList<>();
        // The path is relative to the working directory. Lines starting with # are skipped, and
        // every other line must hold six tab-separated fields or the field reads throw.
        for (String line : Files.readAllLines(Paths.get("stubs/scan_results.txt"))) {
            if (line.startsWith("#")) continue;
            String[] f = line.split("\t");
            ScanResult r = new ScanResult();
            r.SSID = f[0];
            r.BSSID = f[1];
            r.capabilities = f[2];
            r.level = Integer.parseInt(f[3]);
            r.frequency = Integer.parseInt(f[4]);
            results.add(r);
            // A sixth field of - leaves the network unsaved; any other value saves a WPA-PSK
            // configuration with the SSID wrapped in quotes, the form WifiConfiguration stores.
            if (f[5].equals("-")) continue;
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + f[0] + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            int id = wifi.addNetwork(config);
            // Only a row marked connected builds the link info, reusing the row's signal and
            // frequency, the id addNetwork returned and a fixed 72 Mbps link speed.
            if (f[5].equals("connected")) {
                WifiInfo info = ShadowWifiInfo.newInstance();
                shadowOf(info).setSSID(f[0]);
                shadowOf(info).setBSSID(f[1]);
                shadowOf(info).setRssi(r.level);
                shadowOf(info).setFrequency(r.frequency);
                shadowOf(info).setNetworkId(id);
                shadowOf(info).setLinkSpeed(72);
                shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
                shadowOf(wifi).setConnectionInfo(info);
            }
        }
        shadowOf(wifi).setScanResults(results);
        return wifi;
    }

    /** Sends the scan-done broadcast and lets the app's scan tasks finish. */
    static void scanDone(Context c) throws Exception {
        c.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        settle();
    }

    /** Runs the main looper until the app's background tasks have posted their results. */
    static void settle() throws Exception {
        // Twenty rounds of idling and then sleeping 50 ms give background threads about one second
        // of real time to post back; the final idle runs whatever they posted during the last
        // sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
