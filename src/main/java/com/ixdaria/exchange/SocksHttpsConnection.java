/*
 * Same SOCKS setup as SocksHttpConnection but with the https scheme; the proxy credentials go to
 * the shared default authenticator through SocksHttpConnection.authenticate.
 */
package com.ixdaria.exchange;

/**
 * An HTTPS connection through a SOCKS proxy.
 */
public class SocksHttpsConnection extends ConnectionManager
{
    public SocksHttpsConnection(String proxyHost, String proxyPort, String user, String password, int timeout, String domain, String workstation)
    {
        super(proxyHost, proxyPort, timeout);
        proxyType = java.net.Proxy.Type.SOCKS;
        scheme = "https";
        SocksHttpConnection.authenticate(user, password);
    }
}
