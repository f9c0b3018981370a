package com.ixdaria.exchange;

import java.util.Base64;

/**
 * Binary values carried as text (Base64), e.g. names the server flags as encoded.
 */
public class StringBytes
{
    public static byte[] decode(String text)
    {
        return text == null ? new byte[0] : Base64.getMimeDecoder().decode(text);
    }

    public static String encode(byte[] data)
    {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] toBytes(String text)
    {
        return decode(text);
    }

    public static String toText(byte[] data)
    {
        return encode(data);
    }
}
