package com.ixdaria.obs;

import java.util.Collection;

/**
 * The server's administrators as contacts (the admin recipients of the server settings).
 */
public class AdminManager
{
    /**
     * @return LicenseEntry objects
     */
    public Collection getAdmins()
    {
        return AppContext.getServerConfig().getAdminRecipients();
    }
}
