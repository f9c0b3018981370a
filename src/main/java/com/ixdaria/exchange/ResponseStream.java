package com.ixdaria.exchange;

import java.io.IOException;
import java.io.InputStream;

/**
 * ResponseInputStream under the name the delete requests use.
 */
public class ResponseStream extends ResponseInputStream
{
    public ResponseStream(InputStream in) throws IOException
    {
        super(in);
    }
}
