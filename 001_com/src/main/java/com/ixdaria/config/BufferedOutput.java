package com.ixdaria.config;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/**
 * A buffered output stream with a 64 KB buffer.
 */
public class BufferedOutput extends BufferedOutputStream
{
    public BufferedOutput(OutputStream out)
    {
        super(out, 65536);
    }
}
