/*
 * Runs on the UI thread after each scan task and plots the latest signal level of every network
 * that has a bound GraphView. On the first update, when updateCount is 0, it styles each bound
 * graph, creates a LineGraphSeries, stores it in the view's tag and attaches a click listener.
 * Later updates take the series from the tag, append a point and refresh the title. It clears
 * scanInProgress, sets graphsBuilt and counts updates, all of them fields on the fragment.
 */
package com.valvorio.wifimanager;

import android.graphics.Color;
import android.view.View;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import org.acra.ACRA;

class GraphUpdater implements Runnable
{
	final NetworksGraphScanTask task;

	GraphUpdater( NetworksGraphScanTask scantask )
	{
		task = scantask;
	}

	@Override
	public void run()
	{
		try
		{
			task.owner.scanInProgress = false;

			try
			{
				for ( int i = 0; i < task.owner.networks.size(); i++ )
				{
					NetworkEntry entry = task.owner.networks.get( i );

					// graphViews holds only the BSSIDs bound on the first scan, so networks found
					// later, or beyond the first 25, get null and are skipped.
					GraphView graph = ( (GraphView) task.owner.graphViews.get( entry.bssid ) );

					if ( graph != null )
					{
						if ( task.owner.updateCount == 0 )
						{
							graph.setVisibility( View.VISIBLE );

							LineGraphSeries series = new LineGraphSeries();

							series.setThickness( 2 );

							series.setBackgroundColor( Color.parseColor( "#5060DB41" ) );

							series.setDrawBackground( true );

							graph.addSeries( series );

							// The x range 0 to 19 shows 20 samples, which matches the 20-point cap
							// in appendData; y spans -100 to 0 dBm.
							graph.getViewport().setMinX( 0 );

							graph.getViewport().setMaxX( 19 );

							graph.getViewport().setMinY( -100 );

							graph.getViewport().setMaxY( 0 );

							graph.getViewport().setXAxisBoundsManual( true );

							graph.getViewport().setYAxisBoundsManual( true );

							graph.getGridLabelRenderer().setVerticalAxisTitle( "dBm" );

							graph.getGridLabelRenderer().setHorizontalAxisTitle(
									entry.ssid + " , " + entry.level + " dBm" );

							graph.getGridLabelRenderer().setVerticalAxisTitleColor(
									task.owner.getResources().getColor( R.color.color_3 ) );

							graph.getGridLabelRenderer().setVerticalLabelsColor(
									task.owner.getResources().getColor( R.color.color_3 ) );

							graph.getGridLabelRenderer().setHorizontalAxisTitleColor(
									task.owner.getResources().getColor( R.color.color_3 ) );

							graph.getGridLabelRenderer()
									.setHorizontalLabelsColor( task.owner.getResources().getColor( R.color.color_3 ) );

							graph.getGridLabelRenderer().setHorizontalAxisTitleTextSize( 18 );

							graph.getGridLabelRenderer().setHorizontalLabelsVisible( false );

							graph.getGridLabelRenderer().setHighlightZeroLines( false );

							graph.getGridLabelRenderer().setLabelVerticalWidth( 25 );

							graph.setOnClickListener( new NetworkClickListener( this, entry ) );

							// x is the fragment's scanTime, 0 on the first scan and one higher on
							// each scan after; true scrolls to the newest point, and 20 drops the
							// oldest point once 20 are held.
							series.appendData( new DataPoint( entry.time, entry.level ), true, 20 );

							graph.setTag( series );
						}
						else
						{
							( (LineGraphSeries) graph.getTag() )
									.appendData( new DataPoint( entry.time, entry.level ), true, 20 );

							graph.getGridLabelRenderer().setHorizontalAxisTitle(
									entry.ssid + " , " + entry.level + " dBm" );
						}
					}
				}
			}
			catch ( Exception e )
			{
				// errorCount is shared with NetworksGraphScanTask, so only the first two failures
				// across both classes reach ACRA.
				if ( task.owner.errorCount++ < 2 )
				{
					ACRA.getErrorReporter().handleException( e );
				}
			}

			// From here on NetworksGraphScanTask skips view binding, even if this pass threw.
			task.owner.graphsBuilt = true;

			task.owner.updateCount++ ;

			// The bar is hidden once, after the second update; the first update leaves it showing.
			if ( task.owner.updateCount == 2 )
			{
				task.owner.loadingBar.setVisibility( View.INVISIBLE );
			}
		}
		catch ( Exception e )
		{
			if ( task.owner.errorCount++ < 2 )
			{
				ACRA.getErrorReporter().handleException( e );
			}
		}
	}
}
