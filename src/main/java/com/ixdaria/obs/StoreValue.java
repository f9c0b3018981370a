package com.ixdaria.obs;

/**
 * A text row of a temporary table (KeyValueStore).
 */
public class StoreValue extends DefaultRowType
{
    public StoreValue(String value)
    {
        super(value);
    }
}
