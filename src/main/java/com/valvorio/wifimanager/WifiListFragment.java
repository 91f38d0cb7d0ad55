/*
 * Shows nearby Wi-Fi networks in an expandable list grouped by SSID, and adds network
 * configurations that arrive as intent extras. On each resume, setupSpinners rebuilds the shared
 * state: the WifiManager, the flat networks list, the two group maps and the scan timer.
 * startScanning then either asks the user to turn Wi-Fi on or registers two broadcast receivers,
 * starts a scan and refreshes the home-screen widget; onPause undoes the registration through
 * stopScanning. addNetworkEntry passes each entry to the UI thread, and the filter, sort and group
 * helpers rewrite networks, networkGroups and expandableGroups in place. connectFromIntent builds
 * a WifiConfiguration for the requested security type, with DHCP or static addressing.
 */
package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valvorio.wifimanager.widget.WidgetProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.acra.ACRA;

public class WifiListFragment extends Fragment {

	HashMap savedNetworkIds;
	
	Animation loadingAnimation;
	
	/**
	 * Non-null only between the registration in startScanning and stopScanning, which unregisters
	 * and then clears it so a second stopScanning call has nothing to unregister.
	 */
	private WifiListScanReceiver scanResultsReceiver;
	private ConnectionStateReceiver wifiStateReceiver;
	
	/**
	 * Set false by setupSpinners on every resume and by the pre-21 static-IP connect paths once
	 * their configuration is saved.
	 */
	boolean listBuilt;
	/**
	 * Cleared by rescan just before it starts a scan; set true by the pre-21 static-IP paths right
	 * before their own startScan call.
	 */
	boolean scanRequested;
	boolean wifiEnableHandled;
	boolean pendingRescanDone;
	boolean scanOnNextConnect;
	
	/**
	 * Both maps key lists of NetworkItem by position 0 to n-1. Each list in networkGroups holds
	 * one SSID. expandableGroups reuses those keys for groups with more than one member only.
	 */
	HashMap networkGroups;
	HashMap expandableGroups;
	
	/**
	 * Flat list that reorderNetworks, keepInRangeNetworks and sortNetworks rewrite in place. Each
	 * builds a temporary list, then clears this one and adds the entries back, so anything holding
	 * a reference to this list sees the result.
	 */
	ArrayList<NetworkItem> networks;
	WifiManager wifiManager;
	/**
	 * isConnectedToNetwork reports false while this is null, and showConnectedDialog reads the
	 * BSSID from it rather than from a fresh getConnectionInfo call.
	 */
	WifiInfo connectionInfo;
	Activity activity;
	WifiExpandableListAdapter networkAdapter;
	ExpandableListView networkListView;
	Spinner networkTypeSpinner;
	Spinner sortSpinner;
	int networkTypePosition;
	/**
	 * Shared by every catch block in connectFromIntent. The post-increment compares the old value,
	 * so only the first two failures go to ACRA: 0 < 2 and 1 < 2 report, then 2 < 2 stops
	 * reporting for this instance.
	 */
	int errorCount;
	private Button enableButton;
	ProgressBar progressBar;
	
	/**
	 * Raw comparators kept static so every instance shares one copy; sortNetworks applies
	 * nameComparator first and levelComparator second.
	 */
	private static Comparator connectedFirstComparator = new ConnectedFirstComparator();
	static Comparator levelComparator = new LevelComparator();
	static Comparator nameComparator = new NameComparator();
	
	/**
	 * Once true, showEnableWifiDialog does nothing for the rest of this fragment's life. It is set
	 * only after show() returns, so a failure while the dialog is being built lets a later call
	 * try again.
	 */
	private boolean enableDialogShown;
	
	/**
	 * Set together with scanRequested by the pre-21 static-IP paths after the configuration is
	 * saved, and by DisconnectClickListener.
	 */
	boolean connectPending;
	
	/**
	 * Replaced by a new timer on every setupSpinners call. The old one is cancelled by
	 * stopScanning in onPause, before onResume creates the next.
	 */
	private CountDownTimer scanTimer;
	
	/**
	 * Static, so the value is shared by every instance of this fragment in the process.
	 */
	static int connectedNetworkId;
	
	String pendingVendor;
	String pendingSsid;
	/**
	 * Set true at the start of every connectFromIntent call, before the extras are read.
	 */
	boolean connectAttempted;
	boolean scanTaskRunning;
	
	HorizontalScrollView scrollMenu;

	/**
	 * The layout is inflated with a null parent, so layout parameters from a container are not
	 * applied to the root. The activity is captured here, and every later method uses this field
	 * for receivers, dialogs and views.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_wifi_ext_list, null);
		
		scrollMenu = (HorizontalScrollView) mainView.findViewById(R.id.scrool_menu);
		networkListView = (ExpandableListView) mainView.findViewById(R.id.list1);
		
		activity = getActivity();
		
		TextView textTop = (TextView) mainView.findViewById(R.id.textview1);
		TextView textBottom = (TextView) mainView.findViewById(R.id.textview2);
		
		// Marks both text views as selected, which lets them scroll as a marquee if their layout
		// sets that ellipsize mode.
		textTop.setSelected(true);
		textBottom.setSelected(true);
		
		networkTypeSpinner = (Spinner) mainView.findViewById(R.id.spinner1);
		sortSpinner = (Spinner) mainView.findViewById(R.id.spinner2);
	    
	    // Recreated empty each time the view is created.
	    savedNetworkIds = new HashMap<>();
		
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
	}
	
	/**
	 * Runs from onResume before startScanning, which needs the wifiManager and scanTimer created
	 * here. Every call replaces the group maps, the networks list and the timer, so entries from
	 * before a pause are dropped.
	 */
	protected void setupSpinners() {
		
		wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		
		networkGroups = new HashMap<Integer, ArrayList>();
		expandableGroups = new HashMap<Integer, ArrayList>();
		networks = new ArrayList<NetworkItem>();
		
		// The fragment and the two numbers 1200000 and 7000 go to the timer's constructor. The
		// timer is only created here; startScanTimer starts it.
		scanTimer = new WifiListScanTimer(this, 1200000, 7000);
		
		//setup spinner for network types
		ArrayAdapter<CharSequence> networkTypeAdapter = ArrayAdapter.createFromResource(activity,
	        R.array.networks_types_array, R.layout.spinner_layout);
		networkTypeAdapter.setDropDownViewResource(R.layout.spinner_layout_2);
		// Both spinners get a listener that holds this fragment, so a change of selection can act
		// on the list state kept here.
		networkTypeSpinner.setOnItemSelectedListener(new NetworkTypeSpinnerListener(this));
		networkTypeSpinner.setAdapter(networkTypeAdapter);
				
		 //setup spinner for sorting the list
		ArrayAdapter<CharSequence> sortAdapter = ArrayAdapter.createFromResource(activity,
				   R.array.networks_sort_array, R.layout.spinner_layout_3);
				sortAdapter.setDropDownViewResource(R.layout.spinner_layout_4);
				sortSpinner.setOnItemSelectedListener(new SortSpinnerListener(this));
				sortSpinner.setAdapter(sortAdapter);
				
		// Marks the list as not built after every resume.
		listBuilt = false;
	}
	
	/**
	 * Each call must be followed by stopScanning before the next one, because the receiver fields
	 * keep only the latest registration and stopScanning unregisters only those. The dialog path
	 * runs only when Wi-Fi is off and not already turning on, so a device that is enabling goes
	 * straight to scanning.
	 */
	final void startScanning() {
		try {
			if (!wifiManager.isWifiEnabled() && wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {

				showEnableWifiDialog();

			} else {
				
				// Both receivers list SCAN_RESULTS_AVAILABLE_ACTION, so each scan-results
				// broadcast reaches both of them.
				scanResultsReceiver = new WifiListScanReceiver(this);
				wifiManager.startScan();
				activity.registerReceiver(scanResultsReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
				
				wifiStateReceiver = new ConnectionStateReceiver(this);
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
				intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
				intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
				intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
				intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
				
				activity.registerReceiver(wifiStateReceiver, intentFilter);
				
				// The toggle is looked up in the activity's view tree; the periodic scan timer
				// starts only when it is checked.
				ToggleButton scanTimerButton = (ToggleButton) activity.findViewById(R.id.toggleButton1);
				if (scanTimerButton.isChecked()) {
					startScanTimer();
					}
				
				// Rebuilds the widget's RemoteViews with one background change and three click
				// intents from WidgetProvider, then pushes them out. An exception at any step, for
				// example a null toggle, skips the rest without notice, and receivers registered
				// before it stay registered.
				RemoteViews remoteViews = new RemoteViews(activity.getApplicationContext().
						getPackageName(), R.layout.widget_layout);
				
				remoteViews.setInt(R.id.imageView3, "setBackgroundResource",
						R.drawable.widget_btn_2);				
				
				remoteViews.setOnClickPendingIntent(R.id.imageView2,
		                WidgetProvider.buildFirstButtonIntent(activity));
				remoteViews.setOnClickPendingIntent(R.id.imageView3,
		                WidgetProvider.buildSecondButtonIntent(activity));
				remoteViews.setOnClickPendingIntent(R.id.wdget_layout1,
		                WidgetProvider.buildLayoutIntent(activity));
				
				
		        WidgetProvider.updateWidget(activity, remoteViews);  
				
			}
		} catch (Exception error) { }
	}
	
	
	/**
	 * Can be called without a prior startScanning: the null checks skip any receiver that is not
	 * registered. If the first unregister throws, the rest of the block is skipped and the fields
	 * keep their values.
	 */
	protected void stopScanning() {
		try {
			if (scanTimer != null) {
				scanTimer.cancel();
			}
			
			if (scanResultsReceiver != null) {
				activity.unregisterReceiver(scanResultsReceiver);
			}
			
			scanResultsReceiver = null;
			
			if (wifiStateReceiver != null) {
				activity.unregisterReceiver(wifiStateReceiver);
			}
			
			wifiStateReceiver = null;
			
		} catch (Exception error) { }
	}
	
	/**
	 * Can be called from any thread; runOnUiThread runs the runnable at once on the UI thread, or
	 * queues it there from another thread, so the list changes it makes happen on the main thread.
	 */
	final void addNetworkEntry(Drawable icon, String ssid,
			String bssid, String security, String channel,
			String manufacturer, int level, boolean connected) {
			
			Runnable runnable = new ScanResultRunnable(this, icon, ssid, bssid, security, channel, manufacturer, level, connected);
			activity.runOnUiThread(runnable);
		
	}
	
	
	/**
	 * Stable split by level: entries above -1000 keep their order and come first, then entries
	 * below -1000. An entry at exactly -1000 matches neither loop and is dropped. Example:
	 * [A(-50), B(-1200), C(-70), D(-1000)] becomes [A, C, B].
	 */
	final void reorderNetworks() {
		
		try {
			
		//entries above -1000 first, then entries below -1000
		ArrayList networksTemp = new ArrayList<NetworkItem>();
		for (int i = 0; i < networks.size(); i++) {
			if (networks.get(i).level > -1000) {
				networksTemp.add(networks.get(i));
			}
		}
		for (int i = 0; i < networks.size(); i++) {
			if (networks.get(i).level < -1000) {
				networksTemp.add(networks.get(i));
			}
		}
		networks.clear();
		networks.addAll(networksTemp);
		networksTemp.clear();
		
	} catch (Exception error) { }

	}
	
	/**
	 * Moves the group that holds the connected network to key 0, shifts the others up one key in
	 * their old order, and rebuilds expandableGroups for the new keys. Returns true once a
	 * connected item is found, even if a later step throws. Example: {0:[A], 1:[B1,B2], 2:[C]}
	 * with B2 connected becomes {0:[B1,B2], 1:[A], 2:[C]}, and expandableGroups becomes {0}.
	 */
	@SuppressWarnings("unchecked")
	final boolean updateConnectedGroup() {
		
		boolean result = false;
		
		try {
			
		ArrayList group = null;
		boolean itemFound = false;
		
		HashMap reordered = new HashMap<Integer, ArrayList>();
		// Reads keys 0 to size-1, so networkGroups must have no gaps in its keys. A missing key
		// gives a null group, which throws; the catch then returns false and changes nothing. When
		// the loop breaks, group still points at the matching group.
		for (int i = 0; i < networkGroups.size(); i++) {
			group = (ArrayList)(networkGroups.get(i));
			if (group.size() > 1) {
				for (NetworkItem item : (ArrayList<NetworkItem>)group) {
					if (item.connected) {
						itemFound = true;
						break;
					}
				}
				if (itemFound) { break; }
			} else {
				// A single-member group is checked at index 0 only.
				if (group.get(0) != null && ((NetworkItem)(group.get(0))).connected) {
					itemFound = true;
					break;
				}
			}
		}
		
		if (itemFound) { result = true;
			//put this group on position 0
			reordered.put(0, group);
			// expandableGroups uses the same keys as networkGroups but only for groups with more than
			// one member, so its keys can have gaps. Example: {0: [B1, B2], 1: [A], 2: [C1, C2]}
			// gives visible keys 0 and 2.
			expandableGroups.clear();
			if (group.size() > 1) { expandableGroups.put(0, group); }
			int position = 1;
			for (int i = 0; i < networkGroups.size(); i++) {
				// Skips the connected group by identity, since it already sits at key 0, and skips
				// any null slot. Each kept group takes the next key from 1.
				if (networkGroups.get(i) == null || networkGroups.get(i) == group) { continue; }
				if (((ArrayList)(networkGroups.get(i))).size() > 1) {
					expandableGroups.put(position, networkGroups.get(i));
				}
				reordered.put(position, networkGroups.get(i));
				position++;
			}
			networkGroups.clear();
			networkGroups.putAll(reordered);
			// Pushes both rebuilt maps to the adapter. groupNetworksByName does not call setData
			// itself.
			networkAdapter.setData(networkGroups, expandableGroups);
		}
		
		} catch (Exception error) { }
		
		return result;
		
	}
	
	/**
	 * Groups networks by SSID in order of first appearance. The first entry for an SSID always
	 * starts its group, and later entries join it only with a level above -1000. Example: A(-40),
	 * A(-1500), A(-55), B(-60) gives {0: [A(-40), A(-55)], 1: [B(-60)]}, and only key 0 goes into
	 * expandableGroups.
	 */
	final void groupNetworksByName() {

		try {
			
		networkGroups.clear();
		expandableGroups.clear();
		
		// groupNames keeps the order in which SSIDs were first seen, and groupsBySsid gives each
		// SSID its one list. groupPositions is only appended to.
		String SSID = null;
		ArrayList groupNames = new ArrayList<String>();
		ArrayList<Integer> groupPositions = new ArrayList<Integer>();
		int groupPosition = 0;
		HashMap groupsBySsid = new HashMap<String, ArrayList>();
		
		//put networks into same SSID groups
		for (NetworkItem network : networks) {
			SSID = network.ssid;
			// groupPosition always equals groupNames.size() here, because it grows exactly when a
			// new name is added below, so a new group lands at the key its name will take.
			if (!groupsBySsid.containsKey(SSID)) {
				ArrayList ssidGroup = new ArrayList<NetworkItem>();
				ssidGroup.add(network);
				groupsBySsid.put(SSID, ssidGroup);
				networkGroups.put(groupPosition, ssidGroup);
			} else if (network.level > -1000) {
				ArrayList ssidGroup = (ArrayList) groupsBySsid.get(SSID);
				ssidGroup.add(network);
				groupsBySsid.put(SSID, ssidGroup);
				networkGroups.put(groupNames.indexOf(SSID), ssidGroup);
			} 
			// HashMap and ArrayList both accept null, so a null SSID forms its own group as well.
			if (!groupNames.contains(SSID)) {
				groupNames.add(SSID);
				groupPositions.add(groupPosition);
				groupPosition++;
			}		
			
		}
		
		// Second pass writes keys from 0 upward in groupNames order, so each SSID's final
		// group sits at the index where its name was first seen.
		int position = 0;
		
		for (String groupName : (ArrayList<String>)groupNames) {
			// If one name throws, it is skipped without advancing position, and every later group
			// moves down one key.
			try {
				if (((ArrayList<NetworkItem>)(groupsBySsid.get(groupName))).size() > 1) {
					expandableGroups.put(position, groupsBySsid.get(groupName));
				}
				networkGroups.put(position, groupsBySsid.get(groupName));
				position++;
			} catch (Exception error) { continue; }
		}
		
		// Clearing this map does not affect the lists, which stay referenced from networkGroups
		// and expandableGroups.
		groupsBySsid.clear();
		
		} catch (Exception error) { }
	}
	
/**
 * Shows the custom enable-Wi-Fi dialog at most once per fragment instance. Its two buttons and
 * back key get listeners that hold this fragment and, for the buttons, the dialog.
 */
private void showEnableWifiDialog() {
		
		if (!enableDialogShown) {
			
			//show popup dialog requesting the user to enable WIFI
			  Dialog enableDialog = new Dialog(activity);
			  try {
					// requestWindowFeature has to come before setContentView, which is why it runs
					// first. Its own try lets the dialog go on if the title feature cannot be
					// removed.
					enableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			  } catch (Exception error) { }
		      enableDialog.setContentView(R.layout.custom_dialog_30);
		      enableDialog.getWindow()
		          .setBackgroundDrawableResource(R.drawable.transp_backgr);
		      
		      ((TextView) enableDialog.findViewById(R.id.dMessage)).setText(R.string.ask_to_enable_wifi);
		      
		      try {
		      
		      ((ImageView) enableDialog.findViewById(R.id.imageView1)).
		      setBackgroundResource(R.drawable.ic_launcher);
		      
		      // The dialog's button goes into the shared enableButton field, which
		      // enableWifiAndWait later hides. showEnableButton can replace it with the activity's
		      // own button1.
		      enableButton = (Button) enableDialog.findViewById(R.id.button1);
		      enableButton.setOnClickListener(new EnableDialogEnableListener(
		          this, enableDialog));
		      Button negativeButton = (Button) enableDialog.findViewById(R.id.button2);
		      negativeButton.setOnClickListener(new EnableDialogCancelListener(this, 
		    		  enableDialog));
		      
		      AppHelper.applyFont(enableButton, activity);
			  AppHelper.applyFont(negativeButton, activity);
			  AppHelper.applyFont((TextView) enableDialog.findViewById(R.id.textView1), activity);
			  AppHelper.applyFont((TextView) enableDialog.findViewById(R.id.dMessage), activity);
		      enableDialog.setOnKeyListener(new EnableDialogBackKeyListener(this));
		      
		      
		      enableDialog.show();
		      
		      enableDialogShown = true;
		      
		} catch (Exception error) { }	
			
		}
	}
	
	/**
	 * Uses button1 from the activity layout, not from the dialog, and stores it in enableButton.
	 * The loading bar is hidden only if the layout has one.
	 */
	final void showEnableButton() {
		
		try {
		
		enableButton = (Button) activity.findViewById(R.id.button1);
		enableButton.setVisibility(View.VISIBLE);
		enableButton.setOnClickListener(new EnableWifiClickListener(this));
		
		progressBar = (ProgressBar) activity.findViewById(R.id.barloading);
		if (progressBar != null) {
		progressBar.setVisibility(View.GONE);
		}
		
		AppHelper.applyFont(enableButton, activity);
		
		} catch (Exception error) { }
		
	}
	
	/**
	 * Hides whichever button enableButton last held. If no button was ever assigned, the call
	 * throws before setWifiEnabled, so Wi-Fi is not switched on. The WifiEnableTimer gets this
	 * fragment and the values 15000 and 1500.
	 */
	final void enableWifiAndWait() {
		
		try {
		
		progressBar = (ProgressBar) activity.findViewById(R.id.barloading);
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			}
		
		enableButton.setVisibility(View.GONE);
		wifiManager.setWifiEnabled(true);
		Toast toast = Toast.makeText(activity, activity.getString(R.string.please_wait), Toast.LENGTH_LONG);
		toast.show();
		
		CountDownTimer timer = new WifiEnableTimer(this, 15000, 1500);
		timer.start();
		
		} catch (Exception error) { }
	}
	
	/**
	 * scanRequested is cleared before the scan starts.
	 */
	protected void rescan() {
		
		try {
		
		scanRequested = false;
		wifiManager.startScan();
		
		} catch (Exception error) { }
		
	}
	
	/**
	 * scanTimer is null until setupSpinners has run; a call before then throws and is ignored.
	 */
	protected void startScanTimer() {
		
		try {
		
		scanTimer.start();
		
		} catch (Exception error) { }
	}
	
	protected void stopScanTimer() {
		
		try {
		
		scanTimer.cancel();
		
		} catch (Exception error) { }
		
	}
	
	/**
	 * Flips the toggle and the timer together, so the checked state keeps matching whether the
	 * timer runs. A missing toggle throws and changes neither.
	 */
	protected void toggleScanTimer() {
		
		try {
		
		ToggleButton scanTimerButton = (ToggleButton) activity.findViewById(R.id.toggleButton1);
		if (scanTimerButton.isChecked()) {
			scanTimerButton.setChecked(false);
			stopScanTimer();
			} else {
				scanTimerButton.setChecked(true);
				startScanTimer();
			}
		} catch (Exception error) { }
	}
	
	/**
	 * Reads the extras and branches on the security string in a fixed order: contains WPA-PSK or
	 * WPA2-PSK, then contains EAP, then contains WEP, then exactly equals none. A string that
	 * matches an earlier test never reaches a later one. A non-null ipIddress extra selects static
	 * addressing: API 21 and up use setStaticIpConfiguration, older levels set each field through
	 * WifiReflectionUtils. A missing security extra throws and is reported like other failures.
	 */
	@SuppressLint("NewApi")
	protected void connectFromIntent(Intent intent) {
		
		try {
			
		// Read before any disconnect call, so it reflects the state from before this attempt.
		boolean wasConnected = isConnectedToNetwork();
		
		connectAttempted = true;
		
		Bundle data = intent.getExtras();
		
		if (data != null) {
			
			if (data.getString("security").contains("WPA-PSK") || data.getString("security").contains("WPA2-PSK")) {
				
			//add WPA/WPA2 network
				if (data.getString("ipIddress") == null) {
				
				String SSID = data.getString("ssid");
				String password = data.getString("password");
				String proxyServer = data.getString("proxyHost");
				
				WifiConfiguration wifiConfig = new WifiConfiguration();
				// WifiConfiguration takes SSID and pre-shared key as text inside double quotes.
				// Example: ssid Home is stored as "Home", with the quotes.
				wifiConfig.SSID = "\"" + SSID + "\""; 			 
			    wifiConfig.preSharedKey = "\"" + password + "\"";
			    			   
			    // addNetwork returns -1 when the configuration is refused; the DHCP paths then do
			    // nothing further. The static-IP paths go on without this check.
			    int netId = wifiManager.addNetwork(wifiConfig);
			    
			    if (netId != -1) {
			    // Disconnects first, sets any proxy on the new id, then enableNetwork with true
			    // turns off the other saved networks before reconnect.
			    wifiManager.disconnect();
			    
			    if (proxyServer != null) {
			    	applyProxy(data, netId);
			    }
			    
			    wifiManager.enableNetwork(netId, true);
			    wifiManager.reconnect();
			   }
				
				} 
				
				if (data.getString("ipIddress") != null) {
					
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){  
					    
						//specify WPA configuration
					    String SSID = data.getString("ssid");
						String password = data.getString("password");
						String proxyServer = data.getString("proxyHost");
						
						WifiConfiguration wifiConfig = new WifiConfiguration();
						wifiConfig.SSID = "\"" + SSID + "\""; 			 
					    wifiConfig.preSharedKey = "\"" + password + "\"";
					    
					    // Unlike the DHCP path, this one makes no reconnect call after enabling
					    // the network.
					    int netId = wifiManager.addNetwork(wifiConfig);			    
					    wifiManager.disconnect();
					    
					    if (proxyServer != null) {
					    	applyProxy(data, netId);
					    }
					    
					    wifiManager.enableNetwork(netId, true);
					    
					    WifiConfiguration storedConfig = null;
					    
					    // The stored configuration is looked up again by netId so the static
					    // settings go to the copy the system holds. If none matches, storedConfig
					    // stays null and is passed on as it is.
					    List<WifiConfiguration> listWifiConfig = wifiManager.getConfiguredNetworks();
					    
					    for (WifiConfiguration wifiConf : listWifiConfig) {
					    	
					    	if (wifiConf.networkId == netId) {
					    		storedConfig = wifiConf;
					    		break;
					    	}					    	
					    	
					    }
					    
					    try {
					    	
					    	// A missing or non-numeric netPrefix throws here and is reported. The
					    	// network has already been added and enabled, so it stays in place
					    	// without the static settings.
					    	int networkPrefix = Integer.parseInt(data.getString("netPrefix"));
					    	
					    	InetAddress staticIp = InetAddress.getByName(data.getString("ipIddress"));
						    
						    InetAddress gateway = InetAddress.getByName(data.getString("gateway"));
						    
						    InetAddress dns1 = InetAddress.getByName(data.getString("dns1"));
						    
						    InetAddress dns2 = InetAddress.getByName(data.getString("dns2"));
						    
						    // Both DNS entries are always passed, even when dns2 is absent.
						    InetAddress[] dnses = {dns1, dns2};
						    
						    WifiReflectionUtils.setStaticIpConfiguration(wifiManager,
						       storedConfig, staticIp, networkPrefix, gateway, dnses);
					    	
					    } catch (Exception error) { if (errorCount++ < 2) ACRA.getErrorReporter().handleException(error); }
						
					    
									    		    
					} else {
					
						//older devices
						
						//specify WPA configuration
					    String SSID = data.getString("ssid");
						String password = data.getString("password");
						String proxyServer = data.getString("proxyHost");
						
						WifiConfiguration wifiConfig = new WifiConfiguration();
						wifiConfig.SSID = "\"" + SSID + "\""; 			 
					    wifiConfig.preSharedKey = "\"" + password + "\"";
					    
					    int netId = wifiManager.addNetwork(wifiConfig);			    
					    wifiManager.disconnect();
					    
					    if (proxyServer != null) {
					    	applyProxy(data, netId);
					    }
					    
					    wifiManager.enableNetwork(netId, true);
					    
					    WifiConfiguration storedConfig = null;
					    
					    List<WifiConfiguration> listWifiConfig = wifiManager.getConfiguredNetworks();
					    
					    for (WifiConfiguration wifiConf : listWifiConfig) {
					    	
					    	if (wifiConf.networkId == netId) {
					    		storedConfig = wifiConf;
					    		break;
					    	}					    	
					    	
					    }
					    
					    try {
					    	
					    	// Sets the assignment mode, address with prefix, gateway route and DNS
					    	// list on storedConfig, then updateNetwork pushes it and
					    	// saveConfiguration writes it to storage.
					    	WifiReflectionUtils.setIpAssignment("STATIC", storedConfig);
							int networkPrefix = Integer.parseInt(data.getString("netPrefix"));
							WifiReflectionUtils.setLinkAddress(InetAddress.getByName(data.getString("ipIddress")), networkPrefix, storedConfig);
							WifiReflectionUtils.setRoute(InetAddress.getByName(data.getString("gateway")), storedConfig);
							
							ArrayList<InetAddress> dns = new ArrayList<InetAddress>();
							dns.add(InetAddress.getByName(data.getString("dns1")));
							dns.add(InetAddress.getByName(data.getString("dns2")));
							WifiReflectionUtils.setDnsServers(dns, storedConfig);
							wifiManager.updateNetwork(storedConfig);
							wifiManager.saveConfiguration();
							// These flags are set only once the save has gone through; a failure
							// on an earlier line leaves them as they were.
							listBuilt = false;
							connectPending = true;
							scanRequested = true;
							wifiManager.startScan();
					    	
					    } catch (Exception error) { if (errorCount++ < 2) ACRA.getErrorReporter().handleException(error); }
					    
					    
					}
					
				}
			
				
			} else 
				
			if (data.getString("security").contains("EAP")) {
				
			// The whole condition holds for API 18 and up and for levels below FROYO. Levels from
			// FROYO through 17 take the reflection branch further down.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 || (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO
					|| Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH
					|| Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
					|| Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2))
			{
				
				//WifiEnterpriseConfig is available from API 18
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					
					String anonymousIdentity = null;
					// PEAP is the default. Each name is compared in turn, so an unknown name, or
					// no extra at all, leaves PEAP in place. Example: TTLS selects Eap.TTLS.
					int eapMethod = WifiEnterpriseConfig.Eap.PEAP;
					
					if (data.getString("eapMethod") != null) {
						String eapMethodName = data.getString("eapMethod");
						if (eapMethodName.contentEquals("PEAP")) {
							eapMethod = WifiEnterpriseConfig.Eap.PEAP;
						}
						if (eapMethodName.contentEquals("TLS")) {
							eapMethod = WifiEnterpriseConfig.Eap.TLS;
						}
						if (eapMethodName.contentEquals("TTLS")) {
							eapMethod = WifiEnterpriseConfig.Eap.TTLS;
						}
						if (eapMethodName.contentEquals("PWD")) {
							eapMethod = WifiEnterpriseConfig.Eap.PWD;
						}
						if (eapMethodName.contentEquals("SIM")) {
							eapMethod = WifiEnterpriseConfig.Eap.SIM;
						}
						if (eapMethodName.contentEquals("AKA")) {
							eapMethod = WifiEnterpriseConfig.Eap.AKA;
						}
					}
					
					// Numbers 0, 1 and 2 become NONE, PAP and MSCHAP. Any other number goes to
					// setPhase2Method unchanged.
					int phase2Authentication = data.getInt("phase2Auth", 0);
					if (phase2Authentication == 0) {
						phase2Authentication = WifiEnterpriseConfig.Phase2.NONE;
					}
					if (phase2Authentication == 1) {
						phase2Authentication = WifiEnterpriseConfig.Phase2.PAP;
					}
					if (phase2Authentication == 2) {
						phase2Authentication = WifiEnterpriseConfig.Phase2.MSCHAP;
					}
					
					String identity = intent.getExtras().getString("identity");
					if (data.getString("anonymous_identity") != null) {
						anonymousIdentity = intent.getExtras().getString("anonymous_identity");
					}
					// The EAP branches read the password under the key passowrd, while the PSK and
					// WEP branches read password. A sender must use the key each branch reads.
					String password = data.getString("passowrd");
					
					WifiEnterpriseConfig enterpriseConfig = new WifiEnterpriseConfig();
					if (identity != null) {
						enterpriseConfig.setIdentity(identity);
					}
					if (anonymousIdentity != null) {
						enterpriseConfig.setAnonymousIdentity(anonymousIdentity);
					}
					enterpriseConfig.setPassword(password);
					enterpriseConfig.setEapMethod(eapMethod);
					enterpriseConfig.setPhase2Method(phase2Authentication);
					
					String SSID = data.getString("ssid");
					
					WifiConfiguration wifiConfig = new WifiConfiguration();
					wifiConfig.SSID = "\"" + SSID + "\"";
					// Both WPA_EAP and IEEE8021X key management are allowed, and the enterprise
					// settings go on the configuration before it is added.
					wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
					wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
					wifiConfig.enterpriseConfig = enterpriseConfig;
					
					// netId is not checked here before disconnect, enable and reconnect.
					int netId = wifiManager.addNetwork(wifiConfig);
					wifiManager.disconnect();
					wifiManager.enableNetwork(netId, true);
					wifiManager.reconnect();
					
				}
				
			} else {
				
				//set the enterprise fields through reflection
				String SSID = data.getString("ssid");
				String identity = data.getString("identity");
				String anonymousIdentity;
				if(data.getString("anonymous_identity") != null) {
					anonymousIdentity = data.getString("anonymous_identity");
				} else {
					anonymousIdentity = null;
				}
				String password = data.getString("passowrd");
				
				WifiConfiguration wcfg = new WifiConfiguration();
				wcfg.SSID = "\"" + SSID + "\"";
				
				wcfg.allowedKeyManagement.clear();
				wcfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
				wcfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
				wcfg.allowedGroupCiphers.clear();
				wcfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				wcfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				wcfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
				wcfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
				wcfg.allowedPairwiseCiphers.clear();
				wcfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
				wcfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
				wcfg.allowedProtocols.clear();
				wcfg.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
				wcfg.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
				
				try {
					// Looks for the nested EnterpriseField class. When it exists, each enterprise
					// field holds an object that takes its value through setValue; when it does
					// not, the fields are written directly as strings.
					Class<?>[] wcClasses = WifiConfiguration.class.getClasses();
					Class<?> wcEnterpriseField = null;
					
					for(Class<?> wcClass : wcClasses)
					if(wcClass.getName().equals(
					"android.net.wifi.WifiConfiguration$EnterpriseField"))
					{
						wcEnterpriseField = wcClass;
						break;
					}
					
					boolean noEnterpriseFieldType = false;
					if(wcEnterpriseField == null)
					noEnterpriseFieldType = true;
					
					Field wcAnonymousId = null, wcCaCert = null, wcClientCert = null,
						wcEap = null, wcIdentity = null, wcPassword = null,
						wcPhase2 = null, wcPrivateKey = null;
					// Matches public fields by exact name. A name the platform lacks leaves its
					// variable null, and the later set or get throws. The catch then reports the
					// error before addNetwork, so nothing is added.
					Field[] wcFields = WifiConfiguration.class.getFields();
					
					for(Field wcField : wcFields)
					{
						if(wcField.getName().equals("anonymous_identity"))
							wcAnonymousId = wcField;
						else if(wcField.getName().equals("ca_cert"))
							wcCaCert = wcField;
						else if(wcField.getName().equals("client_cert"))
							wcClientCert = wcField;
						else if(wcField.getName().equals("eap"))
							wcEap = wcField;
						else if(wcField.getName().equals("identity"))
							wcIdentity = wcField;
						else if(wcField.getName().equals("password"))
							wcPassword = wcField;
						else if(wcField.getName().equals("phase2"))
							wcPhase2 = wcField;
						else if(wcField.getName().equals("private_key"))
							wcPrivateKey = wcField;
					}
					
					Field wcEngine = null;
					Field wcEngineId = null;
					
					for(Field wcField : wcFields)
					{
						if(wcField.getName().equals("engine"))
							wcEngine = wcField;
						else if(wcField.getName().equals("engine_id"))
							wcEngineId = wcField;
					}
					
					// Every method named setValue overwrites the variable, so the last one
					// getMethods returns is kept.
					Method wcSetValue = null;
					
					//the last method named setValue is used
					if(!noEnterpriseFieldType)
					for(Method wcMethod : wcEnterpriseField.getMethods())
					if(wcMethod.getName().trim().equals("setValue"))
					{
						wcSetValue = wcMethod;
					}
					
					String eapMethod = null;
					String phase2AuthString = null;
					
					if (data.getString("eapMethod") != null) {
						
						eapMethod = data.getString("eapMethod");
					}
						
					// Numbers 0 to 4 give an empty string, PAP, MSCHAP, MSCHAPV2 and GTC. Any
					// other number leaves the string null.
					int phase2Authentication = data.getInt("phase2Auth", 0);
					if (phase2Authentication == 0) {
						phase2AuthString = "";
					}
					if (phase2Authentication == 1) {
						phase2AuthString = "PAP";
					}
					
					if (phase2Authentication == 2) {
						phase2AuthString = "MSCHAP";
					}
					
					if (phase2Authentication == 3) {
						phase2AuthString = "MSCHAPV2";
					}
					
					if (phase2Authentication == 4) {
						phase2AuthString = "GTC";
					}
					

					// With no EnterpriseField type, the strings go straight into the fields. The
					// certificate and key fields get fixed strings in both modes, and the
					// anonymous identity is written only when supplied.
					if(noEnterpriseFieldType)
					{
					wcEap.set(wcfg, eapMethod);
					wcPhase2.set(wcfg, phase2AuthString);
					if(anonymousIdentity != null) wcAnonymousId.set(wcfg, anonymousIdentity);
					wcCaCert.set(wcfg, "");
					wcPrivateKey.set(wcfg, "USRPKEY_CertificateName");
					wcIdentity.set(wcfg, identity);
					wcPassword.set(wcfg, password);
					wcClientCert.set(wcfg, "keystore://USRCERT_CertificateName");
					}
					else
					{
					wcSetValue.invoke(wcEap.get(wcfg), eapMethod);
					wcSetValue.invoke(wcPhase2.get(wcfg), phase2AuthString);
					if(anonymousIdentity != null) wcSetValue.invoke(wcAnonymousId.get(wcfg), anonymousIdentity);
					wcSetValue.invoke(wcCaCert.get(wcfg), "");
					wcSetValue.invoke(wcPrivateKey.get(wcfg), "USRPKEY_CertificateName");
					wcSetValue.invoke(wcIdentity.get(wcfg), identity);
					wcSetValue.invoke(wcPassword.get(wcfg), password);
					wcSetValue.invoke(wcClientCert.get(wcfg), "keystore://USRCERT_CertificateName");
					}
					
					// The engine fields are set only in EnterpriseField mode, and each only if
					// this platform has it.
					if(!noEnterpriseFieldType)
					{
					if(wcEngine != null) wcSetValue.invoke(wcEngine.get(wcfg), "1");
					if(wcEngineId != null) wcSetValue.invoke(wcEngineId.get(wcfg), "keystore");
					}
					
					// Enables the id held on wcfg without turning off other networks, saves the
					// configuration, then enables the id returned by addNetwork with the others
					// turned off.
					int netId = wifiManager.addNetwork(wcfg);
					wifiManager.enableNetwork(wcfg.networkId, false);
					wifiManager.saveConfiguration();
					
					wifiManager.enableNetwork(netId, true);
					
				} catch(Exception e) {
					if (errorCount++ < 2)
					ACRA.getErrorReporter().handleException(e);
					
				}
				}
				
			} else 
				
			if (data.getString("security").contains("WEP")) {
				
				
				// Same DHCP flow as the PSK branch, but with a WEP key in slot 0.
				if (data.getString("ipIddress") == null) {
					
				String SSID = data.getString("ssid");
				String password = data.getString("password");
				String proxyServer = data.getString("proxyHost");
					
				WifiConfiguration wifiConfig = new WifiConfiguration();
			    wifiConfig.SSID = "\"" + SSID + "\"";
			   
			    // A key that isHexString accepts is stored without quotes; any other key is
			    // wrapped in double quotes, which marks it as ASCII text for WifiConfiguration.
			    if (WifiReflectionUtils.isHexString(password)) {
			    	wifiConfig.wepKeys[0] = password;
			    } else {
			    	wifiConfig.wepKeys[0] = "\"" + password + "\"";
			    }    
			    
			    // Slot 0 sends the key, and KeyMgmt.NONE with both open and shared authentication
			    // is how WifiConfiguration describes WEP.
			    wifiConfig.wepTxKeyIndex = 0;
			    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

			    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

			    wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			    wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

			    int netId = wifiManager.addNetwork(wifiConfig);
			    
			    if (netId != -1) {
			    wifiManager.disconnect();
			    
			    if (proxyServer != null) {
			    	applyProxy(data, netId);
			    }
			    
			    wifiManager.enableNetwork(netId, true);
			    
			    wifiManager.reconnect();
			   }
				}
			    
			    
				if (data.getString("ipIddress") != null) {
					
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){  
					    
						//specify WEP configuration
						String SSID = data.getString("ssid");
						String password = data.getString("password");
						String proxyServer = data.getString("proxyHost");
					    
					    WifiConfiguration wifiConfig = new WifiConfiguration();
					    wifiConfig.SSID = "\"" + SSID + "\"";
					   
					    if (WifiReflectionUtils.isHexString(password)) {
					    	wifiConfig.wepKeys[0] = password;
					    } else {
					    	wifiConfig.wepKeys[0] = "\"" + password + "\"";
					    }    
					    
					    wifiConfig.wepTxKeyIndex = 0;
					    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

					    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

					    wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
					    wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
					    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
					    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
					    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

					    // Like the PSK static paths, this does not check whether addNetwork
					    // returned -1.
					    int netId = wifiManager.addNetwork(wifiConfig);
					    
					    wifiManager.disconnect();
					    
					    if (proxyServer != null) {
					    	applyProxy(data, netId);
					    }
					    
					    wifiManager.enableNetwork(netId, true);
					    
					   
					    WifiConfiguration storedConfig = null;
					    
					    List<WifiConfiguration> listWifiConfig = wifiManager.getConfiguredNetworks();
					    
					    for (WifiConfiguration wifiConf : listWifiConfig) {
					    	
					    	if (wifiConf.networkId == netId) {
					    		storedConfig = wifiConf;
					    		break;
					    	}					    	
					    	
					    }
					    
					    try {
					    	
					    	int networkPrefix = Integer.parseInt(data.getString("netPrefix"));
					    	
					    	InetAddress staticIp = InetAddress.getByName(data.getString("ipIddress"));
						    
						    InetAddress gateway = InetAddress.getByName(data.getString("gateway"));
						    
						    InetAddress dns1 = InetAddress.getByName(data.getString("dns1"));
						    
						    InetAddress dns2 = InetAddress.getByName(data.getString("dns2"));
						    
						    InetAddress[] dnses = {dns1, dns2};
						    
						    WifiReflectionUtils.setStaticIpConfiguration(wifiManager,
						       storedConfig, staticIp, networkPrefix, gateway, dnses);
					    	
					    } catch (Exception error) { if (errorCount++ < 2) ACRA.getErrorReporter().handleException(error); }					    
									    		    
					} else {
					
						//older devices
					    
						//specify WEP configuration
						String SSID = data.getString("ssid");
						String password = data.getString("password");
						String proxyServer = data.getString("proxyHost");
						
						WifiConfiguration wifiConfig = new WifiConfiguration();
					    wifiConfig.SSID = "\"" + SSID + "\"";
					   
					    if (WifiReflectionUtils.isHexString(password)) {
					    	wifiConfig.wepKeys[0] = password;
					    } else {
					    	wifiConfig.wepKeys[0] = "\"" + password + "\"";
					    }    
					    
					    wifiConfig.wepTxKeyIndex = 0;
					    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

					    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

					    wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
					    wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
					    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
					    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
					    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

					    int netId = wifiManager.addNetwork(wifiConfig);
					    
					    wifiManager.disconnect();
					    
					    if (proxyServer != null) {
					    	applyProxy(data, netId);
					    }
					    
					    wifiManager.enableNetwork(netId, true);
					    
					    WifiConfiguration storedConfig = null;
					    
					    List<WifiConfiguration> listWifiConfig = wifiManager.getConfiguredNetworks();
					    
					    for (WifiConfiguration wifiConf : listWifiConfig) {
					    	
					    	if (wifiConf.networkId == netId) {
					    		storedConfig = wifiConf;
					    		break;
					    	}					    	
					    	
					    }
					    
					   try {
					    	
				    		WifiReflectionUtils.setIpAssignment("STATIC", storedConfig);
							int networkPrefix = Integer.parseInt(data.getString("netPrefix"));
							WifiReflectionUtils.setLinkAddress(InetAddress.getByName(data.getString("ipIddress")), networkPrefix, storedConfig);
							WifiReflectionUtils.setRoute(InetAddress.getByName(data.getString("gateway")), storedConfig);
							
							ArrayList<InetAddress> dns = new ArrayList<InetAddress>();
							dns.add(InetAddress.getByName(data.getString("dns1")));
							dns.add(InetAddress.getByName(data.getString("dns2")));
							WifiReflectionUtils.setDnsServers(dns, storedConfig);
							wifiManager.updateNetwork(storedConfig);
							wifiManager.saveConfiguration();
							listBuilt = false;
							connectPending = true;
							scanRequested = true;
							wifiManager.startScan();
					    	
					    } catch (Exception error) { if (errorCount++ < 2) ACRA.getErrorReporter().handleException(error); }
					    
					   
					}
					
				}
				
				
				
			} else if (data.getString("security").contentEquals("none")) {
				
				if (data.getString("ipIddress") == null) {
				String SSID = data.getString("ssid");
					
				WifiConfiguration wifiConfig = new WifiConfiguration();
			    wifiConfig.SSID = "\"" + SSID + "\"";
			   
			    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			    // Clearing the auth algorithms leaves only KeyMgmt.NONE to describe the open
			    // network.
			    wifiConfig.allowedAuthAlgorithms.clear();
			    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			    

			    int netId = wifiManager.addNetwork(wifiConfig);
			    
			    if (netId != -1) {
			    wifiManager.disconnect();
			    wifiManager.enableNetwork(netId, true);
			    wifiManager.reconnect();
			   }
				
				} 
				
				if (data.getString("ipIddress") != null) {
					
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){  
					    
						String SSID = data.getString("ssid");
						
						WifiConfiguration wifiConfig = new WifiConfiguration();
					    wifiConfig.SSID = "\"" + SSID + "\"";
					   
					    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
					    wifiConfig.allowedAuthAlgorithms.clear();
					    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
					    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
					    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
					    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
					    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
					    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

					    int netId = wifiManager.addNetwork(wifiConfig);
					    
					    wifiManager.disconnect();
					    wifiManager.enableNetwork(netId, true);
					    
					   
					    WifiConfiguration storedConfig = null;
					    
					    List<WifiConfiguration> listWifiConfig = wifiManager.getConfiguredNetworks();
					    
					    for (WifiConfiguration wifiConf : listWifiConfig) {
					    	
					    	if (wifiConf.networkId == netId) {
					    		storedConfig = wifiConf;
					    		break;
					    	}					    	
					    	
					    }
					    
					    try {
					    	
					    	int networkPrefix = Integer.parseInt(data.getString("netPrefix"));
					    	
					    	InetAddress staticIp = InetAddress.getByName(data.getString("ipIddress"));
						    
						    InetAddress gateway = InetAddress.getByName(data.getString("gateway"));
						    
						    InetAddress dns1 = InetAddress.getByName(data.getString("dns1"));
						    
						    InetAddress dns2 = InetAddress.getByName(data.getString("dns2"));
						    
						    InetAddress[] dnses = {dns1, dns2};
						    
						    WifiReflectionUtils.setStaticIpConfiguration(wifiManager,
						       storedConfig, staticIp, networkPrefix, gateway, dnses);
					    	
					    } catch (Exception error) { if (errorCount++ < 2) ACRA.getErrorReporter().handleException(error); }					    
									    		    
					} else {
						
						String SSID = data.getString("ssid");
						
						WifiConfiguration wifiConfig = new WifiConfiguration();
					    wifiConfig.SSID = "\"" + SSID + "\"";
					   
					    // On levels below 21 only KeyMgmt.NONE is set; the cipher and protocol
					    // bits used by the other open-network paths are not.
					    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);  

					    int netId = wifiManager.addNetwork(wifiConfig);
					    
					    wifiManager.disconnect();
					    wifiManager.enableNetwork(netId, true);
					    
					    WifiConfiguration storedConfig = null;
					    
					    List<WifiConfiguration> listWifiConfig = wifiManager.getConfiguredNetworks();
					    
					    for (WifiConfiguration wifiConf : listWifiConfig) {
					    	
					    	if (wifiConf.networkId == netId) {
					    		storedConfig = wifiConf;
					    		break;
					    	}					    	
					    	
					    }
					    
					   try {
					    	
				    		WifiReflectionUtils.setIpAssignment("STATIC", storedConfig);
							int networkPrefix = Integer.parseInt(data.getString("netPrefix"));
							WifiReflectionUtils.setLinkAddress(InetAddress.getByName(data.getString("ipIddress")), networkPrefix, storedConfig);
							WifiReflectionUtils.setRoute(InetAddress.getByName(data.getString("gateway")), storedConfig);
							
							ArrayList<InetAddress> dns = new ArrayList<InetAddress>();
							dns.add(InetAddress.getByName(data.getString("dns1")));
							dns.add(InetAddress.getByName(data.getString("dns2")));
							WifiReflectionUtils.setDnsServers(dns, storedConfig);
							wifiManager.updateNetwork(storedConfig);
							wifiManager.saveConfiguration();
							listBuilt = false;
							connectPending = true;
							scanRequested = true;
							wifiManager.startScan();
					    	
					    } catch (Exception error) { if (errorCount++ < 2) ACRA.getErrorReporter().handleException(error); }
					    
					   
					}
					
				}
				

			}
			
			// Only when a connection existed before: shows the wait toast and runs
			// ScanAfterResetRunnable 1500 ms later. The no-argument Handler binds to the calling
			// thread's Looper, so this call needs a thread that has one, such as the UI thread.
			if (wasConnected) {
				Toast toast = Toast.makeText(activity, activity.getString(R.string.please_wait), Toast.LENGTH_LONG);
				toast.show();
				Handler handler = new Handler();
				handler.postDelayed(new ScanAfterResetRunnable(this), 1500);
			}
			
		}
		
	} catch (Exception error) { if (errorCount++ < 2) ACRA.getErrorReporter().handleException(error); }
		
}
	
	/**
	 * Keeps only entries whose level is strictly between -1000 and 0, in their original order.
	 * Example: levels [-40, 0, -1500, -999] keep -40 and -999.
	 */
	final void keepInRangeNetworks() {
		
		try {
			
		ArrayList networksTemp = new ArrayList<NetworkItem>();
		for (int i = 0; i < networks.size(); i++) {
			if (networks.get(i).level < 0 && networks.get(i).level > -1000) {
				networksTemp.add(networks.get(i));
			}
		}
		
		networks.clear();
		networks.addAll(networksTemp);
		networksTemp.clear();
		
		} catch (Exception error) { }
		
	}
	
	/**
	 * Builds a new list from three independent tests on each entry. A connected entry is added. An
	 * entry with a level strictly between -3000 and -1000 is added. An entry below -3000 adds the
	 * first network whose SSID equals its own with every ||R removed. Unconnected entries above
	 * -1000 are dropped, and one entry can be added twice. Example: [A(-50, connected), B(-50),
	 * C(-1500), D||R(-3500), D(-2000)] gives [A, C, D, D].
	 */
	final void sortNetworks() {
		
		try {
			
		ArrayList networksTemp = new ArrayList<NetworkItem>();
		for (int i = 0; i < networks.size(); i++) {
			if (networks.get(i).connected) {
				networksTemp.add(networks.get(i));
			}
			if (networks.get(i).level < -1000 && networks.get(i).level > -3000) {
				networksTemp.add(networks.get(i));
			}
			if (networks.get(i).level < -3000) {
				// replaceAll takes a regular expression, so the bars are escaped to match the
				// literal text ||R. An entry with a null SSID throws here and ends the whole
				// method.
				String SSID = networks.get(i).ssid.replaceAll("\\|\\|R", "");
				for (int j = 0; j < networks.size(); j++) {
					if (networks.get(j).ssid.contentEquals(SSID)) {
						networksTemp.add(networks.get(j));
						break;
					}
				}
			}
		}
		networks.clear();
		networks.addAll(networksTemp);
		networksTemp.clear();
		
		// Collections.sort is stable, so after the second sort the order comes from
		// levelComparator and ties keep the name order from the first sort. Keep these two calls
		// in this order.
		Collections.sort(networks, nameComparator);
		Collections.sort(networks, levelComparator);
		
		// updateConnectedGroup reorders networkGroups, not the list just sorted, so it acts on
		// whatever grouping was built last.
		if (isConnectedToNetwork()) {
			updateConnectedGroup();
		}
		
		
	} catch (Exception error) { }
		
	}
	
	/**
	 * IP address, link speed and DNS come from fresh WifiManager calls; the BSSID comes from the
	 * stored connectionInfo. requestWindowFeature runs before setContentView, as the window
	 * requires.
	 */
	void showConnectedDialog(NetworkItem network) {
		
		//show popup
		Dialog connectedDialog = new Dialog(activity);
		try {
			connectedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception error) { }
	      connectedDialog.setContentView(R.layout.dialog_connected);
	      connectedDialog.getWindow()
	          .setBackgroundDrawableResource(R.drawable.transp_backgr);
	      
	      try {
	    	  
		      ((TextView)connectedDialog.findViewById(R.id.textView1)).setText(network.ssid);
		      ((TextView)connectedDialog.findViewById(R.id.dMessage)).
		      setText(Html.fromHtml(
		    		  "<br><b>" + activity.getString(R.string.ip_address) + ":</b> " + WifiReflectionUtils.intToIpAddress(wifiManager.getConnectionInfo().getIpAddress())
		    		  + "<br><b>MAC:</b> " + connectionInfo.getBSSID() + "<br><b>DNS:</b> "
		    		  + WifiReflectionUtils.intToIpAddress(wifiManager.getDhcpInfo().dns1) + ", " + WifiReflectionUtils.intToIpAddress(wifiManager.getDhcpInfo().dns2) +
				      "<br><b>" + activity.getString(R.string.link_speed) + ":</b> " + wifiManager.getConnectionInfo().getLinkSpeed() + " Mbps<br>"));
		      
		      Button detailsButton = (Button) connectedDialog.findViewById(R.id.button1);
		      detailsButton.setOnClickListener(new ConnectedDialogDetailsListener(
		          this, connectedDialog, network));
		      Button forgetButton = (Button) connectedDialog.findViewById(R.id.button2);
		      forgetButton.setOnClickListener(new ConnectedDialogForgetListener(this, 
		    		  network, connectedDialog));
		      
		      Button disconnectButton = (Button) connectedDialog.findViewById(R.id.button3);
		      disconnectButton.setOnClickListener(new DisconnectClickListener(this, 
		    		  network, connectedDialog));
		      
		      // When not connected, the same button is relabelled connect; it keeps the
		      // DisconnectClickListener.
		      if (!isConnectedToNetwork()) { disconnectButton.setText(activity.getString(R.string.connect)); }
		      
		      ((ImageView)connectedDialog.findViewById(R.id.imageView1)).setOnClickListener(new ConnectedDialogCloseListener(
			    		  this, connectedDialog));
		      
		      AppHelper.applyFont(detailsButton, activity);
		      AppHelper.applyFont(forgetButton, activity);
		      AppHelper.applyFont(disconnectButton, activity);
		      
		      connectedDialog.setOnKeyListener(new ConnectedDialogBackKeyListener(this));
		      
		      connectedDialog.show();
		      
	      } catch (Exception error) { }			
		
	}
	
	/**
	 * The dialog_reconnect layout is also used by the security, connect and details dialogs; each
	 * sets its own labels and listeners.
	 */
	void showReconnectDialog(NetworkItem network) {
		
		//show popup
		Dialog reconnectDialog = new Dialog(activity);
		try {
			reconnectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception error) { }
		reconnectDialog.setContentView(R.layout.dialog_reconnect);
		reconnectDialog.getWindow()
	          .setBackgroundDrawableResource(R.drawable.transp_backgr);
	      
	      try {
	    	  
		      ((TextView)reconnectDialog.findViewById(R.id.textView1)).setText(network.ssid);
		      TextView dMessage = ((TextView)reconnectDialog.findViewById(R.id.dMessage));
		      // A null manufacturer is set to an empty string on the shared NetworkItem itself, so
		      // the text does not show null, and the item keeps the change.
		      if (network.manufacturer == null) { network.manufacturer = ""; }
		      dMessage.
		      setText(Html.fromHtml(
		    		  "<br><b>" + activity.getString(R.string.network) + ":</b> " + network.ssid
				      + "<br><b>" + activity.getString(R.string.security) + ":</b> " + network.security +
				      "<br><b>" + activity.getString(R.string.manufacturer) + ":</b> " + network.manufacturer
				      + "<br>"));
		      
		      Button forgetButton = (Button) reconnectDialog.findViewById(R.id.button1);
		      forgetButton.setOnClickListener(new ReconnectDialogForgetListener(
		          this, network, reconnectDialog));
		      
		      Button reconnectButton = (Button) reconnectDialog.findViewById(R.id.button2);
		      reconnectButton.setOnClickListener(new ReconnectDialogConnectListener(this, 
		    		  network, reconnectDialog));
		      
		      ((ImageView)reconnectDialog.findViewById(R.id.imageView1)).setOnClickListener(new ReconnectDialogCloseListener(
			    		  this, reconnectDialog));
		      
		      AppHelper.applyFont(forgetButton, activity);
		      AppHelper.applyFont(reconnectButton, activity);
		      
		      reconnectDialog.setOnKeyListener(new ReconnectDialogBackKeyListener(this));
		      
		      reconnectDialog.show();
		      
	      } catch (Exception error) { }		
		
		
	}
	
	/**
	 * Compares only the first child of each adapter group, since every group from
	 * groupNetworksByName holds one SSID. Returns the first match. Returns null when nothing
	 * matches, when the name is null, or when the adapter throws.
	 */
	NetworkItem findNetworkByName(String name) {
		
		try {
			
		for (int i = 0; i < networkAdapter.getGroupCount(); i++) {
			NetworkItem network = (NetworkItem)networkAdapter.getChild(i, 0);
			if (network.ssid.contentEquals(name)) {
				return network;
		
			}
		}
		
		} catch (Exception error) { }
		
		return null;
		
	}
	
	void showSecurityDialog(NetworkItem network) {
		
		//show popup
		Dialog securityDialog = new Dialog(activity);
		try {
			securityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception error) { }
		securityDialog.setContentView(R.layout.dialog_reconnect);
		securityDialog.getWindow()
	          .setBackgroundDrawableResource(R.drawable.transp_backgr);
	      
	      try {
	    	  
		      ((TextView)securityDialog.findViewById(R.id.textView1)).setText(network.ssid);
		      ((TextView)securityDialog.findViewById(R.id.dMessage))
		      .setText(
		        Html.fromHtml(
		        	"<br><b>" + activity.getString(R.string.security) + ":</b> " + network.security + "<br>"));
		      
		      // The left button triggers a forget action, while the right button is relabelled
		      // cancel and only closes. The close image is hidden, so back and cancel are the
		      // remaining ways out.
		      Button yesButton = (Button) securityDialog.findViewById(R.id.button1);
		      yesButton.setOnClickListener(new SecurityDialogForgetListener(this, 
		    		  network, securityDialog));
		      
		      Button noButton = (Button) securityDialog.findViewById(R.id.button2);
		      noButton.setText(R.string.cancel);
		      noButton.setOnClickListener(new SecurityDialogCloseListener(this, 
		    		  securityDialog));
		      
		      ((ImageView)securityDialog.findViewById(R.id.imageView1)).setVisibility(View.GONE);
		      
		      AppHelper.applyFont(yesButton, activity);
		      AppHelper.applyFont(noButton, activity);
		      
		      securityDialog.setOnKeyListener(new SecurityDialogBackKeyListener(this));
		      
		      securityDialog.show();
		      
	      } catch (Exception error) { }			
		
		
	}
	
	void showConnectDialog(NetworkItem network) {
		
		//show popup
		Dialog connectDialog = new Dialog(activity);
		try {
			connectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception error) { }
		connectDialog.setContentView(R.layout.dialog_reconnect);
		connectDialog.getWindow()
	          .setBackgroundDrawableResource(R.drawable.transp_backgr);
	      
	      try {
	    	  
		      ((TextView)connectDialog.findViewById(R.id.textView1)).setText(network.ssid);
		      TextView dMessage = ((TextView)connectDialog.findViewById(R.id.dMessage));
		      if (network.manufacturer == null) { network.manufacturer = ""; }
		      dMessage.
		      setText(Html.fromHtml(
		    		  "<br><b>" + activity.getString(R.string.network) + ":</b> " + network.ssid
				      + "<br><b>" + activity.getString(R.string.security) + ":</b> " + network.security +
				      "<br><b>" + activity.getString(R.string.manufacturer) + ":</b> " + network.manufacturer
				      + "<br>"));
		      
		      Button forgetButton = (Button) connectDialog.findViewById(R.id.button1);
		      forgetButton.setOnClickListener(new ConnectDialogForgetListener(
		          this, network, connectDialog));
		      
		      // Button2 carries the connect label and a listener that holds the network and the
		      // dialog.
		      Button connectButton = (Button) connectDialog.findViewById(R.id.button2);
		      connectButton.setText(R.string.connect);
		      connectButton.setOnClickListener(new ConnectDialogConnectListener(this, 
		    		  network, connectDialog));
		      
		      ((ImageView)connectDialog.findViewById(R.id.imageView1)).setOnClickListener(new ConnectDialogCloseListener(
			    		  this, connectDialog));
		      
		      AppHelper.applyFont(forgetButton, activity);
		      AppHelper.applyFont(connectButton, activity);
		      
		      connectDialog.setOnKeyListener(new ConnectDialogBackKeyListener(this));
		      
		      connectDialog.show();
		      
	      } catch (Exception error) { }			
		
		
	}
	
	void showDetailsDialog(NetworkItem network) {
		
		//show popup
		Dialog detailsDialog = new Dialog(activity);
		try {
			detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception error) { }
		detailsDialog.setContentView(R.layout.dialog_reconnect);
		detailsDialog.getWindow()
	          .setBackgroundDrawableResource(R.drawable.transp_backgr);
	      
	      try {
	    	  
		      ((TextView)detailsDialog.findViewById(R.id.textView1)).setText(network.ssid);
		      TextView dMessage = ((TextView)detailsDialog.findViewById(R.id.dMessage));
		      if (network.manufacturer == null) { network.manufacturer = ""; }
		      dMessage.
		      setText(Html.fromHtml(
		    		  "<br><b>" + activity.getString(R.string.network) + ":</b> " + network.ssid
				      + "<br><b>" + activity.getString(R.string.security) + ":</b> " + network.security + 
				      "<br><b>" + activity.getString(R.string.manufacturer) + ":</b> " + network.manufacturer
				      + "<br>"));
		      
		      Button detailsButton = (Button) detailsDialog.findViewById(R.id.button1);
		      detailsButton.setText(R.string.details);
		      detailsButton.setOnClickListener(new DetailsDialogDetailsListener(
		          this, detailsDialog, network));
		      
		      Button connectButton = (Button) detailsDialog.findViewById(R.id.button2);
		      connectButton.setText(R.string.connect);
		      // Connect here goes through a listener that holds the network and this dialog,
		      // rather than connecting directly.
		      connectButton.setOnClickListener(new OpenConnectScreenClickListener(this,
		    		  detailsDialog, network));
		      
		      ((ImageView)detailsDialog.findViewById(R.id.imageView1)).setOnClickListener(new DetailsDialogCloseListener(
			    		  this, detailsDialog));
		      
		      AppHelper.applyFont(detailsButton, activity);
		      AppHelper.applyFont(connectButton, activity);
		      
		      detailsDialog.setOnKeyListener(new DetailsDialogBackKeyListener(this));
		      
		      detailsDialog.show();
		      
	      } catch (Exception error) { }			
		
		
	}

	/**
	 * True when SSID and BSSID are both non-null and not both placeholders. Because of the OR, it
	 * is false only when the SSID is 0x and the BSSID is 00:00:00:00:00:00 together. Example: SSID
	 * 0x with any other BSSID counts as connected.
	 */
	final boolean isConnectedToNetwork() {
		
		boolean result = false;
		
		if (connectionInfo != null) {
			if (connectionInfo.getSSID() != null) {
			if (connectionInfo.getSSID() != null && connectionInfo.getBSSID() != null) {
			if (!connectionInfo.getSSID().contentEquals("0x") || 
					!connectionInfo.getBSSID().contentEquals("00:00:00:00:00:00")) {
				result = true;
				} } }
		}
		
		return result;
		
	}
	
	//open the connection screen matching the network's security
	void openConnectScreen(NetworkItem network) {
		
		// Tested in order: PSK or WEP, then EAP, then isOpenSecurity. A security value that
		// matches none of them opens nothing. All three use request code 5 through the activity,
		// so the result reaches the activity's onActivityResult.
		try {
			
		if (network.security.contains("WPA-PSK") || network.security.contains("WPA2-PSK") 
				|| network.security.contains("WEP")) {
			Intent connectIntent = new Intent(activity, ConnectWPAWEPActivity.class);
			connectIntent.putExtra("ssid", network.ssid);
			connectIntent.putExtra("signal_strength", network.level);
			connectIntent.putExtra("security", network.security);
			activity.startActivityForResult(connectIntent, 5);	
			  activity.overridePendingTransition(R.anim.tr_from_right_to_left_2, R.anim.fade_out_500);
				
		} else if (network.security.contains("EAP")) {
			Intent connectIntent = new Intent(activity, ConnectEAPActivity.class);
			connectIntent.putExtra("ssid", network.ssid);
			connectIntent.putExtra("signal_strength", network.level);
			connectIntent.putExtra("security", network.security);
			activity.startActivityForResult(connectIntent, 5);
			  activity.overridePendingTransition(R.anim.tr_from_right_to_left_2, R.anim.fade_out_500);
		
		} else if (WifiReflectionUtils.isOpenSecurity(network.security)) {
			Intent connectIntent = new Intent(activity, ConnectOpenActivity.class);
			connectIntent.putExtra("ssid", network.ssid);
			connectIntent.putExtra("signal_strength", network.level);
			// The open screen receives the none string resource as its security extra instead of
			// network.security.
			connectIntent.putExtra("security", getString(R.string.none));
			activity.startActivityForResult(connectIntent, 5);
			  activity.overridePendingTransition(R.anim.tr_from_right_to_left_2, R.anim.fade_out_500);
		
		}
		
		} catch (Exception error) { }
		} 
	
	/**
	 * Runs before enableNetwork in every connect path, so the proxy is set on the new id before
	 * connecting. A failure here is ignored and the connection goes on without a proxy.
	 */
	private void applyProxy(Bundle data, int netId) { 
		
		try {
			
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){ 
			
		// On API 21 and up the bypass text is split at commas without trimming, so a value with
		// two comma-separated entries gives a two-item list that keeps any spaces. A missing
		// proxyBypass throws here. A missing proxyPort reads as 0.
		List<String> proxyBypass = Arrays.asList(data.getString("proxyBypass").split(","));
		WifiReflectionUtils.setProxyWithList(wifiManager, netId, 
        		data.getString("proxyHost"), data.getInt("proxyPort"), proxyBypass);
		
		} else {
			
			// Levels below 21 pass the bypass text unsplit.
			WifiReflectionUtils.setHttpProxy(wifiManager, netId, 
	        		data.getString("proxyHost"), data.getInt("proxyPort"), data.getString("proxyBypass"));
		}
		
		} catch (Exception error) { }
				
}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Cancels the timer and unregisters both receivers while the fragment is not in the
		// foreground.
		stopScanning();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Must run before startScanning, which needs the wifiManager and scanTimer this creates.
		// On the first resume they would otherwise be null, and the scan setup would fail
		// silently.
		setupSpinners();
		
		startScanning();
		
	}
	
}
