package com.ixdaria.exchange;

/**
 * The mail path has no mailbox part.
 */
public class OperationException extends ExchangeException2
{
    public OperationException()
    {
        super("Invalid mailbox path");
    }
}
