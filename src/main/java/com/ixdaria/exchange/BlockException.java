package com.ixdaria.exchange;

import java.io.IOException;

/**
 * A block file or a block record could not be read or written.
 */
public class BlockException extends IOException
{
    public BlockException(String message)
    {
        super(message);
    }

    public BlockException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
