/*
 * A Row carrying one string; getValue and toString both return it unchanged, null included.
 */
package com.ixdaria.obs;

/**
 * A row holding one text value.
 */
public class DefaultRowType extends Row
{
    private String value;

    public DefaultRowType(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public String toString()
    {
        return value;
    }
}
