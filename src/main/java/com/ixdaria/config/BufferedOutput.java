package com.ixdaria.config;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/**
 * A buffered output stream, with a 64 KB buffer unless given another size.
 */
public class BufferedOutput extends BufferedOutputStream
{
    public BufferedOutput(OutputStream out)
    {
        super(out, 65536);
    }

    public BufferedOutput(OutputStream out, int size)
    {
        super(out, size);
    }
}
