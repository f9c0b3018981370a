package com.ixdaria.config;

/**
 * The usage counters kept in usage.xml. ConfigFileInit holds one for the server.
 */
public class UsageStore
{
}
