package com.ixdaria.exchange;

/**
 * Exception for when the Exchange database to restore into is not available; the restore skips
 * the item and reports the message as a failure.
 */

public class DatabaseUnavailableException extends ExchangeException
{
    /**
     * @param sMessage message
     */
    public DatabaseUnavailableException(String sMessage)
    {
        super(sMessage);
    }
}
