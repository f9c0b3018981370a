package com.ixdaria.exchange;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a value for a URL query or a form body (UTF-8); null gives "".
 */
public class UrlEncoder
{
    public static String encode(String s)
    {
        try
        {
            return s == null ? "" : URLEncoder.encode(s, "UTF8");
        }
        catch (UnsupportedEncodingException e)
        {
            return s;
        }
    }
}
