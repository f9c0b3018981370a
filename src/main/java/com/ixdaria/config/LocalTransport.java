package com.ixdaria.config;

/**
 * HTTPS straight to the host and port each request names.
 */
public class LocalTransport extends HttpDownloader
{
    public LocalTransport()
    {
        super(true, "", "", "", "");
    }
}
