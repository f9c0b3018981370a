package com.ixdaria.obs;

/**
 * Gives access to the licence settings of this server.
 */
public class LicenseManager
{
    private static LicenseConfig licenseConfig;

    public static synchronized LicenseConfig getLicenseConfig()
    {
        if (licenseConfig == null)
            licenseConfig = new LicenseConfig(AppContext.getServerConfig());
        return licenseConfig;
    }
}
