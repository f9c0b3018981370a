package com.ixdaria.exchange;

/**
 * A file a backup source lists for backup: its path in the source, its type and attributes, its
 * time, and its path on this machine.
 */
public class BackupEntry
{
    private String path;
    private String type;
    private String attributes;
    private long time;
    private String nativePath;

    public BackupEntry(String path, String type, String attributes, long time, String nativePath)
    {
        this.path = path;
        this.type = type;
        this.attributes = attributes;
        this.time = time;
        this.nativePath = nativePath;
    }
}
