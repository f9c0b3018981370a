package com.ixdaria.exchange;

/**
 * A message a job fires: its kind, text and code (e.g. 0 for information, -1 for an error).
 */
public class MessageInfo
{
    public String type = "";
    public String message = "";
    public int code;

    @Override
    public String toString()
    {
        return message;
    }
}
