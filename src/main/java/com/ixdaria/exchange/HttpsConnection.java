package com.ixdaria.exchange;

/**
 * A connection to the backup server over HTTPS.
 */
public class HttpsConnection extends ConnectionManager
{
    public HttpsConnection(String proxyHost, String proxyPort, int timeout)
    {
        super(proxyHost, proxyPort, timeout);
        scheme = "https";
    }
}
