package com.ixdaria.config;

import java.io.File;

/**
 * Recognises the restore point (snapshot) folders of a receiver, named yyyy-MM-dd-HH-mm-ss, and
 * the folders of kept versions below them.
 */
public class PathCheck
{
    public static boolean isSnapshotPath(String path)
    {
        for (File f = new File(path); f != null; f = f.getParentFile())
            if (f.getName().matches("\\d{4}(-\\d{2}){5}"))
                return true;
        return false;
    }
}
