package com.ixdaria.obs;

/**
 * A key/row table (BlockDB) and its debug switches, set as system properties
 * "obs.blockdb.debug", "obs.blockdb.debug2", "obs.blockdb.perf" and "obs.blockdb.trace".
 */
public interface BlockStore
{
    boolean DEFAULTDEBUG = Boolean.getBoolean("obs.blockdb.debug");

    boolean DEFAULTDEBUG2 = Boolean.getBoolean("obs.blockdb.debug2");

    boolean DEFAULTPERF = Boolean.getBoolean("obs.blockdb.perf");

    boolean DEFAULTTRACE = Boolean.getBoolean("obs.blockdb.trace");
}
