package com.ixdaria.afc.bfs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * One stored file of a backup set: its path in the set, its size and the checksum the client
 * sent with its last block; the checksum data the client uploaded for it is kept in checksumFile.
 */
public class FileEntry
{
    private final String name;
    private final File file;
    private final File checksumFile;
    private final String checksum;

    public FileEntry(String name, File file, File checksumFile, String checksum)
    {
        this.name = name;
        this.file = file;
        this.checksumFile = checksumFile;
        this.checksum = checksum;
    }

    public String getName()
    {
        return name;
    }

    public String getPath()
    {
        return name;
    }

    /** "T" for a folder, "F" for a file */
    public String getFileType()
    {
        return file.isDirectory() ? "T" : "F";
    }

    /** The stored file (or folder) */
    public File getFile()
    {
        return file;
    }

    public long getLastModified()
    {
        return file.lastModified();
    }

    /** The usage counter the entry's bytes count in (see UserAccount.addUsage) */
    public String getCategory()
    {
        return "data";
    }

    public long getSize()
    {
        return file.length();
    }

    public String getChecksum()
    {
        return checksum;
    }

    /** The id of the entry in its set: it stays the same for the path */
    public long getFileId()
    {
        return getFileId(name);
    }

    public static long getFileId(String path)
    {
        return path.hashCode() & 0xffffffffL;
    }

    /** Entries are read from the files themselves, so they are never out of date */
    public boolean isStale()
    {
        return false;
    }

    /** The checksum data of the file */
    public InputStream openStream() throws IOException
    {
        if (checksumFile == null || !checksumFile.isFile())
            throw new FileNotFoundException("No checksum of " + name);
        return new FileInputStream(checksumFile);
    }

    /** The bytes "from-to" (inclusive) of the checksum data; a bad range gives it all */
    public InputStream openStream(boolean partial, String range) throws IOException
    {
        InputStream in = openStream();
        int dash = range.indexOf('-');
        if (!partial || dash < 0)
            return in;
        in.close();
        try
        {
            long from = Long.parseLong(range.substring(0, dash).trim());
            long to = dash == range.length() - 1 ? checksumFile.length() - 1 : Long.parseLong(range.substring(dash + 1).trim());
            to = Math.min(to, checksumFile.length() - 1);
            byte[] b = new byte[(int) Math.max(0, to - from + 1)];
            RandomAccessFile raf = new RandomAccessFile(checksumFile, "r");
            try
            {
                raf.seek(from);
                raf.readFully(b);
            }
            finally
            {
                raf.close();
            }
            return new ByteArrayInputStream(b);
        }
        catch (NumberFormatException e)
        {
            return openStream();
        }
    }
}
