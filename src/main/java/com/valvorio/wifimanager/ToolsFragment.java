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

import org.a.a.ax;
import org.a.a.b;
import org.a.a.bo;
import org.a.a.ce;
import org.a.a.cm;
import org.a.a.ct;
import org.a.a.g;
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
	public void d( Bundle savedInstanceState )
	{
		super.d( savedInstanceState );
		
		activity = b();
		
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
	private String buildAuthorityReport( String wname, ct dreslv, String dtme, int brnd )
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
			
			ax ctInf = new ax( wname, 2 );			
		
			ctInf.a( dreslv );
	
			ce rnlt[] = ctInf.d();
			
			if( rnlt != null )
			{
				String depnd = "";
				
				int c = 0;
				
				// The heading is added only when records came back.
				lookup += "<br>;; AUTHORITY SECTION:<br>";
				
				for( int i = 0; i < rnlt.length; i++ )
				{
					bo aouth = (bo) rnlt[ i ];
					
					lookup += wname + " &nbsp; " + aouth.n() + " &nbsp; IN &nbsp; NS &nbsp; " + aouth.d().toString() + "<br>";

					try
					{
						ctInf = new ax( aouth.d().toString(), 1 );
						
						ctInf.a( dreslv );
						
						// Only the first address of each name server is listed; a failed lookup
						// leaves that server out of the additional section without stopping the
						// loop.
						g addrs = (g) ctInf.d()[ 0 ];
						
						depnd += aouth.d().toString() + " &nbsp; " + addrs.n() + " &nbsp; IN &nbsp; A &nbsp; " + addrs.j_().getHostAddress() + "<br>";
						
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
				
				String dsrvr = dreslv.a().toString();	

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
	private ArrayList<String> queryNameServers( String wname, ct dreslv )
	{
		ArrayList<String> tlkup = new ArrayList<String>();
		
		try
		{
			ax ctInf = new ax( wname, 2 );			
			
			ctInf.a( dreslv );

			ce rnlt[] = ctInf.d();
			
			if( rnlt != null )
			{
				String rspns = "";
				
				for( int i = 0; i < rnlt.length; i++ )
				{
					bo aouth = (bo) rnlt[ i ];
					
					rspns += wname + " &nbsp; " + aouth.n() + " &nbsp; IN &nbsp; NS &nbsp; " + aouth.d().toString() + "<br>";
					
					tlkup.add( aouth.d().toString() );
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
	private String queryAddresses( String wname, ct dreslv )
	{
		String lookup = "";
		
		try
		{
			ax ctInf = new ax( wname, 1 );			
			
			ctInf.a( dreslv );

			ce rnlt[] = ctInf.d();
			
			g arcd = (g) rnlt[ 0 ];
			
			if( arcd != null )
			{
				lookup += wname + " &nbsp; " + arcd.n() + " &nbsp; IN &nbsp; A &nbsp; " + arcd.j_().getHostAddress() + "<br>";				
			}
			
			ctInf = new ax( wname, 28 );
			
			ctInf.a( dreslv );
			
			rnlt = ctInf.d();
			
			b aarcd = null;
			
			if( rnlt != null )
			{
				aarcd = (b) rnlt[ 0 ];
				
				lookup += wname + " &nbsp; " + aarcd.n() + " &nbsp; IN &nbsp; AAAA &nbsp; " + aarcd.i_().getHostAddress() + "<br>";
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
	private String querySoa( String wname, ct dreslv )
	{
		String lookup = "";
		
		try
		{
			ax ctInf = new ax( wname, 6 );			
			
			ctInf.a( dreslv );

			ce rnlt[] = ctInf.d();
			
			cm aouth = null;
			
			if( rnlt != null )
			{
				aouth = (cm) rnlt[ 0 ];
				
				lookup = wname + " &nbsp; " + aouth.n() + " &nbsp; IN &nbsp; SOA &nbsp; " + 
				aouth.d().toString() + " &nbsp; " + aouth.e() + " &nbsp; " + 
				aouth.f() + " &nbsp; " + aouth.g() + " &nbsp; " + 
				aouth.p() + " &nbsp; " + aouth.q() + " &nbsp; " + 
				aouth.r() + "<br>";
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
	private String buildAnswerReport( String dtme, String wname, ct dreslv )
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
			
			String dsrvr = dreslv.a().toString();	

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
	public void l()
	{
		super.l();
		
		// A still running lookup is cancelled here.
		cancelLookup();
	}

	@Override
	public void k()
	{
		super.k();
	}
	
}
