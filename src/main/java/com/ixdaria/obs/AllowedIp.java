package com.ixdaria.obs;

import java.io.Serializable;

/**
 * A range of addresses a backup user may connect from.
 */
public class AllowedIp implements Serializable
{
    private String fromIp = "";
    private String toIp = "";

    public String getFromIp()
    {
        return fromIp;
    }

    public void setFromIp(String fromIp)
    {
        this.fromIp = fromIp;
    }

    public String getToIp()
    {
        return toIp;
    }

    public void setToIp(String toIp)
    {
        this.toIp = toIp;
    }
}
