package com.ixdaria.obs;

/**
 * The licence settings of the server (licensee and key) under the name the billing API uses.
 */
public class LicenseSettings extends LicenseConfig
{
    public LicenseSettings(ServerConfig config)
    {
        super(config);
    }
}
