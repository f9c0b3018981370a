/*
 * Holds a server's protocol, host, port and credentials, and normalizes them on every set. Nulls
 * become empty strings, the protocol is always "http" or "https", and an empty port becomes the
 * protocol's default. setPort reads the protocol, so the constructor sets the protocol first;
 * changing the protocol later does not update a port that was already defaulted. equals and
 * hashCode use all five fields.
 */
package com.ixdaria.exchange;

public class ServerEndpoint
{
    protected String userName = "";
    protected String password = "";
    protected String protocol = "http";
    protected String host = "";
    protected String port = "";

    public ServerEndpoint() {}

    public ServerEndpoint(String protocol, String host, String port)
    {
        setProtocol(protocol);
        setHost(host);
        setPort(port);
    }

    public ServerEndpoint(String userName, String password, String protocol, String host, String port)
    {
        this(protocol, host, port);
        setUserName(userName);
        setPassword(password);
    }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName != null ? userName : ""; }

    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password != null ? password : ""; }

    public String getProtocol() { return protocol; }
    public void setProtocol(String protocol)
    {
        // Matches case-insensitively; any other value, null included, means http.
        this.protocol = "https".equalsIgnoreCase(protocol) ? "https" : "http";
    }

    public String getHost() { return host; }
    public void setHost(String host) { this.host = host != null ? host : ""; }

    public String getPort() { return port; }
    public void setPort(String port)
    {
        // For example, with protocol https a port of " " gives "443", and " 8080 " gives "8080".
        this.port = port != null ? port.trim() : "";
        if ("".equals(this.port))
            this.port = "https".equals(this.protocol) ? "443" : "80";
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof ServerEndpoint))
            return false;

        ServerEndpoint settings = (ServerEndpoint)obj;
        return userName.equals(settings.getUserName()) &&
               password.equals(settings.getPassword()) &&
               protocol.equals(settings.getProtocol()) &&
               host.equals(settings.getHost()) &&
               port.equals(settings.getPort());
    }

    @Override
    public int hashCode()
    {
        return java.util.Objects.hash(userName, password, protocol, host, port);
    }

    @Override
    public Object clone() {
        // Copies through the constructor, so the values pass through the setters again; since they
        // are already normalized, they stay the same.
        return new ServerEndpoint(userName, password, protocol, host, port);
    }
}
