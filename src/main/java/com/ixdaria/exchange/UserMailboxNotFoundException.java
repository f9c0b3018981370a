package com.ixdaria.exchange;

/**
 * The user's mailbox was not found on the Exchange server.
 */
public class UserMailboxNotFoundException extends ExchangeException2
{
    public UserMailboxNotFoundException(String message)
    {
        super(message);
    }
}
