/*
 * Orders DistCacheLock objects by timestamp, oldest first, and breaks ties by comparing keys
 * case-sensitively; a null or non-DistCacheLock argument throws a RuntimeException.
 */
package com.ixdaria.config;

import java.util.Comparator;

/**
 * cmp lock timestamp
 *
 */
final class LockTimestampComparator implements Comparator
{
	@Override
	public int compare(Object o1, Object o2)
	{
		if (o1 == null)
			throw new RuntimeException("[cmpLockTimestamp] o1 is null");
		else
		if (o2 == null)
			throw new RuntimeException("[cmpLockTimestamp] o2 is null");
		else
		if (!(o1 instanceof DistCacheLock))
			throw new RuntimeException("[cmpLockTimestamp]" + " o1 is not an instance of DistCacheLock");
		else
		if (!(o2 instanceof DistCacheLock))
			throw new RuntimeException("[cmpLockTimestamp]" + " o2 is not an instance of DistCacheLock");
		else
		{
			DistCacheLock s1 = (DistCacheLock) o1;
			DistCacheLock s2 = (DistCacheLock) o2;
			// For timestamps 9 and 5 this returns +1; for 5 and 9 it reaches the final else and
			// returns -1.
			if (s1.getTimestamp() > s2.getTimestamp())
				return +1;
			else
			if (s1.getTimestamp() == s2.getTimestamp())
			{
				String k1 = s1.getKey();
				String k2 = s2.getKey();
				Comparators.requireBothNonNull(k1, k2, "cmpLockTimestamp");

				// Equal timestamps fall back to key order, so two locks compare as 0 only when
				// their keys also match.
				return k1.compareTo(k2);
			}
			else
				return -1;
		}
	}
}
