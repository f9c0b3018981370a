/*
 * Base for requests to the backup server: subclasses supply buildUrl and their own parameters, and
 * this class resolves the host, protocol and port, picks a shared connection and sends. Through
 * ParamList, every request carries LOGIN_NAME, PASSWORD and SEQ parameters. Both connections are
 * static: they are created lazily under one lock and then reused by every request, until
 * resetConnection clears the normal one. activeServer is also static and is taken from the first
 * open that reports a server. openStream sends the ParamList body to buildUrl, while sendRequest
 * posts a caller's map to an explicit url.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.BackupSet;
import com.ixdaria.obc.core.ObcSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public abstract class BaseRequest extends ParamList
{
    /**
     * Guards creation and reset of the static connections. It is held only while a connection is
     * chosen, never during the network call.
     */
    private static final Object lock = new Object();
    /**
     * Numbers the debug dump files and is shared by all requests.
     */
    private static int blockCounter = 0;
    /**
     * First non-null server name reported by the connection after an open; it is passed to every
     * later open.
     */
    private static String activeServer = null;

    /**
     * When non-null, host and protocol take precedence over the endpoint lookup (see getHost,
     * getPort and getProtocol).
     */
    protected String protocol = null;
    protected String host = null;

    private static ConnectionManager connection = null;

    /**
     * Sends openStream to the fixed ads host over its own connection, and switches buildUrl in the
     * ad subclasses.
     */
    public boolean ads = false;
    private static ConnectionManager adsConnection = null;

    protected ObcSession context = null;
    protected String loginName = "";
    protected String password = "";
    /**
     * When set, it is used before context both for the endpoint and for the connection settings.
     */
    protected ServerInfo settings = null;

    public BaseRequest(ObcSession context)
    {
        // Placeholder credentials for requests that need no real login.
        this("dummy", "dummy", 0, context);
    }

    public BaseRequest(String loginName, String password, ObcSession context)
    {
        this(loginName, password, 0, context);
    }

    public BaseRequest(String loginName, String password, ServerInfo settings)
    {
        // With no session, the endpoint and the connection come only from settings. If settings is
        // null as well, getHost returns null and both send methods return null.
        this(loginName, password, 0, null);
        this.settings = settings;
    }

    public BaseRequest(String loginName, String password, long sendRequestId, ObcSession context)
    {
        addParam("LOGIN_NAME", loginName);
        addParam("PASSWORD", password);
        // sendRequestId is sent as the SEQ parameter; every other constructor passes 0.
        addParam("SEQ", Long.toString(sendRequestId));

        this.context = context;
        this.loginName = loginName;
        this.password = password;
    }

    public BaseRequest(String loginName, String password, ObcSession context, boolean isAds)
    {
        this(loginName, password, 0, context);
        ads = isAds;
    }

    /**
     * The explicit host field wins; otherwise the endpoint's host is used, or null when neither
     * settings nor context exists.
     */
    private String getHost()
    {
        String host = this.host;
        if (host != null)
            return host;

        ServerEndpoint serverAddress = getEndpoint();
        return serverAddress == null ? null : serverAddress.getHost();
    }

    /**
     * With an explicit host, the port depends only on the protocol: "https" gives "443", anything
     * else (null included) gives "80", and the endpoint's port is ignored.
     */
    private String getPort(String protocol)
    {
        if (host != null)
            return "https".equals(protocol) ? "443" : "80";

        ServerEndpoint serverAddress = getEndpoint();
        return serverAddress == null ? null : serverAddress.getPort();
    }

    private String getProtocol()
    {
        String protocol = this.protocol;
        if (protocol != null)
            return protocol;

        ServerEndpoint serverAddress = getEndpoint();
        return serverAddress == null ? null : serverAddress.getProtocol();
    }

    private ServerEndpoint getEndpoint()
    {
        // settings beats context; parseServerAddress turns the ServerInfo into an endpoint.
        return settings != null ? ObcSession.parseServerAddress(settings)
                                : (context != null) ? context.getServerAddress()
                                                    : null;
    }

    public abstract String buildUrl();

    /**
     * Builds a URL under the file data path with fixed query parameters. For "GetProfile" the
     * result is path + "GetProfile." + appCode + "?u=..&ver=..&os=..&ip=..&host=..", with a fixed
     * version string and every value encoded.
     */
    public String buildCommandUrl(String commandName)
    {
        return ObcSession.getCurrentBackupSet().getFileDataPath() + commandName + "." + BackupSet.appCode + "?"
             + "u=" + UrlEncoder.encode(loginName) + "&"
             + "ver=" + UrlEncoder.encode("29.0.0") + "&"
             + "os=" + UrlEncoder.encode(AppConfig.osName) + "&"
             + "ip=" + UrlEncoder.encode(getClientIp()) + "&"
             + "host=" + UrlEncoder.encode(AppConfig.getHostName());
    }

    /**
     * Returns the host of a freshly built server address only when the session's current host is
     * non-null and differs from it; otherwise it returns an empty string. For example, current "a"
     * and built "b" give "b", while both "a" give "".
     */
    private String getSubAdminHostname()
    {
        ServerEndpoint serverAddress = context != null ? context.getServerAddress() : null ;
        String serverAddressHn = serverAddress != null ? serverAddress.getHost() : null;

        ServerEndpoint tempServerAddress = context != null ? context.buildServerAddress() : null ;
        String tempServerAddressHn = tempServerAddress != null ? tempServerAddress.getHost() : null;

        return (serverAddressHn != null &&
                !serverAddressHn.equals(tempServerAddressHn)) ? tempServerAddressHn
                                                              : "";
    }

    public InputStream openStream()
        throws IOException
    {
        String host, protocol = null, port = null;
        FileOutputStream fos = null;

        ConnectionManager conn;
        // Ads requests skip the host lookup, the debug dump and the sub-admin parameter, and use
        // the separate ads connection on a fixed host, port 80, with no protocol.
        if (ads)
        {
            host = "ads.backupvendor.example";
            port = "80";
            synchronized (lock)
            {
                if (adsConnection == null)
                    adsConnection = new ConnectionManager(null, null, 900000);
                conn = adsConnection;
            }
        }
        else
        {
            host = getHost();
            // If no host can be resolved, nothing is sent and null is returned, so callers must
            // handle null.
            if (host == null)
                return null;
        
            protocol = getProtocol();
            port = getPort(protocol);
            
            // In debug mode the serialized parameters are written to debug/block0, debug/block1
            // and so on before sending, and the header size is printed.
            if (AppConfig.debug)
            {
                File f = new File("debug" + File.separator + "block" + blockCounter++);
                File dir = f.getParentFile();
                if (dir != null && !dir.exists())
                    FileUtil.createDirectory(dir, true);
                
                System.out.println(f.getPath() + " header-size=" + Integer.toString(getHeaderSize()));
                
                // The file is closed in the finally block even when writeParams throws; that
                // exception then leaves openStream before any send.
                fos = new FileOutputStream(f);
                try
                {
                    writeParams(fos);
                }
                finally
                {
                    fos.close();
                }
            }

            // Only the first call creates the connection, so the first request's protocol decides
            // http or https for all later requests until resetConnection.
            synchronized (lock)
            {
                initConnection(protocol);
                conn = connection;
            }
            // Set after the connection is chosen and before the open, so the value goes out with
            // this request's parameters; it may be an empty string.
            setParam("SUB_ADMIN_HOSTNAME", getSubAdminHostname());
        }
        
        // buildUrl runs here, so any state a subclass needs for its URL must be in place before
        // openStream.
        InputStream in = conn.open(host, port, buildUrl(), this, activeServer);

        // Only the first non-null server name is kept; later opens never replace it.
        if (activeServer == null)
        {
            for (Iterator iter = conn.getServers().listIterator(); iter.hasNext();)
            {
                ConnectionInfo info = (ConnectionInfo)iter.next();
                String server = info.getServer();
                
                if (server != null)
                {
                    activeServer = server;
                    System.out.println(Thread.currentThread() + " " + activeServer);
                    break;
                }
            }
        }

        return in;
    }

    public String getClientIp()
    {
        return AppConfig.getIp();
    }

    private void initConnection(String protocol)
    {
        // The settings field is used before the session's ServerInfo. When both are null,
        // createConnection builds a direct connection.
        ServerInfo settings = this.settings != null ? this.settings
                                                    : context != null ? context.getServerInfo()
                                                                      : null;
        createConnection(protocol, settings);
    }

    private void createConnection(String protocol, ServerInfo settings)
    {
        // Once a connection exists this does nothing, so changed settings or protocol take effect
        // only after resetConnection.
        if (connection != null)
            return;

        if (settings != null)
        {
            // Any protocol other than exactly "https", null included, takes the http branch. Each
            // branch checks the host, then the proxy host, then a third host (socks for https, alt
            // for http), and falls back to a direct connection.
            if ("https".equals(protocol))
            {
                if (settings.getHost() != null)
                {
                    String host = settings.getHost();
                    String port = settings.getPort();
                    String userName = settings.getUserName();
                    String password = settings.getPassword();
                    connection = new AuthHttpsConnection(host, port, userName, password, 900000, null, null);
                }
                else if (settings.getProxyHost() != null)
                {
                    String host = settings.getProxyHost();
                    String port = settings.getProxyPort();
                    connection = new ProxyHttpsConnection(host, port, 900000, null, null);
                }
                else if (settings.getSocksHost() != null)
                {
                    String host = settings.getSocksHost();
                    String port = settings.getSocksPort();
                    String userName = settings.getUserName();
                    String password = settings.getPassword();
                    connection = new SocksHttpsConnection(host, port, userName, password, 900000, null, null);
                }
                else
                {
                    connection = new HttpsConnection(null, null, 900000);
                }
            }
            else // protocol = "http"
            {
                if (settings.getHost() != null)
                {
                    String host = settings.getHost();
                    String port = settings.getPort();
                    String userName = settings.getUserName();
                    String password = settings.getPassword();
                    connection = new AuthHttpConnection(host, port, userName, password, 900000, null, null);
                }
                else if (settings.getProxyHost() != null)
                {
                    String host = settings.getProxyHost();
                    String port = settings.getProxyPort();
                    connection = new ProxyHttpConnection(host, port, 900000, null, null);
                }
                else if (settings.getAltHost() != null)
                {
                    String host = settings.getAltHost();
                    String port = settings.getAltPort();
                    String userName = settings.getUserName();
                    String password = settings.getPassword();
                    connection = new SocksHttpConnection(host, port, userName, password, 900000, null, null);
                }
                else
                {
                    connection = new ConnectionManager(null, null, 900000);
                }
            }
        }
        else
        {
            if ("https".equals(protocol))
                connection = new HttpsConnection(null, null, 900000);
            else
                connection = new ConnectionManager(null, null, 900000);
        }
    }

    /**
     * Clears only the normal connection. The ads connection and activeServer remain, and the next
     * request rebuilds the connection from the current settings.
     */
    public static void resetConnection()
    {
        synchronized (lock)
        {
            connection = null;
        }
    }

    public InputStream sendRequest(String url, HashMap params)
        throws IOException
    {
        // Sends with no extra header table.
        return sendRequest(url, params, null);
    }

    /**
     * Resolves the host, protocol, port and shared connection the same way as the non-ads path of
     * openStream, but with no debug dump. The caller's params map is modified: SUB_ADMIN_HOSTNAME
     * is put into it.
     */
    public InputStream sendRequest(String url, HashMap params, Hashtable request_headers)
        throws IOException
    {
        String host = getHost();
        if (host == null)
            return null;
        
        String protocol = getProtocol();
        String port = getPort(protocol);

        ConnectionManager conn;
        synchronized (lock)
        {
            initConnection(protocol);
            conn = connection;
        }
        params.put("SUB_ADMIN_HOSTNAME", getSubAdminHostname());
        return conn.send(host, port, url, params, request_headers);
    }

    /**
     * The document's first element must be named name. For each child whose errorAttribute attribute is
     * null or empty, a non-null SESSION_ID is returned, even an empty one. Children with a
     * non-empty errorAttribute are skipped. Returns null when no child matches.
     */
    protected static String parseSessionId(InputStream in, String name, String errorAttribute)
    throws XmlParseException
    {
        XmlParser xp = new XmlParser();
        XmlNode root = (XmlNode)xp.parse(in).children().nextElement();
        xp.expect(root, name);

        Enumeration e = root.children();
        while (e.hasMoreElements())
        {
            XmlNode node = (XmlNode)e.nextElement();

            // Children are checked in document order, so the first child that qualifies decides
            // the result.
            String sessionId = xp.attribute(node, errorAttribute);
            if ("".equals(sessionId) || sessionId == null)
            {
                sessionId = xp.attribute(node, "SESSION_ID");
                if (sessionId != null || "".equals(sessionId))
                    return sessionId;
            }
        }

        return null;        
    }

}
