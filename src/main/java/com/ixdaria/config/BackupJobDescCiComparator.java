/*
 * Sorts plain strings so that the exact value "Current" comes first. All other strings follow in
 * descending order, ignoring case. Non-String arguments throw RuntimeException.
 */
package com.ixdaria.config;

import java.util.Comparator;

final class BackupJobDescCiComparator implements Comparator
{
	BackupJobDescCiComparator()
	{}

	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpBackupJobDescCI");

		if (!(o1 instanceof String))
		{
			throw new RuntimeException("[cmpBackupJobDescCI] o1 is not an instance of String");
		}

		if (!(o2 instanceof String))
		{
			throw new RuntimeException("[cmpBackupJobDescCI] o2 is not an instance of String");
		}

		String obj1 = (String)o1;
		String obj2 = (String)o2;

		// Make sure that Current is always the first one
		if ("Current".equals(obj1))
		{
			return "Current".equals(obj2) ? 0 : -1;
		}
		else if ("Current".equals(obj2))
		{
			return 1;
		}
		else
		{
			// Negating reverses the order: "apple" against "Banana" compares negative, becomes
			// positive, and puts "Banana" first. Only the exact spelling "Current" gets the first
			// place.
			return (obj1.compareToIgnoreCase(obj2)) * -1;
		}
	}
}
