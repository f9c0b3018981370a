package com.ixdaria.exchange;

/**
 * Exception for when the database is not active
 */

public class DatabaseNotActiveException extends ExchangeException2
{
    /**
     * Uses the default message
     */
    public DatabaseNotActiveException()
    {
        // Delegates to the message constructor with a fixed default.
        this("Database is not active");
    } 
    
    /**
     * @param sMessage message
     */
    public DatabaseNotActiveException(String sMessage)
    {
        super(sMessage);
    }
   
    /**
     * @param sMessage message
     * @param oEx Throwable
     */
    public DatabaseNotActiveException(String sMessage, Throwable oEx)
    {
        // ExchangeException2 appends the cause's message to sMessage.
        super(sMessage, oEx);
    }
    
}
