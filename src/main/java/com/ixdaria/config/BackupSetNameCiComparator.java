/*
 * Orders BackupSet objects by name, ascending and ignoring case. A non-BackupSet argument throws
 * RuntimeException, and null arguments or names go through Comparators.requireBothNonNull.
 */
package com.ixdaria.config;

import java.util.Comparator;

final class BackupSetNameCiComparator implements Comparator
{
	BackupSetNameCiComparator()
	{}

	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpBackupSetNameCI");

		if (!(o1 instanceof BackupSet))
		{
			throw new RuntimeException("[cmpBackupSetNameCI] o1 is not an instance of BackupSet");
		}

		if (!(o2 instanceof BackupSet))
		{
			throw new RuntimeException("[cmpBackupSetNameCI] o2 is not an instance of BackupSet");
		}

		BackupSet obj1 = (BackupSet)o1;
		BackupSet obj2 = (BackupSet)o2;

		String str1 = obj1.getName();
		String str2 = obj2.getName();

		Comparators.requireBothNonNull(str1, str2, "cmpBackupSetNameCI");

		// Names that differ only in case, such as "Daily" and "daily", compare equal.
		return str1.compareToIgnoreCase(str2);
	}
}
