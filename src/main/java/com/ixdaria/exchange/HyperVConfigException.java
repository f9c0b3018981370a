package com.ixdaria.exchange;

/**
 * The Hyper-V manager is not configured or could not connect.
 */
public class HyperVConfigException extends HyperVException
{
    public HyperVConfigException(String message)
    {
        super(message);
    }
}
