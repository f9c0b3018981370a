package com.ixdaria.obs;

/**
 * The Active Directory groups known to the server, kept in the settings as
 * "adgroup.&lt;id&gt;=&lt;name&gt;".
 */
public class ADGroupRegistry
{
    private final ServerConfig config;

    public ADGroupRegistry(ServerConfig config)
    {
        this.config = config;
    }

    /** The group with this id, or null */
    public ADGroup findGroup(long id)
    {
        String name = config.get("adgroup." + id);
        return name.length() == 0 ? null : new ADGroup(id, name);
    }
}
