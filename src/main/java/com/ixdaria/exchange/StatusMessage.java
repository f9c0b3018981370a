package com.ixdaria.exchange;

/**
 * A status line of a running job: the message, the file it is about and the percent done (-1
 * when not known).
 */
public class StatusMessage
{
    public String message = "";
    public String fileName = "";
    public int percent = -1;

    @Override
    public String toString()
    {
        return percent < 0 ? message : message + " (" + percent + "%)";
    }
}
