package com.ixdaria.exchange;

/**
 * The SQL Server library could not be loaded.
 */
public class LoadException extends SqlException
{
    public LoadException(String message)
    {
        super(message);
    }

    public LoadException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
