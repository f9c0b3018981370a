package com.ixdaria.obs;

/**
 * The name 002 uses for the service locator; every getter is inherited from AppContext.
 */
public class ServerContext extends AppContext
{
    public static ServerContext getInstance()
    {
        return new ServerContext();
    }

    public static LicenseConfig getLicenseConfig()
    {
        return LicenseManager.getLicenseConfig();
    }

    public static AdminManager getAdminManager()
    {
        return new AdminManager();
    }

    private static final LoginResolver loginResolver = new LoginResolver();

    public static LoginResolver getLoginResolver()
    {
        return loginResolver;
    }
}
