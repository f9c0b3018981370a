package com.ixdaria.obs;

/**
 * The user a request names is already a user of this server, reached at protocol, host and port.
 */
public class DuplicatedUserException extends UserApiException
{
    private final String user;

    private final String protocol;

    private final String host;

    private final long port;

    public DuplicatedUserException(String user, String protocol, String host, long port)
    {
        super("[Error] User " + user + " exists on " + protocol + "://" + host + ":" + port);
        this.user = user;
        this.protocol = protocol;
        this.host = host;
        this.port = port;
    }

    public String getUser()
    {
        return user;
    }

    public String getProtocol()
    {
        return protocol;
    }

    public String getHost()
    {
        return host;
    }

    public long getPort()
    {
        return port;
    }
}
