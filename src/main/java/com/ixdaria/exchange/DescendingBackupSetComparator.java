/*
 * Orders BackupSetInfo objects by sort key, largest first, by comparing the second key against the
 * first; if either object is null, the pair counts as equal.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

class DescendingBackupSetComparator implements Comparator
{
	final SelectionAdapter adapter;

	DescendingBackupSetComparator( SelectionAdapter adapter )
	{
		this.adapter = adapter;
	}

	@Override
	public int compare( Object o1, Object o2 )
	{
		if ( o1 != null && o2 != null )
		{
			Comparable c1, c2;
			BackupSetInfo bsp1 = ( BackupSetInfo )o1;
			BackupSetInfo bsp2 = ( BackupSetInfo )o2;

			// Reverse order: the second key is compared with the first
			c1 = bsp2.getSortKey();
			c2 = bsp1.getSortKey();

			return c1.compareTo( c2 );
		}
		else
		{
			return 0;
		}
	}
}
