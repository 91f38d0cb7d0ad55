package com.valvorio.wifimanager;

import java.util.Comparator;

/**
 * Connected entries sort first; two entries in the same state compare equal.
 */
final class ConnectedEntryComparator implements Comparator
{
	@Override
	public int compare( Object left, Object right )
	{
		return compareConnected( (NetworkEntry) left, (NetworkEntry) right );
	}

	public int compareConnected( NetworkEntry lhs, NetworkEntry rhs )
	{
		try
		{
			return lhs.connected == rhs.connected ? 0 : ! rhs.connected ? -1 : 1;
		}
		catch ( Exception e )
		{
			return 1;
		}
	}
}
