/*
 * Orders backup-set nodes ascending by their time value, parsed as a decimal long; a null node on
 * either side compares as equal, and a non-numeric value throws NumberFormatException.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

final class BackupSetTimestampComparator
	implements Comparator
{
	public int compareTimestamp(final NodeData ri1, final NodeData ri2)
	{
		if (ri1 == null || ri2 == null)
			return 0;
		
		long timestamp = Long.parseLong(ri1.getTimeValue());
		return Long.compare(timestamp, Long.parseLong(ri2.getTimeValue()));
	}
	
	@Override
	public int compare(final Object o1, final Object o2)
	{
		return compareTimestamp((NodeData)o1, (NodeData)o2);
	}
}
