package com.ixdaria.exchange;

/**
 * Base of the Windows registry entries: a key or value name and its kind ("HKEY" for a root key).
 */
public class RegistryEntry
{
    protected String name = "";
    protected String type = "";

    public RegistryEntry()
    {
    }

    public RegistryEntry(String name, String type)
    {
        this.name = name;
        this.type = type;
    }

    public String toString()
    {
        return name;
    }
}
