package com.ixdaria.config;

import java.io.File;

/**
 * Recognises the restore point (snapshot) folders of a receiver, named yyyy-MM-dd-HH-mm-ss.
 */
public class PathCheck
{
    public static boolean isSnapshotPath(String path)
    {
        return new File(path).getName().matches("\\d{4}(-\\d{2}){5}");
    }
}
