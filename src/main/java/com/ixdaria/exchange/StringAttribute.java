/*
 * A named configuration attribute whose value is text, kept as given and returned unchanged by
 * getValue.
 */
package com.ixdaria.exchange;

/**
 * A configuration node attribute holding text.
 */
public class StringAttribute extends NodeAttribute
{
    private String value;

    public StringAttribute(String name, String value)
    {
        super(name);
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
