package com.ixdaria.ars;

/**
 * Path helpers of the receiver pages.
 */
public class PathUtil extends com.ixdaria.config.PathUtil
{
    /** Drops trailing separators, but keeps a path that is only a separator. */
    public static String stripTrailing(String path, String sep)
    {
        while (path.length() > sep.length() && path.endsWith(sep))
            path = path.substring(0, path.length() - sep.length());
        return path;
    }
}
