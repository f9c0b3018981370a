package com.ixdaria.exchange;

/**
 * The Hyper-V library cannot run in a 32-bit JVM.
 */
public class HyperV32BitException extends HyperVException
{
    public HyperV32BitException(String message)
    {
        super(message);
    }
}
