/*
 * Replays opening a file for writing. The path is resolved through the RedoManager, any missing
 * parent directories are created, and the stream is opened with mode byte 0. The append flag is
 * serialised as one boolean after the common header.
 */
package com.ixdaria.config;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;

class OpenFileEntry
    extends LogEntry
{
    boolean append;

    /**
     * LogEntry.parse uses this constructor; append stays false until readFrom reads it.
     */
    public OpenFileEntry(long in_sequence,
                         long in_timestamp,
                         String in_strPath)
    {
        this(in_sequence, in_timestamp, in_strPath, false);
    }

    public OpenFileEntry(long in_sequence,
                         long in_timestamp,
                         String in_path,
                         boolean in_append)
    {
        super(in_sequence, in_timestamp, in_path);

        append = in_append;
    }

    int getSerializedSize()
    {
        return super.getSerializedSize() +
               1; // sizeof bAppend
    }

    final byte getType()
    {
        return 21;
    }

    // Redoes the logged operation
    Object execute(Object in_param)
    {
        String sFullPath = (log == null ? getPath() : log.resolvePath(getPath()));

        log.log("Opening file '" + sFullPath + "', bAppend = " + append);

        File fParent = new File(sFullPath).getParentFile();

        // Parents are created before openStream is called.
        if (fParent != null && fParent.exists() == false)
        {
            fParent.mkdirs();
        }

        log.openStream(sFullPath, (byte) 0);

        return null;
    }

    public void writeTo(LogDataStream in_out)
        throws IOException
    {
        super.writeTo(in_out);

        in_out.writeBoolean(append);
    }

    protected void readFrom(LogDataStream in_in)
        throws EOFException
    {
        append = in_in.readBoolean();
    }
}
