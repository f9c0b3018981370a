package com.ixdaria.config;

/**
 * An SMTP server of a system user, kept as &lt;smtp-server&gt; in sysUser.xml. It is what the
 * user's permissions hold (Account.addPermission): the host as name, the login as type, the
 * password as value.
 */
public class SmtpServer extends Permission
{
    public SmtpServer(String hostName, String loginName, String password)
    {
        super(hostName, loginName, password);
    }

    public String getHostName()
    {
        return getName();
    }

    public String getLoginName()
    {
        return getType();
    }

    public String getPassword()
    {
        return getValue();
    }
}
