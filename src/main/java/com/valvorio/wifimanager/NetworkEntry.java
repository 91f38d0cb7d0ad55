/*
 * Holds one scan result for the graph screen: SSID, BSSID, level, channel, connection flag, and
 * the scan counter used as x.
 */
package com.valvorio.wifimanager;

public class NetworkEntry
{
	final NetworksGraphFragment owner;

	protected String ssid;

	protected String bssid;

	protected String capabilities;

	protected String frequencyText;

	protected String extra;

	protected int level;

	protected int channel;

	protected boolean connected;

	protected double time;

	protected NetworkEntry( NetworksGraphFragment fragment )
	{
		owner = fragment;
	}
}
