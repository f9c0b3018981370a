/*
 * Wraps one File that FileStore.listFiles returns; the name is the last element of its path.
 */
package com.ixdaria.config;

import java.io.File;

/**
 * A file listed by a FileStore.
 */
public class FileItem
{
    private File file;

    public FileItem(File file)
    {
        this.file = file;
    }

    public String getName()
    {
        return file.getName();
    }

    public File getFile()
    {
        return file;
    }
}
