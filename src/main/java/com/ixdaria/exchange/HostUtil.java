package com.ixdaria.exchange;

/**
 * OsFlags under the name RestoreVmClusterCmd asks for this machine's host name by.
 */
public class HostUtil extends OsFlags
{
}
