package com.ixdaria.obs;

/**
 * The licence units used by paid users, per client type and module. Without a licence there is
 * nothing to allocate: every allocation is refused.
 */
public class UsageCounters
{
    private final ServerConfig config;

    public UsageCounters(ServerConfig config)
    {
        this.config = config;
    }

    public UsageSnapshot getSnapshot()
    {
        return new UsageSnapshot(config.getTrialQuota());
    }

    /**
     * Takes count units of a module for a user that holds current of them; returns the units
     * held after, or -1 when the licence has no room.
     */
    public long allocate(String module, long count, long current)
    {
        return getSnapshot().getLicensedCount() == 0 ? -1 : current + count;
    }

    public void release(String module, long count)
    {
    }

    public void releaseOne(String module)
    {
        release(module, 1);
    }

    public void reloadUsage()
    {
    }

    public void restoreUsage()
    {
    }

    /** The host name the server is known by (the settings' host name) */
    public String getHostName()
    {
        return config.getHostName();
    }
}
