package com.ixdaria.obs.api.util;

import com.ixdaria.obs.ServerConfig;
import com.ixdaria.obs.ServerContext;

import java.util.List;

/**
 * Redeem codes of advertisements: the settings name the user groups a code puts a new user in, as
 * "redeem.&lt;code&gt;=&lt;group id&gt;,&lt;group id&gt;".
 */
public class AdvertisementUtil
{
    public static void collectGroupIds(String redeemCode, ServerConfig config, List groupIds)
    {
        String[] ids = config.get("redeem." + redeemCode).split(",");
        for (int i = 0; i < ids.length; i++)
        {
            try
            {
                if (ids[i].trim().length() > 0)
                    groupIds.add(Long.valueOf(ids[i].trim()));
            }
            catch (NumberFormatException e)
            {
                ServerContext.getLogger().logError("[AdvertisementUtil] Bad group id " + ids[i] + " of redeem code " + redeemCode, e, "", "");
            }
        }
    }
}
