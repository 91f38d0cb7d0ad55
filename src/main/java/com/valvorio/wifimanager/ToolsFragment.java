/*
 * Hosts the network tools screen. A spinner filled from a resource array reports selections to
 * ToolsSpinnerListener, and lookups run in a ToolsLookupTask that startLookup starts and onPause
 * cancels. The DNS helpers run dnsjava Lookup queries against a caller-supplied SimpleResolver and
 * build HTML text with &nbsp; separators and <br> line ends, laid out in dig-style sections
 * (AUTHORITY, ADDITIONAL, SERVER). Each helper swallows exceptions and returns whatever text or
 * list it had built, often empty. fetchPublicIp makes a short-timeout HTTP GET and returns the
 * response body.
 */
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
import org.xbill.DNS.Type;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

@SuppressLint( "InflateParams" )
public class ToolsFragment extends Fragment
{
	Activity activity;
	TextView pingCountLabel;
	TextView resultView;
	EditText hostInput;
	EditText pingCountInput;
	Button runButton;
	Spinner toolSpinner;
	Spinner recordTypeSpinner;
	TextView hostLabel;
	ProgressBar loadingBar;
	AsyncTask lookupTask;
	int selectedTool;
	int errorCount;
	/**
	 * busy and pending are both cleared by cancelLookup when it stops a running lookup.
	 */
	boolean busy;
	boolean viewsBound;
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
	
	/**
	 * Keeps the task so that cancelLookup, and through it onPause, can stop it.
	 */
	protected void startLookup()
	{
		lookupTask = new ToolsLookupTask( this ).execute();		
	}
	
	/**
	 * Acts only on a task still in RUNNING state; a finished or never-started lookup leaves the
	 * bar and flags untouched.
	 */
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
	String buildAuthorityReport( String domain, SimpleResolver resolver, String status, int splitLimit )
	{
		String lookup = "";
		
		try
		{
			// Drops leading labels: with splitLimit 2, "a.b.example.com" splits into ["a",
			// "b.example.com"] and keeps "b.example.com". With fewer parts than splitLimit the index
			// fails and an empty string is returned.
			if( domain.indexOf( '.' ) > -1 && splitLimit > 1 )
			{
				String tmp[] = domain.split( "\\.", splitLimit );
				
				domain = tmp[ splitLimit - 1 ];
			}
			
			Lookup query = new Lookup( domain, Type.NS );			
		
			query.setResolver( resolver );
	
			Record records[] = query.run();
			
			if( records != null )
			{
				String additional = "";
				
				int c = 0;
				
				lookup += "<br>;; AUTHORITY SECTION:<br>";
				
				// Each NS target gets its own A lookup; a failure there skips only that server's
				// additional line, and c counts the lookups that succeed.
				for( int i = 0; i < records.length; i++ )
				{
					NSRecord nsRecord = (NSRecord) records[ i ];
					
					lookup += domain + " &nbsp; " + nsRecord.getTTL() + " &nbsp; IN &nbsp; NS &nbsp; " + nsRecord.getTarget().toString() + "<br>";

					try
					{
						query = new Lookup( nsRecord.getTarget().toString(), Type.A );
						
						query.setResolver( resolver );
						
						// Only the first A record for each name server is reported.
						ARecord aRecord = (ARecord) query.run()[ 0 ];
						
						additional += nsRecord.getTarget().toString() + " &nbsp; " + aRecord.getTTL() + " &nbsp; IN &nbsp; A &nbsp; " + aRecord.getAddress().getHostAddress() + "<br>";
						
						c++;
					}
					catch ( Exception e )
					{
					}
				}
				
				if( ! additional.contentEquals( "" ) )
				{
					lookup += "<br>;; ADDITIONAL SECTION:<br>" + additional;
				}
				
				// For two NS records where one address resolved, this reads AUTHORITY: 2 and
				// ADDITIONAL: 1.
				String summary = status + "&nbsp; AUTHORITY: " + records.length + ", ";
				
				summary += "&nbsp; ADDITIONAL: " + c + "<br>";
				
				String server = resolver.getAddress().toString();	

				// Drops the first character and turns every ':' into '#', so a string such as
				// '/ip:53' becomes 'ip#53'; if this fails, the raw string is used.
				try{ server = server.substring( 1 ).replace( ':', '#' ); }catch( Exception e ){}

				summary += ";; SERVER: " + server;
				
				lookup += summary;
			}			
		}
		catch ( Exception e )
		{
			
		}
		
		// Empty when the NS query returned no records or anything threw before the summary was
		// added.
		return lookup;
		
	}
	
	/**
	 * Returns the NS target names followed by one last element holding all the formatted NS lines,
	 * so callers read the report from the end; the list is empty when the lookup fails or finds
	 * nothing.
	 */
	ArrayList<String> queryNameServers( String domain, SimpleResolver resolver )
	{
		ArrayList<String> results = new ArrayList<String>();
		
		try
		{
			Lookup query = new Lookup( domain, Type.NS );			
			
			query.setResolver( resolver );

			Record records[] = query.run();
			
			if( records != null )
			{
				String report = "";
				
				for( int i = 0; i < records.length; i++ )
				{
					NSRecord nsRecord = (NSRecord) records[ i ];
					
					report += domain + " &nbsp; " + nsRecord.getTTL() + " &nbsp; IN &nbsp; NS &nbsp; " + nsRecord.getTarget().toString() + "<br>";
					
					results.add( nsRecord.getTarget().toString() );
				}
				
				results.add( report );
			}
			
			
		}
		catch ( Exception e )
		{
			
		}
				
		return results;
	}
	
	/**
	 * Reports at most the first A record and then the first AAAA record; a failure at any step
	 * ends the method with the text built so far.
	 */
	String queryAddresses( String domain, SimpleResolver resolver )
	{
		String lookup = "";
		
		try
		{
			Lookup query = new Lookup( domain, Type.A );			
			
			query.setResolver( resolver );

			Record records[] = query.run();
			
			ARecord aRecord = (ARecord) records[ 0 ];
			
			if( aRecord != null )
			{
				lookup += domain + " &nbsp; " + aRecord.getTTL() + " &nbsp; IN &nbsp; A &nbsp; " + aRecord.getAddress().getHostAddress() + "<br>";				
			}
			
			query = new Lookup( domain, Type.AAAA );
			
			query.setResolver( resolver );
			
			records = query.run();
			
			AAAARecord aaaaRecord = null;
			
			if( records != null )
			{
				aaaaRecord = (AAAARecord) records[ 0 ];
				
				lookup += domain + " &nbsp; " + aaaaRecord.getTTL() + " &nbsp; IN &nbsp; AAAA &nbsp; " + aaaaRecord.getAddress().getHostAddress() + "<br>";
			}
			
		}
		catch ( Exception e )
		{			
		}		
		
		return lookup;
	}
	
	/**
	 * Gives one line with the first SOA record's host, admin, serial, refresh, retry, expire and
	 * minimum, or an empty string when there is none.
	 */
	private String querySoa( String domain, SimpleResolver resolver )
	{
		String lookup = "";
		
		try
		{
			Lookup query = new Lookup( domain, Type.SOA );			
			
			query.setResolver( resolver );

			Record records[] = query.run();
			
			SOARecord soaRecord = null;
			
			if( records != null )
			{
				soaRecord = (SOARecord) records[ 0 ];
				
				lookup = domain + " &nbsp; " + soaRecord.getTTL() + " &nbsp; IN &nbsp; SOA &nbsp; " + 
				soaRecord.getHost().toString() + " &nbsp; " + soaRecord.getAdmin() + " &nbsp; " + 
				soaRecord.getSerial() + " &nbsp; " + soaRecord.getRefresh() + " &nbsp; " + 
				soaRecord.getRetry() + " &nbsp; " + soaRecord.getExpire() + " &nbsp; " + 
				soaRecord.getMinimum() + "<br>";
			}			
		}
		catch ( Exception e )
		{	
			
		}
				
		return lookup;
	}
	
	/**
	 * Builds the reply for a name with no answer: it reports the SOA of the name or of its nearest
	 * parent that has one, under fixed counts.
	 */
	String buildAnswerReport( String status, String domain, SimpleResolver resolver )
	{
		String lookup = "";
		
		try
		{			
			String summary = status + "ANSWER: 0, ";
			
			String soaLine = querySoa( domain, resolver );

			// strip leading labels until a zone with an SOA record is found
			if( soaLine.contentEquals( "" ) )
			{
				int splitLimit = 2;
				String zone = domain;
				
				// For 'a.b.example.com', limits 2, 3 and 4 query 'b.example.com', 'example.com'
				// and 'com'; once zone has no dot the same name is queried again, up to 10 tries
				// in all. Tries after an SOA is found do nothing.
				for( int i = 0; i < 10; i++ )
				{
					if( soaLine.contentEquals( "" ) )
					{
						if( zone.indexOf( '.' ) > -1 )
						{
							String tmp[] = domain.split( "\\.", splitLimit );

							zone = tmp[ splitLimit - 1 ];
							
							splitLimit ++;
						}
						
						soaLine = querySoa( zone, resolver );
					}
				}
			}			
			
			lookup += "<br>;; AUTHORITY SECTION:<br>";
			
			lookup += soaLine;
			
			// These counts are fixed text and do not depend on what soaLine holds.
			summary += "&nbsp; AUTHORITY: 1, ";
			
			summary += "&nbsp; ADDITIONAL: 0<br>";
			
			String server = resolver.getAddress().toString();	

			try{ server = server.substring( 1 ).replace( ':', '#' ); }catch( Exception e ){}

			summary += ";; SERVER: " + server;
			
			lookup += summary;	
		}
		catch ( Exception e )
		{			
		}
		
		return lookup;
	}
	
	/**
	 * Fills the tool spinner from the network_tools array with custom item and drop-down layouts;
	 * any failure leaves the spinner without an adapter.
	 */
	private void initToolSpinner()
	{
		try
		{
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource( activity, R.array.network_tools, R.layout.spinner_layout_5 );
				
			adapter.setDropDownViewResource( R.layout.spinner_layout_6 );
				
			toolSpinner = (Spinner) activity.findViewById( R.id.tools_spinner1 );
	
			toolSpinner.setOnItemSelectedListener( new ToolsSpinnerListener( this ) );
				
			toolSpinner.setAdapter( adapter );	
		}
		catch ( Exception e )
		{
		}			
	}
	
	/**
	 * Reads the whole response body into one string without line breaks, using 2-second connect
	 * and read timeouts; a body longer than 50 characters becomes 'Error', and any exception
	 * returns an empty string.
	 */
	final String fetchPublicIp()
	{
		String lookup = "";
		
    	try
    	{
            BasicHttpParams httpParameters = new BasicHttpParams();
            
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
            
            while ((line = reader.readLine()) != null) 
            {
                sb.append(line);
            }
            
            instream.close();
            
            lookup = sb.toString();
    		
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
		
		// Stops a lookup still running when the fragment pauses and hides its loading bar.
		cancelLookup();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
	
}
