package com.ixdaria.config;

/**
 * A client address and the domain it asked for.
 */
public class TrafficLogPair
{
    private String ip;
    private String domain;

    public TrafficLogPair(String ip, String domain)
    {
        this.ip = ip;
        this.domain = domain;
    }

    public String getIp()
    {
        return ip;
    }

    public String getDomain()
    {
        return domain;
    }
}
