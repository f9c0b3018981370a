package com.ixdaria.config;

import java.util.Comparator;

/**
 * comparators
 *
 */
public class Comparators
{
	/**
	 * Shared comparator instances. None of them accepts null or a foreign type; they throw
	 * RuntimeException instead.
	 */
	public static Comparator pathComparator = new PathComparator();
	public static Comparator userLoginNameComparator = new UserLoginNameComparator();
	public static final Comparator userLoginNameCiComparator = new UserLoginNameCiComparator();
	public static Comparator cpfUserNameComparator = new CpfUserNameComparator();
	public static final Comparator backupSetNameCiComparator = new BackupSetNameCiComparator();
	public static Comparator backupFileByJobComparator = new BackupFileByJobComparator();
	public static Comparator backupFileByJobDescComparator = new BackupFileByJobDescComparator();
	public static final Comparator backupFileNameComparator = new BackupFileNameComparator();
	public static final Comparator backupJobDescCiComparator = new BackupJobDescCiComparator();
	public static final Comparator backupSetNameComparator = new BackupSetNameComparator();
	public static Comparator lockTimestampComparator = new LockTimestampComparator();
	public static final Comparator userRegTimeComparator = new UserRegTimeComparator();
	public static Comparator sysUserNameComparator = new SysUserNameComparator();
	public static Comparator backupFileJobDescComparator = new BackupFileJobDescComparator();
	public static final Comparator backupJobTimeComparator = new BackupJobTimeComparator();
	public static final Comparator bkpUsrBackupSetNameComparator = new BkpUsrBackupSetNameComparator();
	public static final Comparator loginNameComparator = new LoginNameComparator();
	public static final Comparator aliasNameCiComparator = new AliasNameCiComparator();
	public static final Comparator showBkpFileComparator = new ShowBkpFileComparator();
	public static final Comparator bkpReportComparator = new BkpReportComparator();
	public static Comparator mailboxNameComparator = new MailboxNameComparator();
	public static final Comparator jobListHourMinuteSecondDescComparator = new JobListHourMinuteSecondDescComparator();

	/**
	 * Throws if either object is null.
	 *
	 * @param o1 Object
	 * @param o2 Object
	 * @param functionName String
	 */
	public static void requireBothNonNull(Object o1, Object o2, String functionName)
	{
		// o1 is checked first, so when both are null the message names o1. A message reads, e.g.,
		// "[cmpPath] o2 is null".
		if (o1 == null)
			throw new RuntimeException(
				String.format("[%s] o1 is null",
					functionName));
		else
		if (o2 == null)
			throw new RuntimeException(
				String.format("[%s] o2 is null",
					functionName));
	}
}
