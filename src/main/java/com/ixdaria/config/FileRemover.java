/*
 * Thin wrappers over File.delete; a folder is removed only when empty, and otherwise false comes
 * back.
 */
package com.ixdaria.config;

import java.io.File;

/**
 * Deletes files and empty folders.
 */
public class FileRemover
{
    public static boolean deleteFile(File f)
    {
        return f.delete();
    }

    public static boolean deleteDirectory(File dir)
    {
        return dir.delete();
    }
}
