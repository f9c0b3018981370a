/*
 * Sorts BackupFile objects by job description, ignoring case and in descending order; an argument
 * that is not a BackupFile throws a RuntimeException.
 */
package com.ixdaria.config;

import java.util.Comparator;

/**
 * cmp backup file by backup file job desc
 *
 */
final class BackupFileJobDescComparator implements Comparator
{
	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpBackupFileByJobDescCI");
		if (!(o1 instanceof BackupFile))
			throw new RuntimeException("[cmpBackupFileByJobDescCI]" + " o1 is not an instance of BackupFile");
		else
		if (!(o2 instanceof BackupFile))
			throw new RuntimeException("[cmpBackupFileByJobDescCI]" + " o2 is not an instance of BackupFile");
		else
		{
			BackupFile s1 = (BackupFile) o1;
			BackupFile s2 = (BackupFile) o2;
			Comparators.requireBothNonNull(s1.getJobDesc(), s2.getJobDesc(), "cmpBackupFileByJobDescCI");

			// Comparing s2 to s1 reverses the order: for "alpha" then "Beta" the result is
			// positive, so "Beta" sorts first.
			return s2.getJobDesc().compareToIgnoreCase(s1.getJobDesc());
		}
	}
}
