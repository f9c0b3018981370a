/*
 * Orders SortableEntry objects by name in reverse, ignoring case when AppConfig.ignoreCase is set;
 * a null on either side compares as equal.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

final class DescendingNameComparator implements Comparator
{
	@Override
	public int compare(Object sea, Object seb)
	{
		if(sea == null || seb == null)
			return 0;

		SortableEntry sa = (SortableEntry)sea;
		SortableEntry sb = (SortableEntry)seb;

		if(AppConfig.ignoreCase)
			return sb.getName().compareToIgnoreCase(sa.getName());

		return sb.getName().compareTo(sa.getName());
	}
}
