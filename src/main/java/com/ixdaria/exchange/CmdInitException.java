package com.ixdaria.exchange;

/**
 * A command could not be built from its arguments.
 */
public class CmdInitException extends CommandExpt
{
    public CmdInitException(String message)
    {
        super(message);
    }
}
