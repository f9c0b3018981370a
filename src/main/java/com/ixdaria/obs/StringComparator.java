/*
 * Orders two objects by casting each to String and comparing lexicographically;
 * MissedBackupReminderReport gives it to SortedStringList to order missed-run keys.
 */
package com.ixdaria.obs;

import java.util.Comparator;

public class StringComparator implements Comparator
{

	final MissedBackupReminderReport report;

	public StringComparator(final MissedBackupReminderReport report)
	{
		this.report = report;
	}

	public int compare(Object o1, Object o2)
	{
		String sString1 = (String) o1;
		String sString2 = (String) o2;
		return sString1.compareTo(sString2);
	}

}
