package com.ixdaria.ars;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the replicated header (attributes) of a restored file into its attribute file.
 */
public class AttributeWriter
{
    private OutputStream out;

    public AttributeWriter(File file, File attFile, int bufferSize, Object owner) throws IOException
    {
        out = new java.io.BufferedOutputStream(new FileOutputStream(attFile), bufferSize);
    }

    public void write(byte[] b) throws IOException
    {
        out.write(b);
    }

    public void close() throws IOException
    {
        out.close();
    }
}
