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
}
