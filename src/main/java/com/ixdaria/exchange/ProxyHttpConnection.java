/*
 * Sets up the base connection with the proxy address and timeout, then stores the proxy
 * credentials in inherited fields.
 */
package com.ixdaria.exchange;

/**
 * A connection through an HTTP proxy.
 */
public class ProxyHttpConnection extends ConnectionManager
{
    public ProxyHttpConnection(String proxyHost, String proxyPort, int timeout, String user, String password)
    {
        super(proxyHost, proxyPort, timeout);
        proxyUser = user;
        proxyPassword = password;
    }
}
