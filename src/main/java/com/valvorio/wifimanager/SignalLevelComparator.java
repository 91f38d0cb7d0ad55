package com.valvorio.wifimanager;

import java.util.Comparator;

/**
 * Orders entries by descending level, strongest first; a failed comparison returns 1.
 */
final class SignalLevelComparator implements Comparator
{
	@Override
	public int compare( Object left, Object right )
	{
		return compareLevel( (NetworkEntry) left, (NetworkEntry) right );
	}

	public int compareLevel( NetworkEntry lhs, NetworkEntry rhs )
	{
		try
		{
			return lhs.level == rhs.level ? 0 : lhs.level > rhs.level ? -1 : 1;
		}
		catch ( Exception e )
		{
			return 1;
		}
	}
}
