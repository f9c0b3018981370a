package com.ixdaria.obs;

/**
 * The text key of the index and usage tables.
 */
public class BdbKey extends DefaultKeyType
{
    public BdbKey(String value)
    {
        super(value);
    }
}
