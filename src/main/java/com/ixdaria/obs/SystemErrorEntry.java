package com.ixdaria.obs;

/**
 * One error of the server log with the number of times it was logged.
 */
public class SystemErrorEntry
{
    private final String sourceId;

    private final String message;

    long count = 1;

    public SystemErrorEntry(String sourceId, String message)
    {
        this.sourceId = sourceId;
        this.message = message;
    }

    /** The user or part of the server that logged it */
    public String getSourceId()
    {
        return sourceId;
    }

    public String getMessage()
    {
        return message;
    }

    public long getCount()
    {
        return count;
    }
}
