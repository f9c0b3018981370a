package com.ixdaria.exchange;

/**
 * A file shown as a leaf of a VM tree: its name, its OS and datastore paths, the disk it belongs
 * to, and the full name that identifies it in the tree.
 */
public class LeafObject
{
    private String name;
    private String osPath;
    private String datastorePath;
    private String diskName;
    private String fullName;

    public LeafObject(String name, String osPath, String datastorePath, String diskName, String fullName)
    {
        this.name = name;
        this.osPath = osPath;
        this.datastorePath = datastorePath;
        this.diskName = diskName;
        this.fullName = fullName;
    }

    public String getName()
    {
        return name;
    }

    public String getPath()
    {
        return fullName;
    }
}
