package com.ixdaria.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.zip.CRC32;

/**
 * A file kept in a restore point, with its CRC record: the CRC32 of its content when it was
 * stored and the time it was last verified, kept beside it in "name.crc".
 */
public class ReplicatedFile
{
    private File file;
    private File crcFile;
    private Properties record = new Properties();

    /** Days between two verifications of the same file. */
    public static int getCrcCheckIntervalDays()
    {
        return 14;
    }

    /** Throws IOException when the CRC record cannot be read. */
    public ReplicatedFile(File file, Object owner) throws IOException
    {
        this.file = file;
        this.crcFile = new File(file.getPath() + ".crc");
        if (isValid() && crcFile.exists())
        {
            InputStream in = new FileInputStream(crcFile);
            try
            {
                record.load(in);
                if (hasCrc())
                    Long.parseLong(record.getProperty("crc"));
            }
            catch (NumberFormatException e)
            {
                throw new IOException("Invalid CRC record " + crcFile.getPath());
            }
            finally
            {
                in.close();
            }
        }
    }

    /** A replicated file, not a CRC record. */
    public boolean isValid()
    {
        return file.isFile() && !file.getName().endsWith(".crc");
    }

    public boolean hasCrc()
    {
        return record.getProperty("crc") != null;
    }

    /** True when the content still has the recorded CRC. */
    public boolean verifyCrc(PathCheck check) throws IOException
    {
        return computeCrc() == Long.parseLong(record.getProperty("crc"));
    }

    /** Records the CRC of the current content. */
    public void setCrc() throws IOException
    {
        record.setProperty("crc", String.valueOf(computeCrc()));
    }

    public long getLastCheckTime()
    {
        return Long.parseLong(record.getProperty("last-check", "0"));
    }

    public void setLastCheckTime(long time)
    {
        record.setProperty("last-check", String.valueOf(time));
    }

    public void save() throws IOException
    {
        OutputStream out = new FileOutputStream(crcFile);
        try
        {
            record.store(out, null);
        }
        finally
        {
            out.close();
        }
    }

    private long computeCrc() throws IOException
    {
        CRC32 crc = new CRC32();
        InputStream in = new FileInputStream(file);
        try
        {
            byte[] b = new byte[65536];
            int n;
            while ((n = in.read(b)) != -1)
                crc.update(b, 0, n);
        }
        finally
        {
            in.close();
        }
        return crc.getValue();
    }
}
