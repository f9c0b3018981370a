/*
 * Holds an enabled flag and a message, exposed only through getters.
 */
package com.ixdaria.exchange;

public class ExchangeStatus
{
    private boolean enabled;
    private String message;
    
    public boolean isEnabled()
    {
        return this.enabled;
    }

    public String getMessage()
    {
        return this.message;
    }
}
