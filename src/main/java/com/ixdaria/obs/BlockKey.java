package com.ixdaria.obs;

/**
 * The key a block stream is encrypted with. The backup client posts its blocks unencrypted,
 * so a request carries no key and the key is null.
 */
public class BlockKey
{
    private final byte[] key;

    public BlockKey(byte[] key)
    {
        this.key = key;
    }

    public byte[] getKey()
    {
        return key;
    }
}
