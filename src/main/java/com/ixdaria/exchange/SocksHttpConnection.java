package com.ixdaria.exchange;

/**
 * A connection through a SOCKS proxy.
 */
public class SocksHttpConnection extends ConnectionManager
{
    public SocksHttpConnection(String proxyHost, String proxyPort, String user, String password, int timeout, String domain, String workstation)
    {
        super(proxyHost, proxyPort, timeout);
        proxyType = java.net.Proxy.Type.SOCKS;
    }
}
