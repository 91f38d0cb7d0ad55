/*
 * Rebuilds the fragment's Wi-Fi list in one background pass. onPreExecute marks a scan as running
 * and empties the shared lists and maps. doInBackground reads scan results and saved
 * configurations into network entries, then publishes progress in a finally block so updateList
 * sorts, groups and binds them on the UI thread. The first run creates the adapter and list
 * listeners and sets listBuilt, and later runs only refresh the data. onPostExecute clears
 * scanTaskRunning, hides the progress bar and, when the debug preference is on, writes the
 * collected raw text to a file.
 */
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

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
class WifiListScanTask extends AsyncTask<Void, Void, Void> {
  final WifiListFragment fragment;
  // Icons and labels are loaded once in the constructor, so the background pass only chooses among
  // them.
  Drawable notInRangeIcon;
  Drawable signalIcon0;
  Drawable signalIcon1;
  Drawable signalIcon2;
  Drawable signalIcon3;
  Drawable signalIcon4;
  Drawable signalIcon5;
  String openLabel;
  String notInRangeLabel;
  // currentIcon and connected are per-result scratch values that each loop pass overwrites.
  Drawable currentIcon;
  boolean connected;
  // Accumulates raw scan and configuration text for this task instance only, and grows only while
  // debugEnabled is true.
  String debugLog ="";
  boolean debugEnabled;
  
  WifiListScanTask(WifiListFragment fragment) {
    this.fragment = fragment;
    notInRangeIcon = fragment.activity.getResources().getDrawable(R.drawable.wifi_not_in_range);
    signalIcon0 = fragment.activity.getResources().getDrawable(R.drawable.wifi_0);
    signalIcon1 = fragment.activity.getResources().getDrawable(R.drawable.wifi_1);
    signalIcon2 = fragment.activity.getResources().getDrawable(R.drawable.wifi_2);
    signalIcon3 = fragment.activity.getResources().getDrawable(R.drawable.wifi_3);
    signalIcon4 = fragment.activity.getResources().getDrawable(R.drawable.wifi_4);
    signalIcon5 = fragment.activity.getResources().getDrawable(R.drawable.wifi_5);
    openLabel = fragment.activity.getString(R.string.open);
    notInRangeLabel = fragment.activity.getString(R.string.not_in_range);
  }

  @Override
  protected void onPreExecute() {
    try {
      // Set first so the fragment can see that a scan is in progress; writeDebugLog resets it.
      fragment.scanTaskRunning = true;
      fragment.loadingAnimation = AnimationUtils.loadAnimation(fragment.activity, R.anim.fade_in_2);
      // The list is hidden and the progress bar shown only before the first bind. Once listBuilt
      // is true, refreshes update the list in place.
      if (!fragment.listBuilt && !fragment.activity.isFinishing()) {
        if (fragment.networkListView != null)
          fragment.networkListView.setVisibility(View.GONE);                
          // This lookup runs on every first-bind pass whatever the null check above decides,
          // because only the setVisibility line belongs to that if.
          fragment.progressBar = (ProgressBar) fragment.activity.findViewById(R.id.barloading);          
          if(fragment.progressBar!=null)
          fragment.progressBar.setVisibility(View.VISIBLE);                      
      }
      // Clear any previous wiFi entries		
      if (fragment.networkGroups != null && !fragment.networkGroups.isEmpty()) {
        fragment.networkGroups.clear();
      }
      if (fragment.expandableGroups != null && !fragment.expandableGroups.isEmpty()) {
        fragment.expandableGroups.clear();
      }
      if (fragment.networks != null && !fragment.networks.isEmpty()) {
        fragment.networks.clear();
      }
    } catch (Exception e) {
    }
  }

  protected Void scanNetworks(Void... params) {
    try {      
      // After a connect request the task waits 2.5 s and then rereads connection info, so the
      // connected row reflects the new link. The flag is cleared first, so only one scan waits.
      if(fragment.connectPending) {
        fragment.connectPending = false;
        try {Thread.sleep(2500);} catch (Exception e) {}
        fragment.connectionInfo = fragment.wifiManager.getConnectionInfo();
      }
      // The vendor map is loaded once and kept in AppGlobals for later scans.
      if (AppGlobals.vendorMap == null)
        AppGlobals.vendorMap = AppHelper.loadVendorMap(fragment.activity);
      if (fragment.connectionInfo == null)
        fragment.connectionInfo = fragment.wifiManager.getConnectionInfo();
        // Read once per scan; it decides whether debugLog is filled and later written.
        debugEnabled  = AppHelper.getBooleanPreference(fragment.activity,"appdebug", false);
        // Collects every scanned SSID so the saved-network pass below can tell which saved
        // networks are in range.
        ArrayList<String> known = new ArrayList<String>();
        // scan results into table
        List<ScanResult> results = fragment.wifiManager.getScanResults();
        for (int i = 0; i < results.size(); i++) {

          ScanResult result = results.get(i);
          
          if(debugEnabled)
          debugLog+= result.toString()+"\n-------------\n";
          
          String vendor = "";
          try {
            // The key is the first six hex digits of the BSSID: aa:bb:cc:dd:ee:ff becomes
            // AABBCCDDEEFF and then AABBCC. A missing key, or a short or null BSSID, leaves vendor
            // empty.
            vendor = (String) AppGlobals.vendorMap.get(result.BSSID.replaceAll(":", "").toUpperCase(Locale.US).subSequence(0, 6));
            if (vendor == null)
              vendor = "";
          } catch (Exception e) {
          }
          // A result counts as connected when its BSSID equals the current connection's BSSID and
          // either the SSID is present and not "0x" or the BSSID differs from 00:00:00:00:00:00. A
          // match also removes the ap_to_reconnect preference.
          if (fragment.connectionInfo != null 
          && fragment.connectionInfo.getBSSID() != null
          && fragment.connectionInfo.getBSSID().contentEquals(result.BSSID) 
          && ((fragment.connectionInfo.getSSID() != null && !fragment.connectionInfo.getSSID().contentEquals("0x")) || !fragment.connectionInfo.getBSSID().contentEquals("00:00:00:00:00:00"))) {
            connected = true;
           AppHelper.removePreferences(fragment.activity, new String[]{"ap_to_reconnect"});
          }
          else
            connected = false;
          // Icons are picked by dBm bucket. Above -50 gives signalIcon5, and the buckets step down
          // to -93 or below for signalIcon0. For example, -80 falls in (-85, -75] and gets
          // signalIcon2.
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

          // The channel text reads "CH ", then the channel from channelFromFrequency, then ", 2437
          // MHz" for a 2437 MHz result.
          fragment.addNetworkEntry(currentIcon, result.SSID, result.BSSID,
          WifiReflectionUtils.getSecurityLabel(result.capabilities, fragment.activity),
          "CH " + WifiReflectionUtils.channelFromFrequency(result.frequency) + ", " + result.frequency + " MHz", vendor, result.level,
          connected);
          known.add(result.SSID);
        }
        List<WifiConfiguration> savedList = fragment.wifiManager.getConfiguredNetworks();
        String savedSecurity ="";
        // Rebuilt on every scan, mapping each saved SSID, with its quotes removed, to its network
        // id.
        fragment.savedNetworkIds.clear();
        if(debugEnabled)
        debugLog+="\n---------Known networks--------------\n";
        if (savedList != null)
          for (int j = 0; j < savedList.size(); j++) {
            try {
              WifiConfiguration config = savedList.get(j);
              if(debugEnabled)
              debugLog+= config.toString();
              String ssid = config.SSID;
              // A quoted saved SSID such as "Home" becomes Home, so it can match scan SSIDs. An
              // empty SSID throws here, and the catch skips that configuration.
              if (ssid.charAt(0) == '"')
                ssid = (String) ssid.subSequence(1, ssid.length() - 1);
              fragment.savedNetworkIds.put(ssid, config.networkId);
              
              // Saved networks seen in the scan get no out-of-range entry. Only with network type
              // 2, and when this network is not the current connection, an extra entry named ssid
              // plus ||R is added with level -3001 - j. The SSID test compares against the quoted
              // config.SSID.
              if (known.contains(ssid)) {
                
                if (fragment.networkTypePosition == 2) {
                  if(fragment.connectionInfo == null || fragment.connectionInfo.getBSSID()==null || fragment.connectionInfo.getSSID()==null
                   ||fragment.connectionInfo.getSSID().contentEquals("0x") || fragment.connectionInfo.getBSSID().contentEquals("00:00:00:00:00:00") 
                    || !fragment.connectionInfo.getSSID().contentEquals(config.SSID))
                  fragment.addNetworkEntry(notInRangeIcon, ssid + "||R", "", savedSecurity, "", notInRangeLabel, -3001 - j, false);
                }
                continue;
              }
              savedSecurity = WifiReflectionUtils.getSecurityName(config, fragment.activity);
              // Every saved network not in range is listed as out of range with level -1001 - j
              // (j = 2 gives -1003). This keeps levels distinct and below the adapter's -1000 cutoff.
              fragment.addNetworkEntry(notInRangeIcon, ssid, "", savedSecurity, "", notInRangeLabel, -1001 - j, false);

            } catch (Exception e) {
            }

          }
          known.clear();
          
    } catch (Exception e) {
      // errorCount is shared with updateList. An exception is reported through ACRA only while the
      // count was under 2 before this increment, which limits how many reports are sent.
      if (fragment.errorCount++ < 2)
        ACRA.getErrorReporter().handleException(e);
    } finally {
      // Runs even after an exception, so updateList still rebinds whatever entries were added
      // before the failure.
      publishProgress();
    }
    return null;
  }

  /** Sorts and groups the scanned networks and shows them in the list. */
  protected void updateList(Void... params) {
    try {
      // Position 0 sorts by signal level, strongest first, and position 1 sorts by name and then
      // calls reorderNetworks. Grouping follows the sort, so the groups take their order from it.
      if (fragment.sortSpinner.getSelectedItemPosition() == 0) {
        Collections.sort(fragment.networks, WifiListFragment.levelComparator);
      }
      if (fragment.sortSpinner.getSelectedItemPosition() == 1) {
        Collections.sort(fragment.networks, WifiListFragment.nameComparator);
        fragment.reorderNetworks();
      }
      fragment.groupNetworksByName();
      if (fragment.isConnectedToNetwork())
        fragment.updateConnectedGroup();
    } catch (Exception e) {
    }
    try {
      // The first completed scan builds the adapter and listeners. Setting listBuilt makes later
      // cycles reuse them.
      if (!fragment.listBuilt) {
        fragment.networkAdapter = new WifiExpandableListAdapter(fragment, fragment.activity, fragment.networkGroups, fragment.expandableGroups);
        if (fragment.wifiManager.isWifiEnabled() && fragment.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED
        && fragment.isConnectedToNetwork()) {
          fragment.networkAdapter.setData(fragment.networkGroups, fragment.expandableGroups);
          fragment.networkAdapter.notifyDataSetChanged();
          fragment.connectionInfo = fragment.wifiManager.getConnectionInfo();
        }
        if (fragment.networkListView != null) {
          if (fragment.networkAdapter != null) {
            fragment.networkListView.setCacheColorHint(Color.TRANSPARENT);
            fragment.networkListView.setAdapter(fragment.networkAdapter);
            // Each listener receives this task, which ties it to the task that built the list.
            fragment.networkListView.setOnChildClickListener(new WifiChildClickListener(this));
            fragment.networkListView.setOnItemLongClickListener(new WifiItemLongClickListener(this));
            fragment.networkListView.setOnGroupClickListener(new WifiGroupClickListener(this));
            fragment.networkListView.setOnGroupExpandListener(new WifiGroupExpandListener(this));
          }
          fragment.networkListView.setVisibility(View.VISIBLE);
          fragment.networkListView.startAnimation(fragment.loadingAnimation);
        }
        // Set even when networkListView is null, so later runs take the refresh path and expect
        // networkAdapter to exist.
        fragment.listBuilt = true;
      }
      else {
        
        
        // Filter spinner: 1 runs keepInRangeNetworks() and 2 runs sortNetworks(), each regrouping
        // afterwards. This happens only on refreshes, not on the first bind.
        if(fragment.networkTypeSpinner.getSelectedItemPosition()==1) {fragment.keepInRangeNetworks();fragment.groupNetworksByName();}
        if(fragment.networkTypeSpinner.getSelectedItemPosition()==2) {fragment.sortNetworks();fragment.groupNetworksByName();}
        fragment.networkAdapter.setData(fragment.networkGroups, fragment.expandableGroups);
        fragment.networkAdapter.notifyDataSetChanged();
        // Refreshing connection info here gives the next scan's connected test a current BSSID.
        fragment.connectionInfo = fragment.wifiManager.getConnectionInfo();
      }

      // An empty result hides the list but keeps its layout space.
      if (fragment.networkGroups.size() == 0) {
        fragment.networkListView.setVisibility(View.INVISIBLE);
      }
        
    } catch (Exception e) {
      if (fragment.errorCount++ < 2)
        ACRA.getErrorReporter().handleException(e);
    }

  }

  @Override
  protected Void doInBackground(Void... params) {
    // Runs on the AsyncTask worker thread, and all UI work is left to onProgressUpdate.
    return scanNetworks(params);
  }

  @Override
  protected void onProgressUpdate(Void... values) {
    // Called on the UI thread after publishProgress in scanNetworks.
    updateList(values);
  }

  protected void writeDebugLog(Void result) {
    // Cleared before anything else, so a failure below cannot leave a scan marked as running.
    fragment.scanTaskRunning = false;
    try {
      if(fragment.progressBar!=null)
      fragment.progressBar.setVisibility(View.GONE);
      // With debugging off, the method stops right after hiding the progress bar.
      if (!debugEnabled) return;
      OutputStreamWriter fw= null;      
      // Writes to WiFi_Debug.txt in a ._wifi directory under external storage. Because
      // FileOutputStream opens without append, each scan replaces the file's previous contents.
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
    // Runs on the UI thread after doInBackground returns.
    writeDebugLog(result);
  }

}
