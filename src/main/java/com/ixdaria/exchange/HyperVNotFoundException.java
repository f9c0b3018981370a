package com.ixdaria.exchange;

/**
 * Hyper-V is not installed on this computer.
 */
public class HyperVNotFoundException extends HyperVException
{
    public HyperVNotFoundException(String message)
    {
        super(message);
    }
}
