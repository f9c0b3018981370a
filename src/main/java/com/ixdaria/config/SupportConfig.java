package com.ixdaria.config;

/**
 * The support settings (support.dat). ConfigFileInit holds one for the server.
 */
public class SupportConfig
{
}
