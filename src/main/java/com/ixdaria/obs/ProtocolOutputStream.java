package com.ixdaria.obs;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/**
 * The buffered stream a reply of the server is written to.
 */
public class ProtocolOutputStream extends BufferedOutputStream
{
    public ProtocolOutputStream(OutputStream out)
    {
        super(out);
    }

    public ProtocolOutputStream(OutputStream out, int size)
    {
        super(out, size);
    }
}
