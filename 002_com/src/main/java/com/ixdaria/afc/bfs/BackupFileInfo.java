package com.ixdaria.afc.bfs;

import java.io.File;

/**
 * A backed-up file or folder of a backup set: its path in the set and where it is kept.
 */
public class BackupFileInfo
{
    private final String itemPath;

    private final File file;

    public BackupFileInfo(String itemPath, File file)
    {
        this.itemPath = itemPath;
        this.file = file;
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
}
