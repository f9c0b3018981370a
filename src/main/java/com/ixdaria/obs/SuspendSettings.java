package com.ixdaria.obs;

/**
 * When inactive trial users are suspended or deleted, from the server settings.
 */
public class SuspendSettings
{
    private final ServerConfig config;

    public SuspendSettings(ServerConfig config)
    {
        this.config = config;
    }

    public boolean isAutoSuspendEnabled()
    {
        return config.isAutoSuspendEnabled();
    }

    public int getAutoSuspendDays()
    {
        return (int) config.getAutoSuspendDays();
    }

    public boolean isAutoDeleteEnabled()
    {
        return config.isAutoDeleteEnabled();
    }

    public int getAutoDeleteDays()
    {
        return (int) config.getAutoDeleteDays();
    }

    /** The quota (bytes) up to which a free account counts as a free trial */
    public long getFreeQuotaLimit()
    {
        return config.getTrialQuota();
    }
}
