package com.ixdaria.exchange;

/**
 * The checked exception for SQL errors.
 */

public class SqlException extends Exception
{
    
    /**
     * Create an SQLException with a default error message.
     */
    public SqlException()
    {
        super("Unspecified SQL exception");
    }

    /**
     * Create an SQLException with a specific error message.
     * 
     * @param sMessage Error message
     */
    public SqlException(String sMessage)
    {
        super(sMessage);
    }

    /**
     * Create an SQLException caused by an underlying error
     * 
     * @param sMessage Error message
     * @param oRootCause Exception thrown by underlying error
     */
    public SqlException(String sMessage, Throwable oRootCause)
    {
        // Appends the cause's message after a space. The cause itself is not recorded, and a null
        // cause throws NullPointerException here.
        super(sMessage + " " + oRootCause.getMessage());
    }

}
