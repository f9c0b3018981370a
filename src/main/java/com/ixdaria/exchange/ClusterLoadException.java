package com.ixdaria.exchange;

/**
 * The cluster library could not be loaded.
 */
public class ClusterLoadException extends ClusterException
{
    public ClusterLoadException(String message)
    {
        super(message);
    }
}
