/*
 * Static string helpers for stripping repeated prefixes or suffixes, splitting on a literal
 * delimiter and bounded replacement.
 */
package com.ixdaria.exchange;

import java.util.Vector;

public class StringUtil2
{

    public StringUtil2()
    {
    }

    public static final String stripPrefix(String str, String pattern)
    {
        if(pattern == null || "".equals(pattern))
            return str;
        String newStr;
        // Removes the pattern as many times as it repeats: "//a" with "/" gives "a".
        for(newStr = str; newStr.startsWith(pattern); newStr = newStr.substring(pattern.length()));
        return newStr;
    }

    public static final String stripSuffix(String str, String pattern)
    {
        if(pattern == null || "".equals(pattern))
            return str;
        String newStr;
        for(newStr = str; newStr.endsWith(pattern); newStr = newStr.substring(0, newStr.length() - pattern.length()));
        return newStr;
    }

    public static final String[] splitByDelimiter(String str, String on)
    {
        Vector container = new Vector(16, 16);
        int start = 0;
        int end = 0;
        // Same rules as FileUtil2.splitString: empty pieces are kept, and a null string or a null
        // or empty delimiter yields a one-element array holding str.
        if(str == null || on == null || on.equals(""))
        {
            String ret[] = {
                str
            };
            return ret;
        }
        while((end = str.indexOf(on, start)) != -1) 
        {
            container.addElement(str.substring(start, end));
            start = end + on.length();
        }
        container.addElement(str.substring(start));
        String ret[] = new String[container.size()];
        for(int i = 0; i < container.size(); i++)
            ret[i] = (String)container.elementAt(i);

        return ret;
    }

    public static final String replaceAll(String str, String substr, String replace)
    {
        // Integer.MAX_VALUE serves as the limit, so in practice every match is replaced.
        return replaceLimit(str, substr, replace, 0x7fffffff);
    }

    public static final String replaceLimit(String str, String substr, String replace, int limit)
    {
        return replaceFrom(str, substr, replace, limit, 0);
    }

    public static final String replaceFrom(String str, String substr, String replace, int limit, int offset)
    {
        // A limit of zero or less returns str unchanged.
        if(limit <= 0)
            return str;
        StringBuffer buffer = new StringBuffer(str.length() << 1);
        int cursor = offset;
        // The first offset characters are copied unchanged; an offset past the end copies the
        // whole string.
        for(int i = 0; i < offset && i < str.length(); i++)
            buffer.append(str.charAt(i));

        while(cursor < str.length()) 
            if(str.startsWith(substr, cursor))
            {
                buffer.append(replace);
                cursor += substr.length();
                // Example: "aXbXc" with X replaced by -, limit 1 and offset 0 gives "a-bXc"; the
                // text after the limit is copied by the loop below.
                if(--limit == 0)
                    break;
            } else
            {
                buffer.append(str.charAt(cursor++));
            }
        for(int i = cursor; i < str.length(); i++)
            buffer.append(str.charAt(i));

        return buffer.toString();
    }
}
