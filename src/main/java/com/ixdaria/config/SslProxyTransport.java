package com.ixdaria.config;

/**
 * HTTPS to the licence server through a proxy.
 */
public class SslProxyTransport extends HttpDownloader
{
    public SslProxyTransport(String host, String port)
    {
        this(host, port, "", "");
    }

    public SslProxyTransport(String host, String port, String proxyHost, String proxyPort)
    {
        super(true, host, port, proxyHost, proxyPort);
    }
}
