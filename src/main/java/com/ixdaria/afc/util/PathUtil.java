package com.ixdaria.afc.util;

/**
 * Paths of backed-up entries as the restore client names them: "/" separated, from a top folder
 * of the backup set ("/docs/a.txt").
 */
public class PathUtil
{
    /**
     * The folder that holds the entry ("/docs" for "/docs/a.txt"), or null for an entry at the
     * top of the backup set.
     */
    public static String getParentPath(String path)
    {
        int i = path == null ? -1 : path.lastIndexOf('/');
        return i > 0 ? path.substring(0, i) : null;
    }

    public static String getParent(String path)
    {
        return getParentPath(path);
    }
}
