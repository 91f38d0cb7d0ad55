/*
 * Reads the latest Wi-Fi scan results in the background and builds an HTML summary of the
 * strongest access point whose SSID is activity.ssid, plus connection details when that point is
 * the current connection. onPreExecute marks the activity busy and, while no SSID spinner exists,
 * starts an empty ssidList. doInBackground fills summaryHtml, ssidPositions and the activity's
 * signalLevel, output and ssidList. onPostExecute hands this task to ConnectionScanUpdater on the
 * UI thread, which renders the results and clears the busy flag. The fields shared on the activity
 * carry state from one task to the next.
 */
package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.acra.ACRA;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
class ConnectionScanTask extends AsyncTask<Void, Void, Void> {
			  
				final ConnectionDetailsActivity activity;
				// HTML for the chosen SSID's strongest access point; it stays null when no result
				// matches, and the updater then shows an empty string.
				String summaryHtml;
				// True when the result being examined is the current connection; it is recomputed
				// for every result.
				boolean connected;
				String openLabel;
				// Maps each SSID to its index in ssidList, which the updater uses to preselect the
				// spinner.
				HashMap ssidPositions = new HashMap();
				// Strongest level seen so far for the chosen SSID in dBm; starting at -101, below
				// the -100 floor used elsewhere, lets any real reading replace it.
				int bestSignal = -101;
	
				ConnectionScanTask(ConnectionDetailsActivity activity) {
					super();
					this.activity = activity;
					// Read once here and shown as the security of networks whose capabilities are
					// exactly "[ESS]".
					openLabel = activity.getString(R.string.open);
				}
				
				// Runs on the UI thread before the scan. Setting scanTaskRunning here makes
				// ConnectionDetailsScanReceiver skip broadcasts until the updater clears the flag.
				protected void onPreExecute() {
					activity.scanTaskRunning = true;
					// A new list is made only while no spinner exists, so positions in
					// ssidPositions count from 0 in ssidList.
					if(activity.ssidSpinner == null) {
						activity.ssidList = new ArrayList<String>(); 
					}
				}
		
				protected void publishResults(Void result) {
					activity.runOnUiThread(new ConnectionScanUpdater(this));
		        }

				protected Void doInBackground(Void... params) {
					return scanNetworks(params);
				}
	   
				protected Void scanNetworks(Void... params) {

					try {
							// The vendor table is loaded on first need and kept in AppGlobals, so
							// later scans reuse it.
							if(AppGlobals.vendorMap == null) {
								AppGlobals.vendorMap = AppHelper.loadVendorMap(activity);
							}
							
							// Connection info is read only while the cached value is null, so
							// later scans reuse the same snapshot.
							if(activity.wifiInfo == null) {
								activity.wifiInfo = activity.wifiManager.getConnectionInfo();
							}
							  
							List<ScanResult> scanResults = activity.wifiManager.getScanResults();
							
							int nextPosition = 0;
							
							for(int i=0; i<scanResults.size(); i++) { 
					    		ScanResult result = scanResults.get(i);
					    		String vendor = ""; 
					    		try {
					    			// The key is the BSSID's first six hex digits in upper case,
					    			// for example "00:1a:2b:33:44:55" gives "001A2B"; a missing
					    			// entry or a bad BSSID gives "-".
					    			vendor = (String) AppGlobals.vendorMap.get(result.BSSID.replaceAll(":", "").toUpperCase(Locale.US).subSequence(0, 6));
					    			if(vendor == null) vendor = "-";
					    		} catch(Exception e) {
					    			vendor = "-";
					    		}
					    		// A result counts as connected only if its BSSID equals the
					    		// current connection's and that connection has an SSID other than
					    		// "0x" or a BSSID that is not all zeros.
					    		if(activity.wifiInfo != null && activity.wifiInfo.getBSSID() != null && activity.wifiInfo.getBSSID().contentEquals(result.BSSID) && ((activity.wifiInfo.getSSID() != null && !activity.wifiInfo.getSSID().contentEquals("0x")) || (activity.wifiInfo.getBSSID() != null && !activity.wifiInfo.getBSSID().contentEquals("00:00:00:00:00:00")))) {
					    			connected = true;
					    		} else {
					    			connected = false;
					    		}
					    		if(result.SSID.contentEquals(activity.ssid)) {
					    			try {
					    				// Among several access points with this SSID, the
					    				// strongest wins; an equal level keeps the one seen first.
					    				if(bestSignal < result.level) {
					    					bestSignal = activity.signalLevel = result.level;
					    					String security = result.capabilities;
					    					if(security != null && security.contentEquals("[ESS]")) {
					    						security = openLabel;
					    		  	     	}  
				    			  	     	summaryHtml = "<b>"+activity.getString(R.string.network)+":</b> " + result.SSID + "<br><b>BSSID:</b> " + result.BSSID + "<br><b>"+activity.getString(R.string.security)+":</b> " + security + "<br><b>"+activity.getString(R.string.channel)+":</b> " + WifiReflectionUtils.channelFromFrequency(result.frequency) + "<br><b>"+activity.getString(R.string.frequency)+":</b> "+result.frequency+" MHz<br><b>"+activity.getString(R.string.manufacturer)+":</b> " + vendor + "<br><b>"+activity.getString(R.string.signal_strength)+":</b> " + result.level + " dBm<br>";
				  			    		// Connection details are written only for the connected
				  			    		// access point and only while speedInitialized is false;
				  			    		// they go into activity.output, which
				  			    		// ConnectionDetailsSsidListener clears on each selection.
				  			    		if(connected && !activity.speedInitialized) {
				  			    			// leaseDuration is in seconds and is shown in whole
				  			    			// hours, for example 86400 gives 24 h.
				  			    			activity.output = "<b>"+activity.getString(R.string.status)+":</b> "+activity.getString(R.string.connected)+"<br><b>"+activity.getString(R.string.ip_address)+":</b> " + WifiReflectionUtils.intToIpAddress(activity.wifiManager.getConnectionInfo().getIpAddress()) + "<br><b>DNS:</b> " + WifiReflectionUtils.intToIpAddress(activity.wifiManager.getDhcpInfo().dns1) + ", "+ WifiReflectionUtils.intToIpAddress(activity.wifiManager.getDhcpInfo().dns2) + "<br><b>"+activity.getString(R.string.link_speed)+":</b> "+activity.wifiManager.getConnectionInfo().getLinkSpeed()+" Mbps<br><b>"+activity.getString(R.string.dhcp_server)+":</b> " + WifiReflectionUtils.intToIpAddress(activity.wifiManager.getDhcpInfo().serverAddress) + "<br><b>"+activity.getString(R.string.dhcp_lease)+":</b> " + activity.wifiManager.getDhcpInfo().leaseDuration/3600 + " h<br>";
				  			    			// fetchPublicIp is called here on the background
				  			    			// thread.
				  			    			activity.loadLine("<b>"+activity.getString(R.string.external_ip_address)+":</b> " + activity.fetchPublicIp() + "<br>");
				  			    			String[] proxy = WifiReflectionUtils.getSystemProxy(activity);
				  			    			// Proxy lines appear only when a proxy is reported;
				  			    			// the bypass list at index 2 is added only when it is
				  			    			// neither null nor empty.
				  			    			if(proxy != null) {
				  			    				activity.loadLine("<b>"+activity.getString(R.string.proxy_host_name)+":</b> " + proxy[0] + "<br>");
				  			    				activity.loadLine("<b>"+activity.getString(R.string.proxy_port)+":</b> " + proxy[1] + "<br>");
				  			    				if(proxy[2] != null && !proxy[2].contentEquals("")) {
				  			    					activity.loadLine("<b>"+activity.getString(R.string.bypass_proxy_for)+":</b> " + proxy[2] + "<br>");
				  			    				}
				  			    			}
				  			    			
				  			    		}
				  			    	}
					    			} catch(Exception e) {}
					    		}
					    		//track spinner position for each SSID
					    		if(activity.ssidSpinner == null && !activity.ssidList.contains(result.SSID)) {
					    			// Only the first occurrence of each SSID is recorded, so
					    			// nextPosition equals its position in ssidList.
					    			ssidPositions.put(result.SSID, nextPosition);
					    			activity.ssidList.add(result.SSID); 
					    			nextPosition++;
					    		}
							}
					
					} catch(Exception e) {
							
							// signalLevel falls to -100, which the updater turns into a gauge
							// value of 0.
							activity.signalLevel = -100;	//on failure fall back to the weakest signal
							// The post-increment check means only the first two failures per
							// activity are reported to ACRA.
							if(activity.errorCount++ < 2) {
								ACRA.getErrorReporter().handleException(e);
							}
					}
					return null;		
				}
				
				protected void onPostExecute(Void result) { 
		        	// onPostExecute already runs on the UI thread, and publishResults posts the
		        	// updater there too.
		        	publishResults(result);
		        }
}
