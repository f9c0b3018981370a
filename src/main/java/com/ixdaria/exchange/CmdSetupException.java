package com.ixdaria.exchange;

/**
 * A command could not be set up.
 */
public class CmdSetupException extends CommandExpt
{
    public CmdSetupException(String message)
    {
        super(message);
    }
}
