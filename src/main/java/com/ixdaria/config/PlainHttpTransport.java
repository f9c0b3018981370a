package com.ixdaria.config;

/**
 * Plain HTTP to the licence server, directly or through a proxy.
 */
public class PlainHttpTransport extends HttpDownloader
{
    public PlainHttpTransport(String host, String port)
    {
        this(host, port, "", "");
    }

    public PlainHttpTransport(String host, String port, String proxyHost, String proxyPort)
    {
        super(false, host, port, proxyHost, proxyPort);
    }
}
