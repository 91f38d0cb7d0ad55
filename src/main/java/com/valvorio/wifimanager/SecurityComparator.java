package com.valvorio.wifimanager;

import java.util.Comparator;

/**
 * Secured entries sort first; two entries in the same state compare equal.
 */
final class SecurityComparator implements Comparator
{
	@Override
	public int compare( Object left, Object right )
	{
		return compareSecurity( (NetworkEntry) left, (NetworkEntry) right );
	}

	public int compareSecurity( NetworkEntry lhs, NetworkEntry rhs )
	{
		try
		{
			return lhs.secured == rhs.secured ? 0 : ! rhs.secured ? -1 : 1;
		}
		catch ( Exception e )
		{
			return 1;
		}
	}
}
