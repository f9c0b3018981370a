package com.ixdaria.exchange;

/**
 * The index record of one mail item listed for backup: its path, parent, type and title, the
 * recipient, owner and sender of a message with its sizes and flags, and the backup state fields
 * that start empty (job, times, checksum).
 */
public class MailRecord extends FileRecord
{
    private String status;
    private String flagsText;
    private String parentId;
    private String recipient;
    private String owner;
    private String sender;
    private String dataSize;
    private String storedSize;
    private String extra;
    private String type;
    private String headerSize;
    private long listedTime;
    private String title;
    private String displayName = "";
    private String path;
    private byte flags;
    private byte state;

    public MailRecord(Object parent, String status, String job, String path, String flagsText, long offset, String owner2,
        boolean deleted, String checksum, long length, long storedLength, String modified, int revision, int copies,
        String link, String parentId, String recipient, String owner, String sender, String dataSize, String storedSize,
        String extra, String type, String headerSize, String trailer, long listedTime, long backupTime, long sequence,
        boolean pending, long jobTime, String title)
    {
        super(path);
        this.path = path;
        this.status = status;
        this.flagsText = flagsText;
        this.parentId = parentId;
        this.recipient = recipient;
        this.owner = owner;
        this.sender = sender;
        this.dataSize = dataSize;
        this.storedSize = storedSize;
        this.extra = extra;
        this.type = type;
        this.headerSize = headerSize;
        this.listedTime = listedTime;
        this.title = title;
    }

    public void setFlags(byte flags)
    {
        this.flags = flags;
    }

    public void setStatus(byte state)
    {
        this.state = state;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    /**
     * The path shown for the item, apart from the key it is indexed under.
     */
    public void setPath(String path)
    {
        this.path = path;
    }
}
