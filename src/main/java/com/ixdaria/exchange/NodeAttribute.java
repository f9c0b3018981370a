package com.ixdaria.exchange;

/**
 * A named attribute of a configuration node.
 */
public class NodeAttribute
{
    protected String name;

    public NodeAttribute(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
