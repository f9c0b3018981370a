/*
 * Orders SortableEntry objects by sort key, largest first, by comparing the second key against the
 * first; if either object is null, the pair counts as equal.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

class DescendingSortableEntryComparator implements Comparator
{
	final SelectionAdapter adapter;

	DescendingSortableEntryComparator( SelectionAdapter adapter )
	{
		this.adapter = adapter;
	}

	@Override
	public int compare( Object o1, Object o2 )
	{
		if ( o1 != null && o2 != null )
		{
			Comparable c1, c2;
			SortableEntry bp1 = ( SortableEntry )o1;
			SortableEntry bp2 = ( SortableEntry )o2;

			// Reverse order: the second key is compared with the first
			c1 = bp2.getSortKey();
			c2 = bp1.getSortKey();

			return c1.compareTo( c2 );
		}
		else
		{
			return 0;
		}
	}
}
