package com.ixdaria.exchange;

/**
 * The loaded Hyper-V library does not support this host.
 */
public class HyperVVersionException extends HyperVException
{
    public HyperVVersionException(String message)
    {
        super(message);
    }
}
