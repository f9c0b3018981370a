/*
 * Both constructors end in the HttpDownloader constructor with true as the first argument; the
 * two-argument form passes an empty proxy host and port.
 */
package com.ixdaria.config;

/**
 * HTTPS to the licence server.
 */
public class SslTransport extends HttpDownloader
{
    public SslTransport(String host, String port)
    {
        this(host, port, "", "");
    }

    public SslTransport(String host, String port, String proxyHost, String proxyPort)
    {
        super(true, host, port, proxyHost, proxyPort);
    }
}
