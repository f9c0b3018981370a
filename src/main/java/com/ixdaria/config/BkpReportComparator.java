package com.ixdaria.config;

import java.util.Comparator;

/**
 * Orders two kinds of pairs in ascending order, ignoring case: Keyword objects by keyword, and
 * BackupSet objects by name. Both arguments must be the same kind. A mixed pair or any other type
 * throws RuntimeException.
 */
final class BkpReportComparator implements Comparator
{
	BkpReportComparator()
	{}

	@Override
	public int compare(Object o1, Object o2)
	{
		// Nulls are checked before the type dispatch.
		Comparators.requireBothNonNull(o1, o2, "cmpBkpReport");

		// Bean class: Keyword, Keyword
		if (o1 instanceof Keyword && o2 instanceof Keyword)
		{
			Keyword obj1 = (Keyword)o1;
			Keyword obj2 = (Keyword)o2;

			String str1 = obj1.getKeyword();
			String str2 = obj2.getKeyword();

			Comparators.requireBothNonNull(str1, str2, "cmpBkpReport.list.name");

			// Keywords that differ only in case compare as 0, so a stable sort keeps their input
			// order.
			return str1.compareToIgnoreCase(str2);
		}

		// Bean class: BackupSet, BackupSet
		else if (o1 instanceof BackupSet && o2 instanceof BackupSet)
		{
			BackupSet obj1 = (BackupSet)o1;
			BackupSet obj2 = (BackupSet)o2;

			String str1 = obj1.getName();
			String str2 = obj2.getName();

			Comparators.requireBothNonNull(str1, str2, "cmpBkpReport.backupset.name");

			return str1.compareToIgnoreCase(str2);
		}

		// Incorrect input type
		throw new RuntimeException("[cmpBkpReport] Type does not match");
	}
}
