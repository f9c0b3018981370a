package com.ixdaria.exchange;

/**
 * The VMware host (ESX, ESXi or vCenter) a VM is restored to and the account used there. The host
 * may carry its scheme ("http://host"); https is used otherwise.
 */
public class AltRestoreTarget implements Cloneable
{
    private String host;
    private String port;
    private String user;
    private String password;
    private String version;

    public AltRestoreTarget(String host, String port, String user, String password, String version)
    {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        this.version = version;
    }

    public String getHost()
    {
        return host;
    }

    public String getPort()
    {
        return port;
    }

    public String getUser()
    {
        return user;
    }

    public String getPassword()
    {
        return password;
    }

    public String getAuth()
    {
        int i = host.indexOf("://");
        return i < 0 ? "https" : host.substring(0, i);
    }

    /**
     * The web service URL, e.g. https://vc.example:443/sdk.
     */
    public String getUrl()
    {
        return VmwareConnection.toServiceUrl(host, port, getAuth());
    }

    public String getPath()
    {
        return version;
    }

    @Override
    public Object clone()
    {
        return new AltRestoreTarget(host, port, user, password, version);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof AltRestoreTarget))
            return false;
        AltRestoreTarget t = (AltRestoreTarget) obj;
        return StringUtil.isEqual(host, t.host) && StringUtil.isEqual(port, t.port) && StringUtil.isEqual(user, t.user)
            && StringUtil.isEqual(password, t.password) && StringUtil.isEqual(version, t.version);
    }
}
