package com.ixdaria.exchange;

/**
 * A file of a VM, in OS or datastore form, and the path it had when it was backed up.
 */
public class VmPath implements Comparable
{
    private String path;
    private String originalPath;

    public VmPath(String path)
    {
        this.path = path;
        this.originalPath = path;
    }

    public String getPath()
    {
        return path;
    }

    public String getOriginalPath()
    {
        return originalPath;
    }

    public int compareTo(Object o)
    {
        return path.compareTo(((VmPath) o).path);
    }
}
