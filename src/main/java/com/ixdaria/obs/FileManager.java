package com.ixdaria.obs;

import java.io.File;
import java.io.IOException;

/**
 * File operations of the table storage, under the store's environment folder.
 */
public class FileManager
{
    private final File envDir;

    public FileManager(File envDir)
    {
        this.envDir = envDir;
    }

    public File getEnvDir()
    {
        return envDir;
    }

    public void deleteFile(String path) throws IOException
    {
        File f = new File(path);
        if (f.exists() && !f.delete())
            throw new IOException("Cannot delete " + path);
    }
}
