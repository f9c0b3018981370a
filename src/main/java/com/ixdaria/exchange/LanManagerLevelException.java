package com.ixdaria.exchange;

/**
 * Exception for when the LAN Manager authentication level is not compatible
 */

public class LanManagerLevelException extends ExchangeException2
{
    /**
     * Uses the default message
     */
    public LanManagerLevelException()
    {
        // Delegates to the message constructor with a fixed default text.
        this("LAN Manager authentication level is not compatible.");
    } 
    
    /**
     * @param sMessage message
     */
    public LanManagerLevelException(String sMessage)
    {
        super(sMessage);
    }
}
