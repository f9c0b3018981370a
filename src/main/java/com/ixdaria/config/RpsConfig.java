package com.ixdaria.config;

/**
 * The replication settings (rpsSend.xml, rpsRecv.xml). ConfigFileInit holds one for the server.
 */
public class RpsConfig
{
}
