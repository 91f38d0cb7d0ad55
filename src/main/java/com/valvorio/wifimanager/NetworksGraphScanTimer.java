/*
 * Requests a Wi-Fi scan on each tick; onFinish does nothing, so timer-driven scans end when the
 * countdown set by the fragment runs out.
 */
package com.valvorio.wifimanager;

import android.os.CountDownTimer;

class NetworksGraphScanTimer extends CountDownTimer
{
	final NetworksGraphFragment fragment;

	NetworksGraphScanTimer( NetworksGraphFragment fragment, long millisInFuture, long countDownInterval )
	{
		super( millisInFuture, countDownInterval );

		this.fragment = fragment;
	}

	@Override
	public void onFinish()
	{
	}

	@Override
	public void onTick( long millisUntilFinished )
	{
		fragment.wifiManager.startScan();
	}
}
