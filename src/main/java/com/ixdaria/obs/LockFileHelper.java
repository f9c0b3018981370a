package com.ixdaria.obs;

import java.io.File;

/**
 * The lock file of a table file: "<file>.lck", present while the table is open.
 */
public class LockFileHelper
{
    public static File getLockFile(File file)
    {
        return new File(file.getPath() + ".lck");
    }
}
