package com.ixdaria.ars;

import java.io.File;

/**
 * File helpers of the receiver pages.
 */
public class FileUtil
{
    /** The parent of the path, or null at the top. */
    public static String getParent(String path)
    {
        return new File(path).getParent();
    }

    public static String getName(String path)
    {
        return new File(path).getName();
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteAll(File f)
    {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            deleteAll(children[i]);
        f.delete();
    }
}
