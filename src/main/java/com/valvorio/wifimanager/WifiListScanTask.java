package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.acra.ACRA;

/**
 * One scan cycle. onPreExecute clears the lists. doInBackground adds scan results and saved
 * configs through addNetworkEntry. onProgressUpdate sorts, groups and binds them. onPostExecute
 * hides the progress bar and may write the debug log.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
class WifiListScanTask extends AsyncTask<Void, Void, Void> {
  final WifiListFragment activity;
  Drawable notInRangeIcon;
  Drawable signalIcon0;
  Drawable signalIcon1;
  Drawable signalIcon2;
  Drawable signalIcon3;
  Drawable signalIcon4;
  Drawable signalIcon5;
  String openLabel;
  String notInRangeLabel;
  Drawable currentIcon;
  boolean connected;
  String debugLog ="";
  boolean debugEnabled;
  
  // Drawables and labels are loaded on the creating thread, so the background pass needs none of
  // these lookups.
  WifiListScanTask(WifiListFragment activity) {
    this.activity = activity;
    notInRangeIcon = activity.activity.getResources().getDrawable(R.drawable.wifi_not_in_range);
    signalIcon0 = activity.activity.getResources().getDrawable(R.drawable.wifi_0);
    signalIcon1 = activity.activity.getResources().getDrawable(R.drawable.wifi_1);
    signalIcon2 = activity.activity.getResources().getDrawable(R.drawable.wifi_2);
    signalIcon3 = activity.activity.getResources().getDrawable(R.drawable.wifi_3);
    signalIcon4 = activity.activity.getResources().getDrawable(R.drawable.wifi_4);
    signalIcon5 = activity.activity.getResources().getDrawable(R.drawable.wifi_5);
    openLabel = activity.activity.getString(R.string.open);
    notInRangeLabel = activity.activity.getString(R.string.not_in_range);
  }

  @Override
  protected void onPreExecute() {
    try {
      // Stays true from here until writeDebugLog() resets it.
      activity.scanTaskRunning = true;
      activity.loadingAnimation = AnimationUtils.loadAnimation(activity.activity, R.anim.fade_in_2);
      // The list is hidden and the progress bar shown only before the first bind. Once scanRunning
      // is true, refreshes update the list in place.
      if (!activity.scanRunning && !activity.activity.isFinishing()) {
        if (activity.networkListView != null)
          activity.networkListView.setVisibility(View.GONE);                
          activity.progressBar = (ProgressBar) activity.activity.findViewById(R.id.barloading);          
          if(activity.progressBar!=null)
          activity.progressBar.setVisibility(View.VISIBLE);                      
      }
      // Clear any previous wiFi entries		
      if (activity.networkGroups != null && !activity.networkGroups.isEmpty()) {
        activity.networkGroups.clear();
      }
      if (activity.visibleGroups != null && !activity.visibleGroups.isEmpty()) {
        activity.visibleGroups.clear();
      }
      // networks must be empty before the scan adds to it, or every cycle would repeat the
      // previous entries.
      if (activity.networks != null && !activity.networks.isEmpty()) {
        activity.networks.clear();
      }
    } catch (Exception e) {
    }
  }

  protected Void scanNetworks(Void... params) {
    try {      
      // After a connect request, waits 2.5 s on the worker thread before re-reading connection
      // info, so the BSSID match below uses the post-wait link.
      if(activity.connectPending) {
        activity.connectPending = false;
        try {Thread.sleep(2500);} catch (Exception e) {}
        activity.connectionInfo = activity.wifiManager.getConnectionInfo();
      }
      // The vendor table is loaded once and reused across scans.
      if (AppGlobals.vendorMap == null)
        AppGlobals.vendorMap = AppHelper.loadVendorMap(activity.activity);
      if (activity.connectionInfo == null)
        activity.connectionInfo = activity.wifiManager.getConnectionInfo();
        debugEnabled  = AppHelper.getBooleanPreference(activity.activity,"appdebug", false);
        ArrayList<String> known = new ArrayList<String>();
        // scan results into table
        List<ScanResult> results = activity.wifiManager.getScanResults();
        for (int i = 0; i < results.size(); i++) {

          ScanResult result = results.get(i);
          
          if(debugEnabled)
          debugLog+= result.toString()+"\n-------------\n";
          
          String vendor = "";
          try {
            // The lookup key is the first six hex digits of the BSSID without colons, uppercased,
            // e.g. "a4:5e:60:12:34:56" gives "A45E60". A null map or short BSSID falls into the
            // catch and leaves "".
            vendor = (String) AppGlobals.vendorMap.get(result.BSSID.replaceAll(":", "").toUpperCase(Locale.US).subSequence(0, 6));
            if (vendor == null)
              vendor = "";
          } catch (Exception e) {
          }
          // A result counts as connected when its BSSID equals the link's BSSID and the link has a
          // non-"0x" SSID or a non-zero BSSID. A match also clears the "ap_to_reconnect"
          // preference.
          if (activity.connectionInfo != null 
          && activity.connectionInfo.getBSSID() != null
          && activity.connectionInfo.getBSSID().contentEquals(result.BSSID) 
          && ((activity.connectionInfo.getSSID() != null && !activity.connectionInfo.getSSID().contentEquals("0x")) || !activity.connectionInfo.getBSSID().contentEquals("00:00:00:00:00:00"))) {
            connected = true;
           AppHelper.removePreferences(activity.activity, new String[]{"ap_to_reconnect"});
          }
          else
            connected = false;
          // Buckets the level in dBm, e.g. -70 falls in (-75, -65] and gets signalIcon3; -93 or
          // lower gets signalIcon0.
          if (result.level > -50)
            currentIcon = signalIcon5;
          else if (result.level > -65 && result.level <= 60)
            currentIcon = signalIcon4;
          else if (result.level > -75 && result.level <= -65)
            currentIcon = signalIcon3;
          else if (result.level > -85 && result.level <= -75)
            currentIcon = signalIcon2;
          else if (result.level > -93 && result.level <= -85)
            currentIcon = signalIcon1;
          else if (result.level <= -93)
            currentIcon = signalIcon0;

          // The channel label pairs the channel with the raw frequency, e.g. 2437 gives "CH " +
          // channelFromFrequency(2437) + ", 2437 MHz".
          activity.addNetworkEntry(currentIcon, result.SSID, result.BSSID,
          WifiReflectionUtils.getSecurityLabel(result.capabilities, activity.activity),
          "CH " + WifiReflectionUtils.channelFromFrequency(result.frequency) + ", " + result.frequency + " MHz", vendor, result.level,
          connected);
          known.add(result.SSID);
        }
        // getConfiguredNetworks() may return null, which skips the saved-network pass entirely.
        List<WifiConfiguration> savedList = activity.wifiManager.getConfiguredNetworks();
        String savedSecurity ="";
        // Rebuilt every cycle as an SSID-to-networkId map.
        activity.savedNetworkIds.clear();
        if(debugEnabled)
        debugLog+="\n---------Known networks--------------\n";
        if (savedList != null)
          for (int j = 0; j < savedList.size(); j++) {
            try {
              WifiConfiguration config = savedList.get(j);
              if(debugEnabled)
              debugLog+= config.toString();
              String ssid = config.SSID;
              // Saved SSIDs are stored quoted, so "\"Home\"" becomes Home. An empty SSID throws,
              // and the catch skips that config.
              if (ssid.charAt(0) == '"')
                ssid = (String) ssid.subSequence(1, ssid.length() - 1);
              activity.savedNetworkIds.put(ssid, config.networkId);
              
              if (known.contains(ssid)) {
                
                if (activity.networkTypePosition == 2) {
                  if(activity.connectionInfo == null || activity.connectionInfo.getBSSID()==null || activity.connectionInfo.getSSID()==null
                   ||activity.connectionInfo.getSSID().contentEquals("0x") || activity.connectionInfo.getBSSID().contentEquals("00:00:00:00:00:00") 
                    || !activity.connectionInfo.getSSID().contentEquals(config.SSID))
                  activity.addNetworkEntry(notInRangeIcon, ssid + "||R", "", savedSecurity, "", notInRangeLabel, -3001 - j, false);
                }
                continue;
              }
              savedSecurity = WifiReflectionUtils.getSecurityName(config, activity.activity);
              // Every saved network not in range is listed as out of range with level -1001 - j
              // (j = 2 gives -1003). This keeps levels distinct and below the adapter's -1000 cutoff.
              activity.addNetworkEntry(notInRangeIcon, ssid, "", savedSecurity, "", notInRangeLabel, -1001 - j, false);

            } catch (Exception e) {
            }

          }
          known.clear();
          
    } catch (Exception e) {
      // Only the first two failures counted by errorCount are reported.
      if (activity.errorCount++ < 2)
        ACRA.getErrorReporter().handleException(e);
    } finally {
      // Called in finally, so onProgressUpdate rebuilds the list even after a failed scan.
      publishProgress();
    }
    return null;
  }

  /** Sorts and groups the scanned networks and shows them in the list. */
  protected void updateList(Void... params) {
    try {
      // Position 0 sorts by signal, position 1 by name followed by reorderNetworks(). Any other
      // position keeps scan order before grouping.
      if (activity.sortSpinner.getSelectedItemPosition() == 0) {
        Collections.sort(activity.networks, WifiListFragment.signalComparator);
      }
      if (activity.sortSpinner.getSelectedItemPosition() == 1) {
        Collections.sort(activity.networks, WifiListFragment.nameComparator);
        activity.reorderNetworks();
      }
      activity.groupNetworksByName();
      if (activity.isConnectedToNetwork())
        activity.updateConnectedGroup();
    } catch (Exception e) {
    }
    try {
      // The first completed scan builds the adapter and listeners. Setting scanRunning makes later
      // cycles reuse them.
      if (!activity.scanRunning) {
        activity.networkAdapter = new WifiExpandableListAdapter(activity, activity.activity, activity.networkGroups, activity.visibleGroups);
        if (activity.wifiManager.isWifiEnabled() && activity.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED
        && activity.isConnectedToNetwork()) {
          activity.networkAdapter.setData(activity.networkGroups, activity.visibleGroups);
          activity.networkAdapter.notifyDataSetChanged();
          activity.connectionInfo = activity.wifiManager.getConnectionInfo();
        }
        if (activity.networkListView != null) {
          if (activity.networkAdapter != null) {
            activity.networkListView.setCacheColorHint(Color.TRANSPARENT);
            activity.networkListView.setAdapter(activity.networkAdapter);
            activity.networkListView.setOnChildClickListener(new ExpandableChildClickListener(this));
            activity.networkListView.setOnItemLongClickListener(new WifiItemLongClickListener(this));
            activity.networkListView.setOnGroupClickListener(new WifiGroupClickListener(this));
            activity.networkListView.setOnGroupExpandListener(new WifiGroupExpandListener(this));
          }
          activity.networkListView.setVisibility(View.VISIBLE);
          activity.networkListView.startAnimation(activity.loadingAnimation);
        }
        activity.scanRunning = true;
      }
      else {
        
        
        // Filter spinner: 1 runs keepInRangeNetworks() and 2 runs sortNetworks(), each regrouping
        // afterwards. This happens only on refreshes, not on the first bind.
        if(activity.networkTypeSpinner.getSelectedItemPosition()==1) {activity.keepInRangeNetworks();activity.groupNetworksByName();}
        if(activity.networkTypeSpinner.getSelectedItemPosition()==2) {activity.sortNetworks();activity.groupNetworksByName();}
        activity.networkAdapter.setData(activity.networkGroups, activity.visibleGroups);
        activity.networkAdapter.notifyDataSetChanged();
        activity.connectionInfo = activity.wifiManager.getConnectionInfo();
      }

      // An empty result hides the list but keeps its layout space.
      if (activity.networkGroups.size() == 0) {
        activity.networkListView.setVisibility(View.INVISIBLE);
      }
        
    } catch (Exception e) {
      if (activity.errorCount++ < 2)
        ACRA.getErrorReporter().handleException(e);
    }

  }

  @Override
  protected Void doInBackground(Void... params) {
    return scanNetworks(params);
  }

  @Override
  protected void onProgressUpdate(Void... values) {
    updateList(values);
  }

  // Hides the progress bar whether or not debugging is on; the file is written only when the
  // "appdebug" preference was set.
  protected void writeDebugLog(Void result) {
    activity.scanTaskRunning = false;
    try {
      if(activity.progressBar!=null)
      activity.progressBar.setVisibility(View.GONE);
      if (!debugEnabled) return;
      OutputStreamWriter fw= null;      
      // Output goes to "._wifi/WiFi_Debug.txt" on external storage and is overwritten each cycle.
      // If the folder or file cannot be opened, fw stays null and nothing is written.
      File debugDir=new File(Environment.getExternalStorageDirectory()+"/._wifi");	
      if(!debugDir.exists()){
        debugDir.mkdir();	
      }
      File debugFile = new File(debugDir.getPath(),"WiFi_Debug.txt");
      try {
        fw = new OutputStreamWriter(new FileOutputStream(debugFile));
      } catch (FileNotFoundException e) {
      }
      try {
        fw.write(debugLog);
        fw.close();
      } catch (Exception e1) {
      }
    } catch (Exception e) {
    }
  }

  @Override
  protected void onPostExecute(Void result) {
    writeDebugLog(result);
  }

}
