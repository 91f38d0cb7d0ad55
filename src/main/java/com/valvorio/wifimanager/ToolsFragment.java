package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.AAAARecord;
import org.xbill.DNS.NSRecord;
import org.xbill.DNS.Record;
import org.xbill.DNS.SOARecord;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.ARecord;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Network tools screen; the DNS helpers return report text using HTML line breaks and non-breaking
 * spaces.
 */
@SuppressLint( "InflateParams" )
public class ToolsFragment extends Fragment
{
	Activity activity;
	TextView resultText;
	TextView errorText;
	EditText hostInput;
	EditText addressInput;
	Button runButton;
	Spinner toolSpinner;
	Spinner optionSpinner;
	TextView hostText;
	ProgressBar loadingBar;
	AsyncTask lookupTask;
	int lookupCount;
	int retryCount;
	boolean busy;
	boolean active;
	boolean pending;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.fragment_networks_tools, null );
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
		
		activity = getActivity();
		
		initToolSpinner();		
	}
	
	protected void startLookup()
	{
		// Kept so cancelLookup can find and cancel it.
		lookupTask = new ToolsLookupTask( this ).execute();		
	}
	
	protected void cancelLookup()
	{
		try
		{
			if( lookupTask != null && lookupTask.getStatus() == AsyncTask.Status.RUNNING )
			{
				lookupTask.cancel( true );
				
				if( loadingBar != null )
				{
					loadingBar.setVisibility( ProgressBar.GONE );
				}
				
				// Reset only when a running task was cancelled; otherwise left as they are.
				busy = false;
				
				pending = false;
			}
			
		}
		catch( Exception e )
		{			
		}
		
	}

	/**
	 * Builds the NS authority section, with the name servers' A records as the additional section.
	 */
	String buildAuthorityReport( String wname, SimpleResolver dreslv, String dtme, int brnd )
	{
		String lookup = "";
		
		try
		{
			// Drops leading labels: with brnd 2, "a.b.example.com" splits into ["a",
			// "b.example.com"] and keeps "b.example.com". With fewer parts than brnd the index
			// fails and an empty string is returned.
			if( wname.indexOf( '.' ) > -1 && brnd > 1 )
			{
				String tmp[] = wname.split( "\\.", brnd );
				
				wname = tmp[ brnd - 1 ];
			}
			
			Lookup ctInf = new Lookup( wname, 2 );			
		
			ctInf.setResolver( dreslv );
	
			Record rnlt[] = ctInf.run();
			
			if( rnlt != null )
			{
				String depnd = "";
				
				int c = 0;
				
				// The heading is added only when records came back.
				lookup += "<br>;; AUTHORITY SECTION:<br>";
				
				for( int i = 0; i < rnlt.length; i++ )
				{
					NSRecord aouth = (NSRecord) rnlt[ i ];
					
					lookup += wname + " &nbsp; " + aouth.getTTL() + " &nbsp; IN &nbsp; NS &nbsp; " + aouth.getTarget().toString() + "<br>";

					try
					{
						ctInf = new Lookup( aouth.getTarget().toString(), 1 );
						
						ctInf.setResolver( dreslv );
						
						// Only the first address of each name server is listed; a failed lookup
						// leaves that server out of the additional section without stopping the
						// loop.
						ARecord addrs = (ARecord) ctInf.run()[ 0 ];
						
						depnd += aouth.getTarget().toString() + " &nbsp; " + addrs.getTTL() + " &nbsp; IN &nbsp; A &nbsp; " + addrs.getAddress().getHostAddress() + "<br>";
						
						// Counts the additional lines actually written, reported as ADDITIONAL
						// below.
						c++;
					}
					catch ( Exception e )
					{
					}
				}
				
				if( ! depnd.contentEquals( "" ) )
				{
					lookup += "<br>;; ADDITIONAL SECTION:<br>" + depnd;
				}
				
				String rispns = dtme + "&nbsp; AUTHORITY: " + rnlt.length + ", ";
				
				rispns += "&nbsp; ADDITIONAL: " + c + "<br>";
				
				String dsrvr = dreslv.getAddress().toString();	

				try{ dsrvr = dsrvr.substring( 1 ).replace( ':', '#' ); }catch( Exception e ){}

				rispns += ";; SERVER: " + dsrvr;
				
				lookup += rispns;
			}			
		}
		catch ( Exception e )
		{
			
		}
		
		return lookup;
		
	}
	
	/**
	 * Returns each name-server name, then the formatted report text as the last element; empty
	 * when the query fails or finds nothing.
	 */
	ArrayList<String> queryNameServers( String wname, SimpleResolver dreslv )
	{
		ArrayList<String> tlkup = new ArrayList<String>();
		
		try
		{
			Lookup ctInf = new Lookup( wname, 2 );			
			
			ctInf.setResolver( dreslv );

			Record rnlt[] = ctInf.run();
			
			if( rnlt != null )
			{
				String rspns = "";
				
				for( int i = 0; i < rnlt.length; i++ )
				{
					NSRecord aouth = (NSRecord) rnlt[ i ];
					
					rspns += wname + " &nbsp; " + aouth.getTTL() + " &nbsp; IN &nbsp; NS &nbsp; " + aouth.getTarget().toString() + "<br>";
					
					tlkup.add( aouth.getTarget().toString() );
				}
				
				tlkup.add( rspns );
			}
			
			
		}
		catch ( Exception e )
		{
			
		}
				
		return tlkup;
	}
	
	/**
	 * Formats an A line, then an AAAA line, each from the first record only. Any failure ends the
	 * method with the lines built so far, so a failed A query means no AAAA line.
	 */
	String queryAddresses( String wname, SimpleResolver dreslv )
	{
		String lookup = "";
		
		try
		{
			Lookup ctInf = new Lookup( wname, 1 );			
			
			ctInf.setResolver( dreslv );

			Record rnlt[] = ctInf.run();
			
			ARecord arcd = (ARecord) rnlt[ 0 ];
			
			if( arcd != null )
			{
				lookup += wname + " &nbsp; " + arcd.getTTL() + " &nbsp; IN &nbsp; A &nbsp; " + arcd.getAddress().getHostAddress() + "<br>";				
			}
			
			ctInf = new Lookup( wname, 28 );
			
			ctInf.setResolver( dreslv );
			
			rnlt = ctInf.run();
			
			AAAARecord aarcd = null;
			
			if( rnlt != null )
			{
				aarcd = (AAAARecord) rnlt[ 0 ];
				
				lookup += wname + " &nbsp; " + aarcd.getTTL() + " &nbsp; IN &nbsp; AAAA &nbsp; " + aarcd.getAddress().getHostAddress() + "<br>";
			}
			
		}
		catch ( Exception e )
		{			
		}		
		
		return lookup;
	}
	
	/**
	 * Returns one formatted SOA line from the first record, or an empty string when there are no
	 * records or the query fails.
	 */
	private String querySoa( String wname, SimpleResolver dreslv )
	{
		String lookup = "";
		
		try
		{
			Lookup ctInf = new Lookup( wname, 6 );			
			
			ctInf.setResolver( dreslv );

			Record rnlt[] = ctInf.run();
			
			SOARecord aouth = null;
			
			if( rnlt != null )
			{
				aouth = (SOARecord) rnlt[ 0 ];
				
				lookup = wname + " &nbsp; " + aouth.getTTL() + " &nbsp; IN &nbsp; SOA &nbsp; " + 
				aouth.getHost().toString() + " &nbsp; " + aouth.getAdmin() + " &nbsp; " + 
				aouth.getSerial() + " &nbsp; " + aouth.getRefresh() + " &nbsp; " + 
				aouth.getRetry() + " &nbsp; " + aouth.getExpire() + " &nbsp; " + 
				aouth.getMinimum() + "<br>";
			}			
		}
		catch ( Exception e )
		{	
			
		}
				
		return lookup;
	}
	
	/**
	 * The header counts are fixed (ANSWER 0, AUTHORITY 1, ADDITIONAL 0), whatever the SOA search
	 * finds.
	 */
	String buildAnswerReport( String dtme, String wname, SimpleResolver dreslv )
	{
		String lookup = "";
		
		try
		{			
			String rspns = dtme + "ANSWER: 0, ";
			
			String tlkup = querySoa( wname, dreslv );

			// strip leading labels until a zone with an SOA record is found
			if( tlkup.contentEquals( "" ) )
			{
				int brnd = 2;
				String nname = wname;
				
				// At most 10 tries, each cut taken from the full name: "x.y.example.com" tries
				// "y.example.com", "example.com", then "com". Once no dot remains, the same name
				// is queried again.
				for( int i = 0; i < 10; i++ )
				{
					if( tlkup.contentEquals( "" ) )
					{
						if( nname.indexOf( '.' ) > -1 )
						{
							String tmp[] = wname.split( "\\.", brnd );

							nname = tmp[ brnd - 1 ];
							
							brnd ++;
						}
						
						tlkup = querySoa( nname, dreslv );
					}
				}
			}			
			
			lookup += "<br>;; AUTHORITY SECTION:<br>";
			
			lookup += tlkup;
			
			rspns += "&nbsp; AUTHORITY: 1, ";
			
			rspns += "&nbsp; ADDITIONAL: 0<br>";
			
			String dsrvr = dreslv.getAddress().toString();	

			try{ dsrvr = dsrvr.substring( 1 ).replace( ':', '#' ); }catch( Exception e ){}

			rspns += ";; SERVER: " + dsrvr;
			
			lookup += rspns;	
		}
		catch ( Exception e )
		{			
		}
		
		return lookup;
	}
	
	private void initToolSpinner()
	{
		try
		{
			ArrayAdapter<CharSequence> reDapter = ArrayAdapter.createFromResource( activity, R.array.network_tools, R.layout.spinner_layout_5 );
				
			reDapter.setDropDownViewResource( R.layout.spinner_layout_6 );
				
			toolSpinner = (Spinner) activity.findViewById( R.id.tools_spinner1 );
	
			toolSpinner.setOnItemSelectedListener( new ToolsSpinnerListener( this ) );
				
			toolSpinner.setAdapter( reDapter );	
		}
		catch ( Exception e )
		{
		}			
	}
	
	final String fetchPublicIp()
	{
		String lookup = "";
		
    	try
    	{
            BasicHttpParams httpParameters = new BasicHttpParams();
            
            // Connect and read timeouts are both 2000 ms, so a slow reply gives up after about 2 s
            // per stage.
            int timeoutConnection = 2000;
            
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            
            int timeoutSocket = 2000;
            
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

    		HttpClient httpclient = new DefaultHttpClient( httpParameters );
    		
    		HttpGet httpget = new HttpGet( "http://ifcfg.me/ip" );    		
    		
            HttpResponse response;

            response = httpclient.execute( httpget );

            InputStream instream = response.getEntity().getContent();
            
            BufferedReader reader = new BufferedReader( new InputStreamReader( instream ) ); 
            
            StringBuilder sb = new StringBuilder();
            
            String line = null;
            
            // Lines are joined with no separators.
            while ((line = reader.readLine()) != null) 
            {
                sb.append(line);
            }
            
            instream.close();
            
            lookup = sb.toString();
    		
            // A reply longer than 50 characters becomes "Error"; any failure leaves the empty
            // string.
            if( lookup.length() > 50 )
            {
            	lookup = "Error";
            }
            
    	}
    	catch ( Exception e )
    	{    		
    		
    	} 
    	
    	return lookup;    	
    }

	@Override
	public void onPause()
	{
		super.onPause();
		
		// A still running lookup is cancelled here.
		cancelLookup();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
	
}
