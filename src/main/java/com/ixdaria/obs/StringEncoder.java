package com.ixdaria.obs;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Encodes names for URLs and request parameters (UTF-8 URL encoding).
 */
public class StringEncoder
{
    public static String encode(String s)
    {
        try
        {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the UTF-8 bytes of the decoded name
     */
    public static byte[] decode(String s)
    {
        try
        {
            return (s == null ? "" : URLDecoder.decode(s, "UTF-8")).getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
