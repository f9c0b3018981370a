package com.ixdaria.config;

import java.util.Base64;

/**
 * Base64 decoding of licence keys and data.
 */
public class Base64Codec
{
    public static byte[] decode(String s)
    {
        return Base64.getDecoder().decode(s);
    }
}
