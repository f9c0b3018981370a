package com.ixdaria.exchange;

/**
 *  General Cluster Exception 
 */

public class ClusterException extends SqlException
{
    /**
     * Constructs a new {@link ClusterException} exception with
     * the specified detail message.
     * 
     * @param   sMessage   the detail message
     */
    public ClusterException(String sMessage)
    {
        super(sMessage);
    }
   
    /**
     * Constructs a new {@link ClusterException} exception with
     * the specified detail message and cause. The message of
     * <code>cause</code> is appended to the detail message.
     *
     * @param  message   the detail message
     * @param  cause     the cause
     */
    public ClusterException(String message, Throwable cause)
    {
        // Delegates to SqlException, which appends the cause's message but does not keep the
        // cause.
        super(message, cause);
    }
}
