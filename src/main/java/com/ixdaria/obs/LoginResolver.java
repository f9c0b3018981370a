package com.ixdaria.obs;

/**
 * Which site (host name) a restore login is looked up under, and the name logs give it.
 */
public class LoginResolver
{
    /**
     * The site the client named (its SUB_ADMIN_HOSTNAME, else the host it called); "" for none.
     */
    public String resolveLogin(String hostName, String loginName)
    {
        return hostName == null ? "" : hostName;
    }

    /** The login name, followed by the site in brackets when there is one */
    public String getDisplayLogin(String loginName, String hostName)
    {
        return hostName == null || hostName.length() == 0 ? String.valueOf(loginName) : loginName + " (" + hostName + ")";
    }
}
