package com.ixdaria.obs;

/**
 * The licensee name and key of this server, kept in the server settings, and the licence they
 * were granted. A licensee and key are kept only after the licence server has accepted them.
 */
public class LicenseConfig
{
    private final ServerConfig config;

    private final License license = new License();

    public LicenseConfig(ServerConfig config)
    {
        this.config = config;
    }

    public String getLicenseeName()
    {
        return config.get("license.licensee");
    }

    public String getLicenseKey()
    {
        return config.get("license.key");
    }

    public License getLicense()
    {
        return license;
    }

    /**
     * Keeps a licensee and key that the licence server accepted.
     */
    public synchronized void setLicense(String licensee, String key)
    {
        config.set("license.licensee", licensee);
        config.set("license.key", key);
        config.save();
    }

    /**
     * What the licence grants. No licence server has granted this server a licence, so no user
     * of either client type is licensed.
     */
    public static class License
    {
        public boolean isResellerLicense()
        {
            return false;
        }

        public int getLicenseType()
        {
            return 0;
        }

        public long getObmQuota()
        {
            return 0L;
        }

        public long getAcbQuota()
        {
            return 0L;
        }
    }
}
