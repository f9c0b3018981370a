package com.ixdaria.exchange;

/**
 * A task factory could not create a command.
 */
public class CommandExpt extends Exception
{
    public CommandExpt(String message)
    {
        super(message);
    }
}
