package com.ixdaria.exchange;

/**
 * An HTTPS connection through an HTTP proxy that asks for the user's credentials; without a proxy port it connects directly.
 */
public class AuthHttpsConnection extends ConnectionManager
{
    public AuthHttpsConnection(String proxyHost, String proxyPort, String user, String password, int timeout, String domain, String workstation)
    {
        super(proxyHost, proxyPort, timeout);
        proxyUser = user;
        proxyPassword = password;
        scheme = "https";
    }
}
