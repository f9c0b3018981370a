package com.ixdaria.exchange;

/**
 * Whether a VM can be placed at a folder, host, resource pool and datastore, or what is wrong.
 */
public enum PlacementResult
{
    Valid, NoFolder, NoHost, NoResourcePool, NoDatastore, DatastoreNotOnHost, PoolNotOnHost
}
