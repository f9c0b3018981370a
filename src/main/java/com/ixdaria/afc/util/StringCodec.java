/*
 * Static helpers with no shared state. encode and decode convert text to Base64 of its UTF-8 bytes
 * and back, and encodeKey uses the URL alphabet without padding. escapeJs escapes text for a
 * JavaScript string literal, and split cuts text at a literal separator.
 */
package com.ixdaria.afc.util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

/**
 * String helpers: the reversible encoding of stored passwords and keys (Base64 of UTF-8),
 * JavaScript escaping and splitting.
 */
public class StringCodec
{
    public static String encode(String s)
    {
        // null encodes to "" and "" decodes to "", so null does not survive a round trip.
        if (s == null)
            return "";
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String s)
    {
        if (s == null || s.length() == 0)
            return "";
        try
        {
            return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
        }
        catch (IllegalArgumentException e)
        {
            // Text that is not valid Base64 is returned unchanged.
            return s;
        }
    }

    /** A key that is safe as a file name */
    public static String encodeKey(String s)
    {
        // The URL alphabet uses - and _ in place of + and /, and padding is dropped, so "a" gives
        // "YQ".
        return s == null ? "" : Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String escapeJs(String s)
    {
        if (s == null)
            return "";
        StringBuffer b = new StringBuffer(s.length() + 8);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '\\': b.append("\\\\"); break;
                case '\'': b.append("\\'"); break;
                case '"': b.append("\\\""); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                // Writing < as \x3C keeps "</script>" inside an inline script string from closing
                // the script block.
                case '<': b.append("\\x3C"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /** Splits at each occurrence of the separator (no regular expression) */
    public static String[] split(String s, String separator)
    {
        ArrayList l = new ArrayList();
        // An empty string yields one empty element. "a,,b" split at "," gives "a", "", "b", and a
        // trailing separator adds a trailing "".
        if (s == null)
            return new String[0];
        int from = 0;
        int at;
        while ((at = s.indexOf(separator, from)) >= 0)
        {
            l.add(s.substring(from, at));
            from = at + separator.length();
        }
        l.add(s.substring(from));
        return (String[]) l.toArray(new String[l.size()]);
    }
}
