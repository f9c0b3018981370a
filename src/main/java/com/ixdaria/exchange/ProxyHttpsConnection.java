/*
 * Same proxy setup as the HTTP variant, except that scheme is set to "https" after the base
 * constructor has run.
 */
package com.ixdaria.exchange;

/**
 * An HTTPS connection through an HTTP proxy.
 */
public class ProxyHttpsConnection extends ConnectionManager
{
    public ProxyHttpsConnection(String proxyHost, String proxyPort, int timeout, String user, String password)
    {
        super(proxyHost, proxyPort, timeout);
        proxyUser = user;
        proxyPassword = password;
        scheme = "https";
    }
}
