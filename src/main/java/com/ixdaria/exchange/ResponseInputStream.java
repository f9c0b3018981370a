package com.ixdaria.exchange;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * The reply of a restore or delete web request. The server gzips these replies; a reply that does
 * not start with the gzip signature is read as it is.
 */
public class ResponseInputStream extends FilterInputStream
{
    public ResponseInputStream(InputStream in) throws IOException
    {
        super(unzip(in));
    }

    private static InputStream unzip(InputStream in) throws IOException
    {
        BufferedInputStream b = new BufferedInputStream(in);
        b.mark(2);
        int b1 = b.read();
        int b2 = b.read();
        b.reset();
        return b1 == 0x1f && b2 == 0x8b ? new GZIPInputStream(b) : b;
    }
}
