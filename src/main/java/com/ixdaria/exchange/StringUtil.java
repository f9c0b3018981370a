package com.ixdaria.exchange;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * String helpers used throughout the client.
 */
public class StringUtil
{
    /**
     * Replaces every occurrence of from by to.
     */
    public static String replace(String s, String from, String to)
    {
        return replace(s, from, to, -1);
    }

    /**
     * Replaces at most count occurrences (all of them when count is negative).
     */
    public static String replace(String s, String from, String to, int count)
    {
        if (s == null || from == null || "".equals(from) || to == null)
            return s;
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int pos;
        int done = 0;
        while ((count < 0 || done < count) && (pos = s.indexOf(from, start)) >= 0)
        {
            sb.append(s, start, pos).append(to);
            start = pos + from.length();
            done++;
        }
        sb.append(s.substring(start));
        return sb.toString();
    }

    /**
     * Splits at every delimiter, keeping empty pieces; a null or empty delimiter gives the string
     * alone.
     */
    public static String[] split(String s, String delim)
    {
        if (s == null)
            return new String[0];
        if (delim == null || "".equals(delim))
            return new String[] { s };
        ArrayList parts = new ArrayList();
        int start = 0;
        int pos;
        while ((pos = s.indexOf(delim, start)) >= 0)
        {
            parts.add(s.substring(start, pos));
            start = pos + delim.length();
        }
        parts.add(s.substring(start));
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    public static String join(String[] parts, String delim)
    {
        return join(parts, delim, parts == null ? 0 : parts.length);
    }

    /**
     * Joins the first count parts.
     */
    public static String join(String[] parts, String delim, int count)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; parts != null && i < count && i < parts.length; i++)
        {
            if (i > 0)
                sb.append(delim);
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    /**
     * The text before the first delimiter, or the whole text.
     */
    public static String firstField(String s, String delim)
    {
        if (s == null)
            return null;
        int pos = s.indexOf(delim);
        return pos < 0 ? s : s.substring(0, pos);
    }

    public static boolean isEqual(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }

    public static String removePrefix(String s, String prefix)
    {
        return s != null && prefix != null && s.startsWith(prefix) ? s.substring(prefix.length()) : s;
    }

    public static String removeSuffix(String s, String suffix)
    {
        return s != null && suffix != null && s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
    }

    /**
     * Removes every leading repeat of the pattern.
     */
    public static String trimLeading(String s, String pattern)
    {
        return s == null ? null : StringUtil2.stripPrefix(s, pattern);
    }

    /**
     * Removes every trailing repeat of the pattern.
     */
    public static String trimTrailing(String s, String pattern)
    {
        return s == null ? null : StringUtil2.stripSuffix(s, pattern);
    }

    public static String trimStart(String s, String pattern)
    {
        return trimLeading(s, pattern);
    }

    public static String trimEnd(String s, String pattern)
    {
        return trimTrailing(s, pattern);
    }

    /**
     * Puts root in place of the first count occurrences of renamedRoot in path.
     */
    public static String buildName(String path, String renamedRoot, String root, int count)
    {
        return replace(path, renamedRoot, root, count);
    }

    /**
     * True when the text holds characters outside printable ASCII, so it must travel encoded.
     */
    public static boolean needsEncoding(String s)
    {
        if (s == null)
            return false;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c < 0x20 || c > 0x7e)
                return true;
        }
        return false;
    }

    /**
     * One-way hash of a key as hex text; equal keys give equal text.
     */
    public static String encode(String s)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((s == null ? "" : s).getBytes("UTF8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++)
                sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
            return sb.toString();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Text for a debug line: null is shown as "null".
     */
    public static String toDisplayString(String s)
    {
        return s == null ? "null" : s;
    }

    /**
     * Writes the string into data at offset, with a 4-byte length in front when withLength is set.
     * Returns the offset after it.
     */
    public static int writeString(String s, String encoding, byte[] data, int offset, boolean withLength)
        throws UnsupportedEncodingException
    {
        byte[] b = (s == null ? "" : s).getBytes(encoding);
        if (withLength)
            offset = NumberIo.writeInt(b.length, data, offset, true);
        System.arraycopy(b, 0, data, offset, b.length);
        return offset + b.length;
    }

    /**
     * Reads a string written by writeString into sb and returns the offset after it. Without a
     * length the rest of the array is read.
     */
    public static int readString(byte[] data, int offset, boolean withLength, String encoding, StringBuffer sb)
        throws UnsupportedEncodingException
    {
        int len = data.length - offset;
        if (withLength)
        {
            len = NumberIo.readInt(data, offset, true);
            offset += 4;
        }
        sb.setLength(0);
        sb.append(new String(data, offset, len, encoding));
        return offset + len;
    }

    /**
     * Lists the characters of chars for a message, separated by separator (a space when it is
     * empty): "/\\%" gives "/ \\ %".
     */
    public static String format(String chars, String separator)
    {
        if (chars == null)
            return "";
        String sep = separator == null || separator.length() == 0 ? " " : separator;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < chars.length(); i++)
        {
            if (i > 0)
                sb.append(sep);
            sb.append(chars.charAt(i));
        }
        return sb.toString();
    }
}
