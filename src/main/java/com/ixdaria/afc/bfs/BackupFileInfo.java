package com.ixdaria.afc.bfs;

import com.ixdaria.afc.util.PathUtil;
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

    /** The entry type the client sent with the version (ETYPE, e.g. VMFOLDER_NODE), "" for none */
    private String entryType = "";

    /** The metadata the client sent with the version (FPMIT) */
    private String metadata = "";

    /** The id the client sent with the version (MID: a mail's message id, a VM folder's datastore folder) */
    private String messageId = "";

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
        return name != null ? name : file.getName();
    }

    public boolean isDirectory()
    {
        return file.isDirectory();
    }

    /** The size the client sent (OSIZE) when it sent one, else the stored size */
    public long getSize()
    {
        return size >= 0 ? size : file.length();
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

    // ---- read side of the older restore routes (restore/obm51, obm55 startRestore). The store
    // keeps each version as a whole file under its job folder: no version chains, references,
    // delete markers or split parts. The chain writers' placeholder copies an entry and renames it.

    private String name;

    private String type;

    private long size = -1L;

    public BackupFileInfo(BackupFileInfo info)
    {
        this(info.backupSetId, info.jobId, info.itemPath, info.file);
        name = info.name;
        type = info.type;
        size = info.size;
        entryType = info.entryType;
        metadata = info.metadata;
        messageId = info.messageId;
    }

    public String getEntryType()
    {
        return entryType;
    }

    public void setEntryType(String entryType)
    {
        this.entryType = entryType;
    }

    public String getMetadata()
    {
        return metadata;
    }

    public void setMetadata(String metadata)
    {
        this.metadata = metadata;
    }

    public String getMessageId()
    {
        return messageId;
    }

    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void changeName(String name)
    {
        setName(name);
    }

    /** "D" for a folder, "F" for a (full) file */
    public String getType()
    {
        return type != null ? type : isDirectory() ? "D" : "F";
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    /** The full path, as getFullPath */
    public String getPath()
    {
        return getFullPath();
    }

    /** The full path of the folder that holds the entry, or null at the top of the set */
    public String getDirPath()
    {
        return PathUtil.getParentPath(getFullPath());
    }

    public String getParentPath()
    {
        return getDirPath();
    }

    /** The type the listings write as FT */
    public String getFileType()
    {
        return getItemType();
    }

    /** The job of the version, as getJobId */
    public String getDateTime()
    {
        return jobId;
    }

    public void setDateTime(String dateTime)
    {
        jobId = dateTime;
    }

    public void setId(String id)
    {
        setDateTime(id);
    }

    /** The job folder the version is kept in: "Current", or the job that replaced or removed it */
    public String getVersionTime()
    {
        File dir = file;
        for (int i = itemPath.split("/").length; i > 0 && dir != null; i--)
            dir = dir.getParentFile();
        return dir == null ? "" : dir.getName();
    }

    public String getVersionName()
    {
        return getVersionTime();
    }

    /** The job of the full copy the version rests on: a whole file rests on itself */
    public String getBaseJobId()
    {
        return jobId;
    }

    public String getParent()
    {
        return getBaseJobId();
    }

    public boolean isFull()
    {
        return true;
    }

    public boolean hasVersions()
    {
        return false;
    }

    public boolean isChained()
    {
        return false;
    }

    public boolean isSplit()
    {
        return false;
    }

    public boolean isLeading()
    {
        return false;
    }

    /** The key (FileKey) of the version this entry stands for; the store keeps no such links */
    public String getReference()
    {
        return "";
    }

    public boolean hasReference()
    {
        return false;
    }

    public boolean isReferenced()
    {
        return false;
    }

    public boolean isDeleteEntry()
    {
        return false;
    }

    public boolean isDeleteMarker()
    {
        return false;
    }

    public boolean isMissing()
    {
        return false;
    }
}
