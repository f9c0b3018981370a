package com.ixdaria.obs;

/**
 * The site (server id) a backup client's request came to, from the host name it called and the
 * login name; the callers name it the site, the realm, the server address or the client's server.
 */
public class SiteManager
{
    public String getSite(String serverName, String loginName)
    {
        return AppContext.getConfig().resolveServerId(serverName, loginName);
    }

    public String getRealm(String serverName, String loginName)
    {
        return getSite(serverName, loginName);
    }

    public String resolve(String serverName, String loginName)
    {
        return getSite(serverName, loginName);
    }

    public String getClientIp(String serverName, String loginName)
    {
        return getSite(serverName, loginName);
    }

    /** The log context of a user at a site */
    public String getLogContext(String loginName, String site)
    {
        return LogContextUtil.getLogContext(loginName, site);
    }
}
