package com.ixdaria.obs;

/**
 * The index of the files a backup writes under a user's home (see BackupFileIndex for the
 * layout): uploads arrive in the set's queue folder and the files of the finished job are kept in
 * its "Current" folder.
 */
public class FileIndexService
{
    /** The folder of the latest version of each file */
    public static String getCurrentFolderName()
    {
        return BackupFileIndex.CURRENT;
    }

    /** The location a file is kept in when the request names none: the "Current" folder */
    public static String getDefaultLocationId()
    {
        return BackupFileIndex.CURRENT;
    }

    /** The folder uploads of a running job are received in */
    public static String getQueueName()
    {
        return "Queue";
    }
}
