/*
 * Drives the live signal-graph screen. initScanner gets the WifiManager and builds a
 * NetworksGraphScanTimer, and startScanning then registers a NetworksGraphScanReceiver for
 * scan-result broadcasts and starts the timer, whose ticks request scans. A broadcast that arrives
 * while no scan task runs starts a NetworksGraphScanTask, which refills networks through
 * addNetwork and removeDuplicates, and GraphUpdater then plots them. The flags and counters here
 * are state shared with those classes. onPause stops the timer, receiver and task; onResume
 * restarts them only after NetworkClickListener has set pendingResume.
 */
package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class NetworksGraphFragment extends Fragment
{
	Activity activity;

	WifiManager wifiManager;

	private NetworksGraphScanReceiver scanReceiver;

	WifiInfo connectionInfo;

	private ToggleButton scanToggle;

	ProgressBar loadingBar;

	// Holds NetworkEntry objects; NetworksGraphScanTask clears it before every scan and refills it from the
	// scan results.
	ArrayList<NetworkEntry> networks;

	// Maps a BSSID to the GraphView bound to it on the first scan; GraphUpdater casts the values
	// back to GraphView.
	HashMap graphViews;

	// Cleared by NetworksGraphScanTask at the start of each scan.
	HashMap scanCache;

	// Set by GraphUpdater after its first run; once true, scan tasks stop binding views to BSSIDs.
	boolean graphsBuilt;

	// True from a scan task's onPreExecute until GraphUpdater runs, or until cancelScanTask; while
	// true, the receiver ignores broadcasts.
	boolean scanInProgress;

	// Set by NetworkClickListener; onResume restarts scanning only when it is set.
	boolean pendingResume;

	static Comparator signalLevelComparator = new SignalLevelComparator();

	static Comparator connectedComparator = new ConnectedEntryComparator();

	private CountDownTimer scanTimer;

	// Counts GraphUpdater runs: 0 selects first-time graph setup, and reaching 2 hides the loading
	// bar.
	int updateCount;

	int errorCount;

	// x coordinate for plotted points, incremented once per scan, so the nth scan plots at n - 1.
	double scanTime = 0.0;

	AsyncTask scanTask;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.fragment_networks_graph, null );
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );

		activity = getActivity();

		scanCache = new HashMap();

		graphViews = new HashMap();

		scanToggle = (ToggleButton) activity.findViewById( R.id.ngToggleButton1 );

		loadingBar = (ProgressBar) activity.findViewById( R.id.tmgr_barloading );
	}

	// Must run before startScanning, which uses wifiManager and starts scanTimer; onResume calls
	// the two in that order.
	protected void initScanner()
	{
		try
		{
			wifiManager = (WifiManager) activity.getSystemService( Context.WIFI_SERVICE );

			// Runs 20 minutes (1,200,000 ms) and ticks every 2,500 ms, about 480 scan requests
			// before it finishes.
			scanTimer = new NetworksGraphScanTimer( this, 20 * 60 * 1000, 2500 );
		}
		catch ( Exception e )
		{
		}
	}

	protected void startScanning()
	{
		try
		{
			scanReceiver = new NetworksGraphScanReceiver( this );

			wifiManager.startScan();

			activity.registerReceiver( scanReceiver, new IntentFilter( WifiManager.SCAN_RESULTS_AVAILABLE_ACTION ) );

			scanToggle.setChecked( true );

			startTimer();
		}
		catch ( Exception e )
		{
		}
	}

	protected void stopScanning()
	{
		try
		{
			if ( scanTimer != null )
			{
				scanTimer.cancel();
			}

			if ( scanReceiver != null )
			{
				activity.unregisterReceiver( scanReceiver );
			}

			// A null receiver is what lets onResume start scanning again.
			scanReceiver = null;

			cancelScanTask();
		}
		catch ( Exception e )
		{
		}
	}

	protected void cancelScanTask()
	{
		try
		{
			if ( scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING )
			{
				scanTask.cancel( true );

				if ( loadingBar != null )
				{
					loadingBar.setVisibility( View.INVISIBLE );
				}

				// Lets the next scan broadcast start a new NetworksGraphScanTask.
				scanInProgress = false;
			}
		}
		catch ( Exception e )
		{
		}
	}

	protected void requestScan()
	{
		// Forces the next NetworksGraphScanTask to fetch the connection info again.
		connectionInfo = null;

		wifiManager.startScan();
	}

	private void startTimer()
	{
		try
		{
			scanTimer.start();
		}
		catch ( Exception e )
		{
		}
	}

	private void stopTimer()
	{
		try
		{
			scanTimer.cancel();
		}
		catch ( Exception e )
		{
		}
	}

	// Only pauses or resumes the timer; the receiver stays registered, so scans started elsewhere
	// still start scan tasks.
	protected void toggleScanning()
	{
		try
		{
			if ( scanToggle.isChecked() )
			{
				scanToggle.setChecked( false );

				stopTimer();
			}
			else
			{
				scanToggle.setChecked( true );

				startTimer();
			}

		}
		catch ( Exception e )
		{
		}
	}

	// The channel number comes from NetworksGraphScanTask; the frequency in MHz travels in freqText, e.g.
	// "2412 MHz".
	final void addNetwork( String ssid, String bssid, String caps, String freqText, String extra, int level, int channel,
			boolean connected, double time )
	{
		NetworkEntry entry = new NetworkEntry( this );

		entry.ssid = ssid;

		entry.bssid = bssid;

		entry.capabilities = caps;

		entry.frequencyText = freqText;

		entry.extra = extra;

		entry.level = level;

		entry.channel = channel;

		entry.connected = connected;

		entry.time = time;

		networks.add( entry );
	}

	// keeps only the strongest entry for each SSID
	final void removeDuplicates()
	{
		try
		{
			HashMap<String, NetworkEntry> bySsid = new HashMap<String, NetworkEntry>();

			for ( int i = 0; i < networks.size(); i++ )
			{
				try
				{
					// The strict < keeps the entry seen first when two levels are equal.
					if ( bySsid.get( networks.get( i ).ssid ) != null )
					{
						if ( bySsid.get( networks.get( i ).ssid ).level < networks
								.get( i ).level )
						{
							bySsid.remove( networks.get( i ).ssid );

							bySsid.put( networks.get( i ).ssid, networks.get( i ) );
						}
					}
					else
					{
						bySsid.put( networks.get( i ).ssid, networks.get( i ) );
					}
				}
				catch ( Exception e )
				{
				}
			}

			// Map iteration order replaces scan order; NetworksGraphScanTask sorts the list afterwards.
			networks.clear();

			Iterator<Map.Entry<String, NetworkEntry>> iterator = bySsid.entrySet().iterator();

			while ( iterator.hasNext() )
			{
				Map.Entry<String, NetworkEntry> entry = iterator.next();

				networks.add( entry.getValue() );
			}

			bySsid.clear();
		}
		catch ( Exception e )
		{
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		stopScanning();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The null check keeps a second receiver from being registered while one is active.
		if ( pendingResume && scanReceiver == null )
		{
			initScanner();

			startScanning();

			pendingResume = false;
		}
	}

}
