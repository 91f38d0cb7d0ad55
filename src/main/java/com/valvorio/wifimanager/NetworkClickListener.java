/*
 * Opens ConnectionDetailsActivity for the clicked graph's network, passing its SSID with request
 * code 5 and a custom transition. It then sets pendingResume and unchecks the scan toggle, so the
 * fragment's onResume restarts scanning on return; any exception is swallowed.
 */
package com.valvorio.wifimanager;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

class NetworkClickListener implements View.OnClickListener
{
	final NetworkEntry network;

	final GraphUpdater updater;

	NetworkClickListener( GraphUpdater updater, NetworkEntry network )
	{
		this.updater = updater;

		this.network = network;
	}

	@Override
	public void onClick( View v )
	{
		try
		{
			Intent startIntent = new Intent( updater.task.owner.activity, ConnectionDetailsActivity.class );

			startIntent.putExtra( "ssid", network.ssid );

			updater.task.owner.activity.startActivityForResult( startIntent, 5 );

			updater.task.owner.activity.overridePendingTransition( R.anim.tr_from_right_to_left_2,
					R.anim.fade_out_500 );

			updater.task.owner.pendingResume = true;

			( (ToggleButton) updater.task.owner.activity.findViewById( R.id.ngToggleButton1 ) ).setChecked( false );
		}
		catch ( Exception e )
		{
		}
	}
}
