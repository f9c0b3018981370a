/*
 * Sorts BackupFile objects by job name in descending, case-sensitive order. Type checks and null
 * checks are the same as in the ascending job-name comparator.
 */
package com.ixdaria.config;

import java.util.Comparator;

final class BackupFileByJobDescComparator implements Comparator
{
	BackupFileByJobDescComparator()
	{}

	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpBackupFileByJobDesc");

		if (!(o1 instanceof BackupFile))
		{
			throw new RuntimeException("[cmpBackupFileByJobDesc] o1 is not an instance of BackupFile");
		}
		if (!(o2 instanceof BackupFile))
		{
			throw new RuntimeException("[cmpBackupFileByJobDesc] o2 is not an instance of BackupFile");
		}
		BackupFile obj1 = (BackupFile)o1;
		BackupFile obj2 = (BackupFile)o2;

		Comparators.requireBothNonNull(obj1.getJobName(), obj2.getJobName(), "cmpBackupFileByJobDesc");

		// The operands are swapped to reverse the order: for "a" against "b" the method returns a
		// positive number, so "b" comes first.
		return obj2.getJobName().compareTo(obj1.getJobName());
	}
}
