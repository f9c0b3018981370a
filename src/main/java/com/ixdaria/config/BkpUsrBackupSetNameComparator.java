/*
 * Orders Tag2 objects by their value string, ascending and ignoring case; anything that is not a
 * Tag2 makes compare throw a RuntimeException with a fixed message.
 */
package com.ixdaria.config;

import java.util.Comparator;

/**
 * cmp backup user backup set name case insensitive
 *
 */
final class BkpUsrBackupSetNameComparator implements Comparator
{
	@Override
	public int compare(Object o1, Object o2)
	{
		Comparators.requireBothNonNull(o1, o2, "cmpBkpUsrBackupSetBeanNameCI");
		if (!(o1 instanceof Tag2))
			throw new RuntimeException(
				String.format("[cmpBkpUsrBackupSetBeanNameCI] o1 is not an instance of BackupUserForm.BackupSetBean"));
		else
		if (!(o2 instanceof Tag2))
			throw new RuntimeException(
				String.format("[cmpBkpUsrBackupSetBeanNameCI] o2 is not an instance of BackupUserForm.BackupSetBean"));
		else
		{
			Tag2 s1 = (Tag2) o1;
			Tag2 s2 = (Tag2) o2;
			String n1 = s1.getValue();
			String n2 = s2.getValue();
			Comparators.requireBothNonNull(n1, n2, "cmpBkpUsrBackupSetBeanNameCI.Name");

			// For "Docs" and "apps" the result is positive, so "apps" sorts first, unlike with
			// plain compareTo.
			return n1.compareToIgnoreCase(n2);
		}
	}
}
