/*
 * Holds a database's name, host server and current server, and reports ACTIVE, PASSIVE or UNKNOWN
 * by checking whether the name contains the current server.
 */
package com.ixdaria.exchange;

/**
 * Information regarding Exchange Database
 */
public class ExchangeDatabase extends ExchangeServerNode
{
    protected String name;
    protected String hostServer;
    protected String currentServer;
    public ExchangeDatabase()
    {
        // Server and path are filled in by the Exchange library.
        super("", "");
    }
    
    public String getName()
    {
        return name;
    }

    public String getHostServer()
    {
        return hostServer;
    }
    
    @Override
    public String getState()
    {
        String dbName = getName();
        
        // A null or empty name gives UNKNOWN before any server comparison.
        if (dbName == null || "".equals(dbName))
        {
            return "UNKNOWN";
        }
        
        // Case-insensitive substring match: name "MBX-SRV1-DB" with current server "srv1" gives
        // ACTIVE.
        if (dbName.toUpperCase().contains(this.currentServer.toUpperCase()))
        {
            return "ACTIVE";
        }
        
        return "PASSIVE";
    }

}
