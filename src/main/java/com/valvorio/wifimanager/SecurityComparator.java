package com.valvorio.wifimanager;

import java.util.Comparator;

/**
 * Decides only from rhs.secured: -1 when rhs is not secured, otherwise 1.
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
			return ! rhs.secured ? -1 : 1;
		}
		catch ( Exception e )
		{
			return 1;
		}
	}
}
