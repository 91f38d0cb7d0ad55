/*
 * Turns one batch of Wi-Fi scan results into the fragment's networks list. onPreExecute marks a
 * scan as in progress and empties the list. doInBackground reads getScanResults, flags the
 * connected BSSID, adds an entry per result, collapses repeated SSIDs and sorts. On the first scan
 * it also binds up to 25 GraphViews to the leading BSSIDs. onPostExecute hands off to
 * GraphUpdater, which plots the results and clears the in-progress flag.
 */
package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;

import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.acra.ACRA;

@SuppressLint( { "NewApi", "ClickableViewAccessibility" } )
class NetworksGraphScanTask extends AsyncTask< Void, Void, Void >
{
	final NetworksGraphFragment owner;

	// Scratch values rewritten for each result in the loop.
	boolean connected;

	int channel;

	NetworksGraphScanTask( NetworksGraphFragment fragment )
	{
		owner = fragment;
	}

	@Override
	protected void onPreExecute()
	{
		// Set before any work so NetworksGraphScanReceiver skips broadcasts until GraphUpdater clears
		// it.
		owner.scanInProgress = true;

		try
		{
			// A non-empty list is reused; a null or empty one is replaced by a new list.
			if ( owner.networks != null && ! owner.networks.isEmpty() )
			{
				owner.networks.clear();
			}
			else
			{
				owner.networks = new ArrayList<NetworkEntry>();
			}

			owner.scanCache.clear();
		}
		catch ( Exception e )
		{
		}
	}

	@Override
	protected Void doInBackground( Void... params )
	{
		return scanNetworks( params );
	}

	@Override
	protected void onPostExecute( Void result )
	{
		publishResults( result );
	}

	protected void publishResults( Void result )
	{
		// onPostExecute already runs on the UI thread, so runOnUiThread runs GraphUpdater straight
		// away.
		owner.activity.runOnUiThread( new GraphUpdater( this ) );
	}

	protected Void scanNetworks( Void... params )
	{
		try
		{
			List<ScanResult> results = owner.wifiManager.getScanResults();

			ArrayList names = new ArrayList();

			boolean hasDuplicates = false;

			// One id per graph slot, 25 in all; the binding loop below stops at 25 so it stays
			// inside this array.
			int ids[] = { R.id.graph1, R.id.graph2, R.id.graph3, R.id.graph4, R.id.graph5, R.id.graph6, R.id.graph7,
					R.id.graph8, R.id.graph9, R.id.graph10, R.id.graph11, R.id.graph12, R.id.graph13, R.id.graph14,
					R.id.graph15, R.id.graph16, R.id.graph17, R.id.graph18, R.id.graph19, R.id.graph20, R.id.graph21,
					R.id.graph22, R.id.graph23, R.id.graph24, R.id.graph25 };

			// Fetched once and kept on the fragment until requestScan clears it.
			if ( owner.connectionInfo == null )
			{
				owner.connectionInfo = owner.wifiManager.getConnectionInfo();
			}

			try
			{
				for ( int i = 0; i < results.size(); i++ )
				{
					ScanResult result = results.get( i );

					// A result counts as connected when its BSSID equals the current connection's
					// BSSID and the further SSID/BSSID test also passes.
					if ( owner.connectionInfo != null && owner.connectionInfo.getBSSID() != null
							&& owner.connectionInfo.getBSSID().contentEquals( result.BSSID )
							&& ( owner.connectionInfo.getSSID() != null && ! owner.connectionInfo.getSSID()
									.contentEquals( "0x" ) || ! owner.connectionInfo.getBSSID().contentEquals(
									"00:00:00:00:00:00" ) ) )
					{
						connected = true;
					}
					else
					{
						connected = false;
					}

					// names only detects whether any SSID repeats, so removeDuplicates runs only
					// when it is needed.
					if ( names.contains( result.SSID ) )
					{
						hasDuplicates = true;
					}
					else
					{
						names.add( result.SSID );
					}

					owner.addNetwork( result.SSID, result.BSSID, "", result.frequency + " MHz", "", result.level, WifiReflectionUtils
							.channelFromFrequency( result.frequency ), connected, owner.scanTime );

					channel = WifiReflectionUtils.channelFromFrequency( result.frequency );
				}

				if ( hasDuplicates )
				{
					owner.removeDuplicates();
				}
			}
			catch ( Exception e )
			{
				if ( owner.errorCount++ < 2 )
				{
					ACRA.getErrorReporter().handleException( e );
				}
			}

			// Runs even when the result loop threw, so x advances by one on every scan.
			owner.scanTime += 1.0D;

			// The second sort runs last and is stable, so connected entries lead and the rest keep
			// the level order.
			Collections.sort( owner.networks, NetworksGraphFragment.signalLevelComparator );

			Collections.sort( owner.networks, NetworksGraphFragment.connectedComparator );

			// the graph views are bound to networks only once, on the first scan
			if ( ! owner.graphsBuilt )
			{
				// Only the first 25 entries after sorting, connected first and then strongest, get
				// a view; GraphUpdater never shows the others.
				for ( int i = 0; i < owner.networks.size() && i < 25; i++ )
				{
					GraphView graph = (GraphView) owner.activity.findViewById( ids[ i ] );

					owner.graphViews.put( owner.networks.get( i ).bssid, graph );
				}
			}

			names.clear();
		}
		catch ( Exception e )
		{
			if ( owner.errorCount++ < 2 )
			{
				ACRA.getErrorReporter().handleException( e );
			}
		}

		return null;
	}
}
