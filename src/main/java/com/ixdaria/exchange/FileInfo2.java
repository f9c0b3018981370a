/*
 * File entry whose inherited fields start empty or zero and are read back through plain getters.
 * getRelativePath turns a null relativePath into "" on first call, and getCanonicalPath returns
 * path when that value is empty, else relativePath.
 */
package com.ixdaria.exchange;

public class FileInfo2
    extends AbstractFileEntry
{
    /**
     * An empty entry; the native file reader fills the fields.
     */
    public FileInfo2()
    {
        super("", false, false, 0L, 0L, (byte) 0, 0L, "");
    }

    @Override
    public String getPath()
    {
        return path;
    }

    @Override
    public boolean isFile()
    {
        return fileFlag;
    }

    @Override
    public long getFileLength()
    {
        return length;
    }

    @Override
    public long getLastModifiedTime()
    {
        return lastModified;
    }

    @Override
    public byte getAttributes()
    {
        return attributes;
    }

    @Override
    public long getCreatedTime()
    {
        return created;
    }

    @Override
    public String getCanonicalPath()
    {
        // Example: path "/data/a.txt" with relativePath null returns "/data/a.txt"; with
        // relativePath "a.txt" it returns "a.txt".
        return "".equals( getRelativePath()) ? path : relativePath;
    }

    @Override
    public String getRelativePath()
    {
        if( relativePath == null)
            relativePath = "";
        return relativePath;
    }

    @Override
    public String toString()
    {
        return path;
    }
}
