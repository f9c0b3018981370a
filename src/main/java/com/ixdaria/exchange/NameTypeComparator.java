/*
 * Orders SortableEntry objects ascending by name, ignoring case when AppConfig.ignoreCase is set,
 * and breaks name ties by entry kind; a null on either side compares as equal.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

final class NameTypeComparator implements Comparator
{

	@Override
	public int compare(Object sea, Object seb)
	{
		if(sea == null || seb == null)
			return 0;

		SortableEntry sa = (SortableEntry)sea;
		SortableEntry sb = (SortableEntry)seb;

		int r = 0;
		
		if(AppConfig.ignoreCase)
			r = sa.getName().compareToIgnoreCase(sb.getName());
		else
			r = sa.getName().compareTo(sb.getName());
	
		if(r != 0)
			return r;
		
		// on equal names, directories and links sort before other entries
		if(!sa.isDirectory() && !sa.isLink())
			return (sb.isDirectory() || sb.isLink()) ? 1 : r;
		else
			return (sb.isDirectory() || sb.isLink()) ? r : -1;
	}

}
