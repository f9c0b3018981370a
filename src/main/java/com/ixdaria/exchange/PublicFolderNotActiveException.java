package com.ixdaria.exchange;

/**
 * Exception for when the public folder is not active
 */

public class PublicFolderNotActiveException extends ExchangeException2
{
    /**
     * Uses the default message
     */
    public PublicFolderNotActiveException()
    {
        // Delegates to the message constructor with a fixed default.
        this("PublicFolder is not active");
    } 
    
    /**
     * @param sMessage message
     */
    public PublicFolderNotActiveException(String sMessage)
    {
        super(sMessage);
    }
   
    /**
     * @param sMessage message
     * @param oEx Throwable
     */
    public PublicFolderNotActiveException(String sMessage, Throwable oEx)
    {
        // ExchangeException2 appends the cause's message to sMessage.
        super(sMessage, oEx);
    }
    
}
