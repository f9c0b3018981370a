/*
 * Sends one request body by HTTP POST and returns the response stream. A configured server address
 * replaces the host and port passed to download, and a configured proxy host routes the connection
 * through an HTTP proxy. A reply other than 200 becomes an IOException that carries the error
 * body. Subclasses choose the scheme, server and proxy through the protected constructor.
 */
package com.ixdaria.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Posts a request to a server and returns its reply. A transport built with a server address
 * connects there; otherwise it connects to the host and port it is given. A proxy, if any, is
 * used for the connection.
 */
public class HttpDownloader
{
    private boolean secure;
    private String serverHost;
    private String serverPort;
    private String proxyHost;
    private String proxyPort;

    protected HttpDownloader(boolean secure, String serverHost, String serverPort, String proxyHost, String proxyPort)
    {
        this.secure = secure;
        this.serverHost = serverHost;
        this.serverPort = serverPort;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
    }

    public InputStream download(String host, String port, String path, byte[] body) throws IOException
    {
        // A null or empty serverHost keeps the caller's host and port. LocalTransport passes "",
        // so each of its requests goes where the request names.
        if (serverHost != null && serverHost.length() > 0)
        {
            host = serverHost;
            port = serverPort;
        }
        // Integer.parseInt throws NumberFormatException for a null or non-numeric port, before any
        // connection is opened.
        URL url = new URL(secure ? "https" : "http", host, Integer.parseInt(port), path);
        HttpURLConnection c;
        // proxyPort is parsed only when a proxy host is set.
        if (proxyHost != null && proxyHost.length() > 0)
            c = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress(proxyHost, Integer.parseInt(proxyPort))));
        else
            c = (HttpURLConnection) url.openConnection();
        // Allows 30 s to connect and 60 s per read. Going past either limit throws
        // SocketTimeoutException, which is an IOException.
        c.setConnectTimeout(30000);
        c.setReadTimeout(60000);
        // Enabling output makes the connection send the body as a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        OutputStream out = c.getOutputStream();
        try
        {
            out.write(body);
        }
        finally
        {
            // Closing the output stream completes the body before getResponseCode waits for the
            // reply.
            out.close();
        }
        int code = c.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK)
        {
            // Stays empty when the server sends no error stream.
            String reply = "";
            InputStream err = c.getErrorStream();
            if (err != null)
            {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = err.read(b)) != -1)
                    buf.write(b, 0, n);
                err.close();
                reply = buf.toString("UTF-8");
            }
            // host and port here are the ones actually used, after any server override.
            throw new IOException("License server " + host + ":" + port + " replied " + code + " " + reply);
        }
        // The caller owns the returned stream and must close it.
        return c.getInputStream();
    }
}
