package com.valvorio.wifimanager;

import android.os.CountDownTimer;

/**
 * Requests a scan on every tick; onFinish does nothing, so periodic scanning ends when the
 * countdown runs out.
 */
class WifiScanTimer extends CountDownTimer
{
	final NetworksGraphFragment fragment;

	WifiScanTimer( NetworksGraphFragment networksgraphfragment, long millisInFuture, long countDownInterval )
	{
		super( millisInFuture, countDownInterval );

		fragment = networksgraphfragment;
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
