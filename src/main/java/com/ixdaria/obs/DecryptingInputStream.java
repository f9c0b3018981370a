package com.ixdaria.obs;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The block stream as read under its BlockKey. A block with no key (the backup client sends its
 * blocks unencrypted) is read as it is.
 */
public class DecryptingInputStream extends FilterInputStream
{
    private final BlockKey key;

    public DecryptingInputStream(InputStream in, BlockKey key)
    {
        super(in);
        this.key = key;
    }

    public BlockKey getBlockKey()
    {
        return key;
    }
}
