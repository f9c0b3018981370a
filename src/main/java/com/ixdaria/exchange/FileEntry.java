/*
 * File record built from a path, a directory flag and times, answering from stored fields;
 * toString gives the path.
 */
package com.ixdaria.exchange;

public class FileEntry extends AbstractFileEntry
{

    public FileEntry(String thePath, boolean isDirectory, long theCreated, long theLastModified, byte attribs, String theRelativePath)
    {
        // The file flag is the negation of isDirectory. theCreated fills both the length and
        // created fields, so getFileLength and getCreatedTime both return it.
        super(thePath, isDirectory, !isDirectory, theCreated, theLastModified, attribs, theCreated, theRelativePath);
    }

    public String getPath()
    {
        return path;
    }

    public boolean isFile()
    {
        return fileFlag;
    }

    public long getFileLength()
    {
        return length;
    }

    public long getLastModifiedTime()
    {
        return lastModified;
    }

    public byte getAttributes()
    {
        return attributes;
    }

    public long getCreatedTime()
    {
        return length;
    }

    public String getCanonicalPath()
    {
        return "".equals(getRelativePath()) ? path : relativePath;
    }

    public String getRelativePath()
    {
        if(relativePath == null)
            relativePath = "";
        return relativePath;
    }

    public String toString()
    {
        return path;
    }
}
