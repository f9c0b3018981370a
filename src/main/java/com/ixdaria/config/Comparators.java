package com.ixdaria.config;

import java.util.Comparator;

/**
 * Utility class that wraps commonly used comparators.
 */
public class Comparators
{    
    /**
     * Compares the names of two directory or file beans, ignoring case.
     * If either is null, or is not such a bean, then an exception is thrown.
     */
    public static final Comparator fileNameComparator = new
        FileNameComparator();
    
    /**
     * Compares the names of two retention directory or file beans, ignoring case.
     * If either is null, or is not such a bean, then an exception is thrown.
     */
    public static final Comparator retentionFileNameComparator = new
        RetentionFileNameComparator();
    
    /**
     * Compares the names of two receiver beans, ignoring case.
     * If either is null, or is not a ReceiverBean instance, then an exception is thrown.
     */
    public static final Comparator receiverNameComparator = new
        ReceiverNameComparator();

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
     * Utility method that asserts that neither of the two objects 
     * are null. If either are equal to null, then a RuntimeException
     * is thrown with the specified label inserted into the message.
     */
    public static void checkNotNull(Object o1, Object o2, String label) {
        // o1 is checked first, so when both are null the message names o1.
        if (o1 == null) {
            throw new RuntimeException("["+label+"] o1 is null");
        }
        
        // The label is placed in brackets at the start of the message, letting the failing
        // comparator be identified from the exception text.
        if (o2 == null) {
            throw new RuntimeException("["+label+"] o2 is null");
        }
    }

    /**
     * The same check under the name the other comparators use.
     */
    public static void requireBothNonNull(Object o1, Object o2, String functionName)
    {
        checkNotNull(o1, o2, functionName);
    }
}
