package com.ixdaria.obs;

/**
 * The licence state the user admin checks against (see UsageSnapshot).
 */
public class LicenseContext
{
    private final ServerConfig config;

    public LicenseContext(ServerConfig config)
    {
        this.config = config;
    }

    public UsageSnapshot getSnapshot() throws ProfileException
    {
        return new UsageSnapshot(config.getTrialQuota());
    }

    /** The product model the licence names ("" without a licence) */
    public String getModelName()
    {
        return "";
    }
}
