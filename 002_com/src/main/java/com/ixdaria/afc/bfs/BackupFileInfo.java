package com.ixdaria.afc.bfs;

import com.ixdaria.obs.Row;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A backed-up file or folder of a backup set: its path in the set and where it is kept. Listings
 * hand them out as the rows of a table (KeyValueStore) keyed by the full path.
 */
public class BackupFileInfo extends Row
{
    private final String itemPath;

    private final File file;

    private String backupSetId = "";

    /** The job of the version (yyyy-MM-dd-HH-mm-ss) */
    private String jobId = "";

    public BackupFileInfo(String itemPath, File file)
    {
        this.itemPath = itemPath;
        this.file = file;
    }

    public BackupFileInfo(String backupSetId, String jobId, String itemPath, File file)
    {
        this(itemPath, file);
        this.backupSetId = backupSetId;
        this.jobId = jobId;
    }

    /** The path of the item in the backup set, "/" separated */
    public String getItemPath()
    {
        return itemPath;
    }

    /** "DIRECTORY" or "FILE" */
    public String getItemType()
    {
        return file.isDirectory() ? "DIRECTORY" : "FILE";
    }

    public String toString()
    {
        return itemPath;
    }

    public String getName()
    {
        return file.getName();
    }

    public boolean isDirectory()
    {
        return file.isDirectory();
    }

    public long getSize()
    {
        return file.length();
    }

    public long getLastModified()
    {
        return file.lastModified();
    }

    public File getFile()
    {
        return file;
    }

    /**
     * The store type of a folder of a mail backup set. The server keeps no item metadata beside
     * the files, so a folder under a storage group is taken as a private (mailbox) store.
     */
    public String getStoreType()
    {
        return file.isDirectory() ? "PRIVATE_STORE_TYPE" : "";
    }

    public String getBackupSetId()
    {
        return backupSetId;
    }

    public String getJobId()
    {
        return jobId;
    }

    /** The path as the client names it: "/" and the item path */
    public String getFullPath()
    {
        return "/" + itemPath;
    }

    /** Removed from the store since it was listed */
    public boolean isDeleted()
    {
        return !file.exists();
    }

    /**
     * The store keeps its own files outside the job folders, so no listed entry is hidden.
     */
    public boolean isHidden()
    {
        return false;
    }

    /** As isHidden: the store keeps no internal entries among the listed ones */
    public boolean isInternal()
    {
        return false;
    }

    /** Where the version is kept (named in the restore log) */
    public String getTempFileName()
    {
        return file.getPath();
    }

    public long getExpectedSize()
    {
        return file.length();
    }

    public InputStream openInputStream() throws IOException
    {
        return new FileInputStream(file);
    }
}
