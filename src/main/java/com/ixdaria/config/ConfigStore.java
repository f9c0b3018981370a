package com.ixdaria.config;

/**
 * The receiver's registry under the name its callers use here; see AppContext.
 */
public class ConfigStore extends AppContext
{
}
