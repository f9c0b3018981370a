/*
 * Replays a logged file close. The record carries an offset, a mode byte and a size after the
 * common header. execute resolves the path through the attached RedoManager and asks it to close
 * the stream and set the time using the offset. writeTo and readFrom handle the three fields in
 * the same order, which keeps records readable by LogEntry.parse.
 */
package com.ixdaria.config;

import java.io.EOFException;
import java.io.IOException;

class CloseFileEntry
    extends LogEntry
{
    long offset;
    byte mode;
    long size;

    /**
     * LogEntry.parse uses this constructor and then fills offset, mode and size through readFrom.
     */
    public CloseFileEntry(long in_sequence,
                          long in_timestamp,
                          String in_path)
    {
        this(in_sequence, in_timestamp, in_path, 0l, (byte) 0, 0l);
    }

    public CloseFileEntry(long in_sequence,
                          long in_timestamp,
                          String in_path,
                          long in_offset,
                          byte in_mode,
                          long in_size)
    {
        super(in_sequence, in_timestamp, in_path);

        offset = in_offset;
        mode = in_mode;
        size = in_size;
    }

    final byte getType()
    {
        return 23;
    }

    /**
     * Adds 17 bytes to the common size, so a 3-byte path gives 23 + 17 = 40.
     */
    int getSerializedSize()
    {
        return super.getSerializedSize() +
               8 + // sizeof offset
               1 + // sizeof mode
               8; // sizeof size
    }

    // Redoes the logged operation
    Object execute(Object in_param)
    {
        // Taken before the close so the recorded timing covers it.
        long lTime = System.currentTimeMillis();

        String sFullPath = (log == null ? getPath() : log.resolvePath(getPath()));

        if (log != null)
        {
            log.log("Closing file '" + sFullPath + "'");

            log.closeStreamAndSetTime(sFullPath, offset);

            if (AppSettings.timingEnabled)
            {
                log.recordTiming(1, lTime);
            }
        }

        return null;
    }

    void writeTo(LogDataStream in_out)
        throws IOException
    {
        super.writeTo(in_out);

        in_out.writeLong(offset);
        in_out.writeByte(mode);
        in_out.writeLong(size);
    }

    protected void readFrom(LogDataStream in_in)
        throws EOFException
    {
        // Must read in the order writeTo writes: offset, mode, size.
        offset = in_in.readLong();
        mode = in_in.readByte();
        size = in_in.readLong();
    }
}
