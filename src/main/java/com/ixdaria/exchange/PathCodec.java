package com.ixdaria.exchange;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Encodes a mailbox user name into one path segment of a mail backup set (URL-safe Base64 of
 * its UTF-8 bytes, so it holds no path separator) and back.
 */
public class PathCodec
{
    public static String encode(String name)
    {
        try
        {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(name.getBytes("UTF8"));
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decodeBytes(String segment)
    {
        return Base64.getUrlDecoder().decode(segment);
    }
}
