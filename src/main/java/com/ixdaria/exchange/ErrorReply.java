/*
 * Reply holding an error message, which toString returns as given, possibly null.
 */
package com.ixdaria.exchange;

public class ErrorReply extends ReplyParser
{
    private String message;

    public ErrorReply(String message)
    {
        this.message = message;
    }

    @Override
    public String toString()
    {
        return message;
    }
}
