package com.ixdaria.exchange;

/**
 * A connection through an HTTP proxy that asks for the user's credentials; without a proxy port it connects directly.
 */
public class AuthHttpConnection extends ConnectionManager
{
    public AuthHttpConnection(String proxyHost, String proxyPort, String user, String password, int timeout, String domain, String workstation)
    {
        super(proxyHost, proxyPort, timeout);
        proxyUser = user;
        proxyPassword = password;
    }
}
