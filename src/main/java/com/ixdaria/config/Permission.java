package com.ixdaria.config;

/**
 * A permission of a system user: a name, its type and its value.
 */
public class Permission
{
    private String name;

    private String type;

    private String value;

    public Permission(String name, String type, String value)
    {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public String getValue()
    {
        return value;
    }
}
