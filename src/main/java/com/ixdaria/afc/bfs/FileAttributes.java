/*
 * Carries a backup set's file counts, sizes and times after a block is stored, as public fields
 * with no methods or checks. Whoever fills it writes each field directly, and any field left unset
 * reads as 0 (cdpEnabled as false). That is also what a BlockResult holds until setAttributes
 * replaces its default instance.
 */
package com.ixdaria.afc.bfs;

/**
 * The totals of a backup set after a block was stored, as the handlers copy them into the set.
 */
public class FileAttributes
{
    public long fileCount;
    public long totalSize;
    public long lastBackupTime;
    public long totalFileCount;
    public long totalFileSize;
    public long deltaFileCount;
    public long deltaFileSize;
    public long retainedFileCount;
    public long retainedFileSize;
    public long numberOfFiles;
    public long minFileTime;
    public long maxFileTime;
    public long blockFileTime;
    public long fileVersionsInFileTime;
    public long movedFileCount;
    public long movedFileSize;
    public long lastMoveTime;
    public long size;
    public long lastSize;
    public long volumeSize;
    public long deletedSize;
    public long deletedLastSize;
    public long deletedVolumeSize;
    public long lastSuccessBackup;
    public long lastCompletedBackup;
    public long lastBackup;
    public long lastBackupFileSize;
    public long lastCompletedBackupFileSize;
    public boolean cdpEnabled;
}
