package com.ixdaria.config;

import java.util.ArrayList;

/**
 * String helpers.
 */
public class StringUtil
{
    /** Replaces every occurrence of sOld in s with sNew. */
    public static String StringReplace(String s, String sOld, String sNew)
    {
        if (s == null || sOld == null || sOld.length() == 0)
            return s;
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int idx;
        while ((idx = s.indexOf(sOld, start)) != -1)
        {
            sb.append(s.substring(start, idx)).append(sNew);
            start = idx + sOld.length();
        }
        sb.append(s.substring(start));
        return sb.toString();
    }

    /** Splits s at each occurrence of delim; an empty string gives no element. */
    public static String[] split(String s, String delim)
    {
        ArrayList list = new ArrayList();
        if (s == null || s.length() == 0)
            return new String[0];
        int start = 0;
        int idx;
        while ((idx = s.indexOf(delim, start)) != -1)
        {
            list.add(s.substring(start, idx));
            start = idx + delim.length();
        }
        list.add(s.substring(start));
        return (String[]) list.toArray(new String[list.size()]);
    }

    /** Removes the suffix from the end of s, if s ends with it. */
    public static String rTrim(String s, String suffix)
    {
        return (s != null && s.endsWith(suffix)) ? s.substring(0, s.length() - suffix.length()) : s;
    }

    /** Removes the prefix from the start of s, if s starts with it. */
    public static String lTrim(String s, String prefix)
    {
        return (s != null && s.startsWith(prefix)) ? s.substring(prefix.length()) : s;
    }

    /** A hash code that agrees with compareToIgnoreCase: each code point counts ignoring case; null gives 0. */
    public static int hashIgnoreCase(String s)
    {
        int h = 0;
        if (s != null)
        {
            for (int i = 0; i < s.length(); )
            {
                int cp = s.codePointAt(i);
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
                i += Character.charCount(cp);
            }
        }
        return h;
    }

    public static String escapeXml(String s)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Escapes s for use inside a quoted JavaScript string. */
    public static String escapeJs(String s)
    {
        if (s == null)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\x3C"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The stored form of a password: the same encoding the server keeps its users' passwords in. */
    public static String digest(String password)
    {
        return com.ixdaria.afc.util.StringCodec.encode(password);
    }
}
