/*
 * Orders BackupFile entries so that a file and a directory are separated by kind, with the file
 * ahead. Two entries of the same kind are ordered by name, ignoring case. Non-BackupFile arguments
 * throw RuntimeException.
 */
package com.ixdaria.config;

import java.util.Comparator;

final class BackupFileNameComparator implements Comparator
{
	BackupFileNameComparator()
	{}

	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpBackupFileName");

		if (!(o1 instanceof BackupFile))
		{
			throw new RuntimeException("[cmpBackupFileName] o1 is not an instance of BackupFile");
		}
		if (!(o2 instanceof BackupFile))
		{
			throw new RuntimeException("[cmpBackupFileName] o2 is not an instance of BackupFile");
		}
		BackupFile obj1 = (BackupFile)o1;
		BackupFile obj2 = (BackupFile)o2;

		// Names are compared only when both entries are directories or both are files.
		if ((obj1.isDirectory() && obj2.isDirectory()) ||
			 (obj1.isFile() && obj2.isFile()))
		{
			Comparators.requireBothNonNull(obj1.getName(), obj2.getName(), "cmpBackupFileName");

			return obj1.getName().compareToIgnoreCase(obj2.getName());
		}
		else
		{
			// A mismatched pair returns 1 when o1 is the directory and -1 otherwise, so a
			// directory sorts after a file.
			if (obj1.isDirectory())
			{
				return 1;
			}
			else
			{
				return -1;
			}
		}
	}
}
