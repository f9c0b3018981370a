package com.ixdaria.obs;

import java.util.Collection;
import java.util.Collections;

/**
 * The servers whose users a user's quota is worked out with (UserProfile.getQuota(Collection)):
 * this server alone, so each user's own shared quota policy applies.
 */
public class ServerRegistry
{
    public Collection getServerIds()
    {
        return Collections.singletonList(AppContext.getServerConfig().getHostName());
    }

    public Collection getResources()
    {
        return getServerIds();
    }

    public Collection getQuotaPlans()
    {
        return getServerIds();
    }
}
