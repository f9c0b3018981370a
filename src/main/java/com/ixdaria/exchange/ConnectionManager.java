/*
 * Posts requests to a backup server over HTTP. Two request forms are sent this way: open writes a
 * ParamList's parameter block as an octet stream, and send writes form-encoded fields with
 * optional cookies. Both go through connect, which builds the POST connection, picks direct or
 * proxy access and records the server, and then through reply, which turns error statuses into
 * exceptions. The servers list is shared state guarded by synchronizing on it.
 */
package com.ixdaria.exchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Sends requests to the backup server over HTTP: client-protocol requests post their parameter
 * block, web requests post form fields. A proxy is used when both its host and port are given.
 * Every server reached is remembered (getServers).
 */
public class ConnectionManager
{
    protected String proxyHost;
    protected String proxyPort;
    /**
     * Used as both the connect and the read timeout, in milliseconds as HttpURLConnection takes
     * it; 0 means no limit.
     */
    protected int timeout;
    protected String scheme = "http";
    protected Proxy.Type proxyType = Proxy.Type.HTTP;
    protected String proxyUser = null;
    protected String proxyPassword = null;
    /**
     * One ConnectionInfo per distinct "host" or "host:port" reached; getServers hands out this
     * same list.
     */
    private List servers = new ArrayList();

    public ConnectionManager(String proxyHost, String proxyPort, int timeout)
    {
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.timeout = timeout;
    }

    public List getServers()
    {
        return servers;
    }

    /**
     * Posts the request's parameter block to url and returns the reply.
     */
    public InputStream open(String host, String port, String url, ParamList request, String activeServer)
        throws IOException
    {
        HttpURLConnection conn = connect(host, port, url, "application/octet-stream", null);
        // The body must be fully written and closed before reply reads the status.
        OutputStream out = conn.getOutputStream();
        try
        {
            request.writeParams(out);
        }
        finally
        {
            out.close();
        }
        return reply(conn);
    }

    /**
     * Posts the fields form-encoded, with the cookies as a Cookie header, and returns the reply.
     */
    public InputStream send(String host, String port, String url, HashMap params, Hashtable cookies)
        throws IOException
    {
        StringBuffer body = new StringBuffer();
        // Fields come out in HashMap order, and a null value is sent as empty: {a=1, b=null} gives
        // "a=1&b=" or "b=&a=1".
        for (Iterator i = params.keySet().iterator(); i.hasNext();)
        {
            String name = (String) i.next();
            Object value = params.get(name);
            if (body.length() > 0)
                body.append('&');
            body.append(UrlEncoder.encode(name)).append('=').append(UrlEncoder.encode(value == null ? "" : value.toString()));
        }
        String cookie = null;
        if (cookies != null && !cookies.isEmpty())
        {
            StringBuffer sb = new StringBuffer();
            for (Enumeration e = cookies.keys(); e.hasMoreElements();)
            {
                String name = (String) e.nextElement();
                if (sb.length() > 0)
                    sb.append("; ");
                // Cookie values are not encoded; two cookies are joined as "sid=x; lang=en".
                sb.append(name).append('=').append(cookies.get(name));
            }
            cookie = sb.toString();
        }
        HttpURLConnection conn = connect(host, port, url, "application/x-www-form-urlencoded; charset=UTF-8", cookie);
        OutputStream out = conn.getOutputStream();
        try
        {
            out.write(body.toString().getBytes("UTF8"));
        }
        finally
        {
            out.close();
        }
        return reply(conn);
    }

    protected HttpURLConnection connect(String host, String port, String url, String contentType, String cookie)
        throws IOException
    {
        // A null port becomes -1, the scheme's default port; a non-numeric port throws
        // NumberFormatException.
        URL target = new URL(scheme, host, port == null ? -1 : Integer.parseInt(port), url);
        HttpURLConnection conn = (HttpURLConnection) (usesProxy()
            ? target.openConnection(new Proxy(proxyType, new InetSocketAddress(proxyHost, Integer.parseInt(proxyPort))))
            : target.openConnection());
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", contentType);
        if (cookie != null)
            conn.setRequestProperty("Cookie", cookie);
        // Proxy credentials are sent only for an HTTP-type proxy with a user set; a null password
        // is sent as empty after the colon.
        if (usesProxy() && proxyUser != null && proxyType == Proxy.Type.HTTP)
            conn.setRequestProperty("Proxy-Authorization", "Basic "
                + StringBytes.encode((proxyUser + ":" + (proxyPassword == null ? "" : proxyPassword)).getBytes("UTF8")));
        // The server is recorded before any request is sent, so servers that fail to answer are
        // listed too.
        String server = host + (port == null ? "" : ":" + port);
        synchronized (servers)
        {
            boolean known = false;
            for (Iterator i = servers.iterator(); i.hasNext();)
                known |= server.equals(((ConnectionInfo) i.next()).getServer());
            if (!known)
                servers.add(new ConnectionInfo(server, "", "", "", false));
        }
        return conn;
    }

    protected boolean usesProxy()
    {
        // A proxy port that does not parse as an integer, such as "80x", means a direct connection
        // instead of an error.
        if (proxyHost == null || proxyPort == null)
            return false;
        try
        {
            Integer.parseInt(proxyPort);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /**
     * The reply body; an HTTP error status is an IOException.
     */
    protected InputStream reply(HttpURLConnection conn) throws IOException
    {
        // Reading the status sends the request; codes of 400 and above throw with the message and
        // URL, and lower codes return the body stream.
        int code = conn.getResponseCode();
        if (code >= 400)
            throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + " (" + conn.getURL() + ")");
        return conn.getInputStream();
    }
}
