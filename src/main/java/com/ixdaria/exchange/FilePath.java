package com.ixdaria.exchange;

/**
 * Key of a restored entry in the restore's file index: its path relative to the restore folder.
 */
public class FilePath implements Comparable
{
    private String relativePath;

    public FilePath(String relativePath)
    {
        this.relativePath = relativePath == null ? "" : relativePath;
    }

    public String getRelativePath()
    {
        return relativePath;
    }

    public int compareTo(Object o)
    {
        return relativePath.compareTo(((FilePath) o).relativePath);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof FilePath && relativePath.equals(((FilePath) o).relativePath);
    }

    @Override
    public int hashCode()
    {
        return relativePath.hashCode();
    }

    @Override
    public String toString()
    {
        return relativePath;
    }
}
