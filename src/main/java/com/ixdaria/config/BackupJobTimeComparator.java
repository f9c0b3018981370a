package com.ixdaria.config;

import java.util.Comparator;

/**
 * cmp backup job bean time
 *
 */
final class BackupJobTimeComparator implements Comparator
{
	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpBackupJobBeanTime");
		if (!(o1 instanceof TimeRange))
			throw new RuntimeException("[cmpBackupJobBeanTime]" + " o1 is not an instance of BackupJobBean");
		else
		if (!(o2 instanceof TimeRange))
			throw new RuntimeException("[cmpBackupJobBeanTime]" + " o2 is not an instance of BackupJobBean");
		else
		{
			TimeRange s1 = (TimeRange) o1;
			TimeRange s2 = (TimeRange) o2;
			// Start times are compared as numbers.
			// Ties on start are decided by end.
			int diff = Long.compare(s1.getStart(), s2.getStart());
			if (diff != 0)
				return diff;
			else
				return Long.compare(s1.getEnd(), s2.getEnd());
		}
	}
}
