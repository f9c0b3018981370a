package com.ixdaria.ars;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Encodes paths and links so they travel safely in URLs and cookies (UTF-8, URL-encoded).
 */
public class StringCodec
{
    public static byte[] encode(String s)
    {
        try
        {
            return URLEncoder.encode(s, "UTF-8").getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e);
        }
    }

    /** The UTF-8 bytes of the decoded text. */
    public static byte[] decode(String s)
    {
        try
        {
            return URLDecoder.decode(s, "UTF-8").getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e);
        }
    }
}
