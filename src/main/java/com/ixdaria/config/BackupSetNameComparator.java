/*
 * Orders Identifier objects by their id string, ascending and ignoring case; if either argument is
 * not an Identifier, compare throws a RuntimeException instead of returning a value.
 */
package com.ixdaria.config;

import java.util.Comparator;

/**
 * cmp backup set bean name case insensitive
 *
 */
final class BackupSetNameComparator implements Comparator
{
	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpBackupSetBeanNameCI");
		if (!(o1 instanceof Identifier))
			throw new RuntimeException("[cmpBackupSetBeanNameCI]" + " o1 is not an instance of BackupSetBean");
		else
		if (!(o2 instanceof Identifier))
			throw new RuntimeException("[cmpBackupSetBeanNameCI]" + " o2 is not an instance of BackupSetBean");
		else
		{
			Identifier s1 = (Identifier) o1;
			Identifier s2 = (Identifier) o2;
			String n1 = s1.getId();
			String n2 = s2.getId();
			Comparators.requireBothNonNull(n1, n2, "cmpBackupSetBeanNameCI");
			// A zero result means the two ids differ at most in letter case, such as "set1" and
			// "SET1".
			return n1.compareToIgnoreCase(n2);
		}

	}
}
