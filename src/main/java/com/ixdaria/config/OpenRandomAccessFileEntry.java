/*
 * Replays opening a random-access file. It creates missing parents for the resolved path, marks a
 * base file that does not exist yet with an empty '.add' file, and opens the stream through the
 * RedoManager with mode byte 1. The mode string follows the common header; when parse builds the
 * entry it defaults to "rw" until readFrom replaces it.
 */
package com.ixdaria.config;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

class OpenRandomAccessFileEntry
    extends LogEntry
{
    /**
     * Serialised with writeUTF; getSerializedSize counts 2 bytes plus its UTF-8 length, so "rw"
     * adds 4.
     */
    String mode;

    public OpenRandomAccessFileEntry(long in_sequence,
                                     long in_timestamp,
                                     String in_path)
    {
        this(in_sequence, in_timestamp, in_path, "rw");
    }

    public OpenRandomAccessFileEntry(long in_sequence,
                                     long in_timestamp,
                                     String in_path,
                                     String in_mode)
    {
        super(in_sequence, in_timestamp, in_path);

        mode = in_mode;
    }

    int getSerializedSize()
    {
        try
        {
            return super.getSerializedSize() + 2 + mode.getBytes("UTF8").length;
        }
        catch (UnsupportedEncodingException ex)
        {
            return super.getSerializedSize() + 2 + mode.getBytes().length;
        }
    }

    final byte getType()
    {
        return 22;
    }

    // Redoes the logged operation
    Object execute(Object in_param)
    {
        try
        {
            String sFullPath = (log == null ? getPath() : log.resolvePath(getPath()));

            log.log("Opening RAF file '" + sFullPath + "'");

            File fCreate = new File(sFullPath);
            File fParent = fCreate.getParentFile();

            if (fParent != null && fParent.exists() == false)
            {
                fParent.mkdirs();
            }

            File fOriginal = new File(log.resolveBasePath(getPath()));

            // Marker handling is needed only while no base file exists.
            if (!fOriginal.exists())
            {
                File fParentOriginal = fOriginal.getParentFile();

                // The base parent must exist before createNewFile below.
                if (fParentOriginal.exists() == false)
                {
                    fParentOriginal.mkdirs();
                }

                // Create the ".add" marker file
                if (fCreate.exists() == false)
                {
                    // The marker is created only when the resolved file is missing too, so a file
                    // already present there is not recorded by a marker.
                    File fAdd = new File(log.resolveBasePath(getPath()) + ".add");

                    if (fAdd.exists() == false)
                    {
                        fAdd.createNewFile();
                    }
                }
            }

            // Unlike the other open records, this passes mode byte 1 and no append flag.
            log.openStream(sFullPath, (byte) 1);

            return null;
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    public void writeTo(LogDataStream in_out)
        throws IOException
    {
        super.writeTo(in_out);

        in_out.writeUTF(mode);
    }

    protected void readFrom(LogDataStream in_in)
        throws EOFException, UnsupportedEncodingException
    {
        mode = in_in.readUTF();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
        throws T
    {
        // The same undeclared rethrow as in the other entries; the cast is erased.
        throw (T) thrown;
    }
}
