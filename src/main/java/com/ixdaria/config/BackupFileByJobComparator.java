/*
 * Sorts BackupFile objects by job name in ascending, case-sensitive order. A non-BackupFile
 * argument throws RuntimeException, and null arguments or job names go through
 * Comparators.requireBothNonNull.
 */
package com.ixdaria.config;

import java.util.Comparator;

final class BackupFileByJobComparator implements Comparator
{
	BackupFileByJobComparator()
	{}

	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpBackupFileByJob");

		if (!(o1 instanceof BackupFile))
		{
			throw new RuntimeException("[cmpBackupFileByJob] o1 is not an instance of BackupFile");
		}
		if (!(o2 instanceof BackupFile))
		{
			throw new RuntimeException("[cmpBackupFileByJob] o2 is not an instance of BackupFile");
		}
		BackupFile obj1 = (BackupFile)o1;
		BackupFile obj2 = (BackupFile)o2;

		Comparators.requireBothNonNull(obj1.getJobName(), obj2.getJobName(), "cmpBackupFileByJob");

		// The order is case-sensitive: "Zeta" sorts before "alpha" because uppercase letters have
		// lower char values.
		return obj1.getJobName().compareTo(obj2.getJobName());
	}
}
