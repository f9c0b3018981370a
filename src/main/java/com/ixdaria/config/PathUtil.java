package com.ixdaria.config;

import java.io.File;

/**
 * Path helpers.
 */
public class PathUtil
{
    /** Uses the platform separator throughout and drops a trailing separator. */
    public static String normalize(String path)
    {
        String s = path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
        while (s.length() > 1 && s.endsWith(File.separator))
            s = s.substring(0, s.length() - 1);
        return s;
    }

    public static String normalizePath(String path)
    {
        return normalize(path);
    }

    /** The parent of the path, or null at the top. */
    public static String getParent(String path)
    {
        return new File(normalize(path)).getParent();
    }
}
