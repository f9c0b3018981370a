/*
 * Adds a settable path to the database record and decides state by host server rather than by
 * name.
 */
package com.ixdaria.exchange;

/**
 * Information regarding Exchange Mailbox Database
 */
public class MailboxDatabase extends ExchangeDatabase
{
    private String path;
    
    public MailboxDatabase()
    {
    }
    
    public String getDisplayName()
    {
        return getName();
    }

    public String getDatabaseHost()
    {
        return getHostServer();
    }
    
    public String getPath()
    {
        return this.path;
    }
    
    /**
     * The path stays null until this is called.
     */
    public void setPath(String newPath)
    {
        this.path = newPath;
    }

    @Override
    public String getState()
    {
        // Unlike the parent's name check, a database named after another server still counts as
        // ACTIVE when hosted here.
        String dbHost = getDatabaseHost();
        
        if (dbHost == null || "".equals(dbHost))
        {
            return "UNKNOWN";
        }
        
        // Exact case-insensitive match: host "SRV1" with current server "srv1" gives ACTIVE, and
        // "SRV2" gives PASSIVE.
        if (dbHost.equalsIgnoreCase(this.currentServer))
        {
            return "ACTIVE";
        }
        
        return "PASSIVE";
    }
}
