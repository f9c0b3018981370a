/*
 * Extends the listed entry data with a search reply's source, compressed size, revision and active
 * state. The constructor fixes the source and passes every other argument to NodeData. Compressed
 * size, revision and active state are set afterward through their setters, and until then they
 * keep their defaults.
 */
package com.ixdaria.exchange;

/**
 * One entry of a search reply, with the revision and state the search adds to a listed entry.
 */
public class FileInfo extends NodeData
{
    private String source;
    /**
     * Stays 0 until setCompressedSize is called.
     */
    private long compressedSize;
    /**
     * Starts as the empty string, so getRevision gives "" rather than null until setRevision is
     * called.
     */
    private String revision = "";
    /**
     * An entry counts as active until setActive(false) is called.
     */
    private boolean active = true;

    public FileInfo(String source, String jobVersion, String downloadJobId, String path, String modifiedTime,
        long checksum, String operation, boolean directory, String selectionFlag, long length, long offset,
        String backupJob, int selectionType, int restoreFlag, String backupSetId, String mailMessageId,
        String mailFrom, String mailTo, String mailSubject, String mailReceivedTime, String mailSentTime,
        String folderPathAndName, String entryType, String originalSize, String trailer, long timestamp,
        long storedSize, long sequenceNo, boolean deltaEnabled, long incrementalSize, String alias)
    {
        // Every argument except source goes to NodeData in the same order; source is kept here.
        super(jobVersion, downloadJobId, path, modifiedTime, checksum, operation, directory, selectionFlag, length,
            offset, backupJob, selectionType, restoreFlag, backupSetId, mailMessageId, mailFrom, mailTo, mailSubject,
            mailReceivedTime, mailSentTime, folderPathAndName, entryType, originalSize, trailer, timestamp,
            storedSize, sequenceNo, deltaEnabled, incrementalSize, alias);
        this.source = source;
    }

    public String getSource()
    {
        return source;
    }

    public long getCompressedSize()
    {
        return compressedSize;
    }

    public void setCompressedSize(long compressedSize)
    {
        this.compressedSize = compressedSize;
    }

    public String getRevision()
    {
        return revision;
    }

    public void setRevision(String revision)
    {
        this.revision = revision;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }
}
