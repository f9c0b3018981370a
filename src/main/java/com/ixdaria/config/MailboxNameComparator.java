/*
 * Orders BackupFile objects by getName and then by getBackupSetName. Both keys are compared
 * case-sensitively in ascending order. The argument nulls are checked inline, and the non-null
 * checks for both keys go through Comparators.requireBothNonNull.
 */
package com.ixdaria.config;

import java.util.Comparator;

final class MailboxNameComparator implements Comparator
{
	MailboxNameComparator()
	{}

	/**
	 * Compares two backup files by mailbox name, then by backup set name.
	 */
	@Override
	public int compare(Object o1, Object o2)
	{
		if(o1 == null)
		{
			throw new RuntimeException("[cmpMailboxName] o1 is null");
		}
		else if(o2 == null)
		{
			throw new RuntimeException("[cmpMailboxName] o2 is null");
		}

		if (!(o1 instanceof BackupFile))
		{
			throw new RuntimeException("[cmpMailboxName] o1 is not an instance of BackupFile");
		}
		if (!(o2 instanceof BackupFile))
		{
			throw new RuntimeException("[cmpMailboxName] o2 is not an instance of BackupFile");
		}

		String mailbox1 = ((BackupFile)o1).getName();
		String mailbox2 = ((BackupFile)o2).getName();

		// Both key pairs are checked before any comparison, so a null backup set name fails even
		// when the mailbox names already differ.
		Comparators.requireBothNonNull(mailbox1, mailbox2, "cmpMailboxName.mailbox");

		String backupSet1 = ((BackupFile)o1).getBackupSetName();
		String backupSet2 = ((BackupFile)o2).getBackupSetName();

		Comparators.requireBothNonNull(backupSet1, backupSet2, "cmpMailboxName.bSet");


		// The order is case-sensitive, so "Zed" sorts before "amy", and the set name decides only
		// when the two names are identical.
		int result = mailbox1.compareTo(mailbox2);
		if(result != 0)
		{
			return result;
		}
		else
		{
			return backupSet1.compareTo(backupSet2);
		}
	}
}
