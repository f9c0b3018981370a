package com.ixdaria.config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Builds the header (attributes) of a replicated file: the content of its attribute file, which
 * a retention restore writes back (AttributeWriter).
 */
public class FileHeaderWriter
{
    private File file;
    private File attFile;
    private int bufferSize;
    private byte[] header;

    public FileHeaderWriter(File file, File attFile, int bufferSize, Object owner)
    {
        this.file = file;
        this.attFile = attFile;
        this.bufferSize = bufferSize;
    }

    /** Reads the attributes; a file without an attribute file has an empty header. */
    public void prepare() throws IOException
    {
        if (!file.exists())
            throw new IOException("File not found: " + file.getPath());
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (attFile.exists())
        {
            InputStream in = new FileInputStream(attFile);
            try
            {
                byte[] b = new byte[bufferSize];
                int n;
                while ((n = in.read(b)) != -1)
                    buf.write(b, 0, n);
            }
            finally
            {
                in.close();
            }
        }
        header = buf.toByteArray();
    }

    public void writeHeader(OutputStream out) throws IOException
    {
        out.write(header);
    }
}
