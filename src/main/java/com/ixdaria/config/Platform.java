package com.ixdaria.config;

import com.ixdaria.ani.SystemInfo;

/**
 * The environment constants of 005 SystemInfo under the name this part uses.
 */
public class Platform extends SystemInfo
{
    /** Set when running on the storage appliance edition; this build runs on none. */
    public static final boolean IS_UBS = false;
}
