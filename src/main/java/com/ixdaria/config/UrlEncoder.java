/*
 * Converts strings to and from the application/x-www-form-urlencoded form in UTF-8, so a space
 * becomes "+" and "é" becomes "%C3%A9". decodeBytes decodes first and then returns the UTF-8 bytes
 * of the result.
 */
package com.ixdaria.config;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL encoding in UTF-8.
 */
public class UrlEncoder
{
    public static String encode(String s)
    {
        try
        {
            return URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this branch is not expected to be
            // reached.
            throw new RuntimeException(e);
        }
    }

    public static String decode(String s)
    {
        try
        {
            return URLDecoder.decode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e);
        }
    }

    public static byte[] decodeBytes(String s)
    {
        try
        {
            return decode(s).getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e);
        }
    }
}
