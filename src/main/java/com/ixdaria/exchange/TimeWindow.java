/*
 * Start and end times as public long fields, each also exposed through a getter.
 */
package com.ixdaria.exchange;

public class TimeWindow
{
    public long getStartTime()
    {
        return startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public long startTime;
    public long endTime;
}
