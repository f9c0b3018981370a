package com.ixdaria.config;

import java.io.OutputStream;

/**
 * An open stream kept by the redo manager: an output stream or a random access file.
 */
public class CachedStreamEntry
{
    private Object stream;
    private long lastModified = 0L;

    public CachedStreamEntry(Object stream)
    {
        this.stream = stream;
    }

    public Object getStream()
    {
        return stream;
    }

    public boolean isRaf()
    {
        return stream instanceof LogDataStream;
    }

    public boolean isOutputStream()
    {
        return stream instanceof OutputStream;
    }

    /** The time the file is to get when its stream is closed; 0 for none. */
    public long getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(long time)
    {
        lastModified = time;
    }
}
