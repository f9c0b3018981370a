/*
 * Orders Alias objects by their getAlias value, descending and ignoring case. A non-Alias argument
 * throws RuntimeException, and null arguments or aliases go through
 * Comparators.requireBothNonNull.
 */
package com.ixdaria.config;

import java.util.Comparator;

final class JobListHourMinuteSecondDescComparator implements Comparator
{
	JobListHourMinuteSecondDescComparator()
	{}

	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpBackupJobListBeanHourMinuteSecondDescCI");

		if (!(o1 instanceof Alias))
		{
			throw new RuntimeException("[cmpBackupJobListBeanHourMinuteSecondDescCI] o1 is not an instance of BackupJobListBeanHourMinuteSecond");
		}

		if (!(o2 instanceof Alias))

		{
			throw new RuntimeException("[cmpBackupJobListBeanHourMinuteSecondDescCI] o2 is not an instance of BackupJobListBeanHourMinuteSecond");
		}

		Alias bean1 = (Alias)o1;
		Alias bean2 = (Alias)o2;

		Comparators.requireBothNonNull(bean1.getAlias(), bean2.getAlias(), "cmpBackupJobListBeanHourMinuteSecondDescCI.name");

		// Swapping the operands gives descending order: "apple" against "Berry" is positive, so
		// "Berry" comes first.
		return bean2.getAlias().compareToIgnoreCase(bean1.getAlias());
	}
}
