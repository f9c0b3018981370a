package com.ixdaria.afc.net.rps;

/**
 * The settings of a receiver that a replication session and its log use.
 */
public interface ReceiverConfig
{
    String getName();

    String getHomeDir();
}
