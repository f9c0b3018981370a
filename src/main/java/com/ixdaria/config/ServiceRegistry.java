package com.ixdaria.config;

/**
 * The receiver's registry under the name its callers use here; see AppContext.
 */
public class ServiceRegistry extends AppContext
{
    /** The policy group index as ConfigFileInit last loaded it. */
    public static EntryIndex getEntryConfig()
    {
        return ConfigFileInit.getPolicyGroupConfig();
    }

    public static void reloadEntryIndex()
    {
        try
        {
            ConfigFileInit.initPolicyGroupFile();
        }
        catch (java.io.IOException e)
        {
            getLogger().logError("[ServiceRegistry.reloadEntryIndex] Cannot read the policy groups", e);
        }
    }
}
