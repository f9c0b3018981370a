package com.ixdaria.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * File operations by path, on the local file system.
 */
public class FileStore
{
    public boolean exists(String path)
    {
        return new File(path).exists();
    }

    public boolean mkdirs(String path)
    {
        return new File(path).mkdirs();
    }

    /** Creates the parent folder when it is missing. */
    public OutputStream getOutputStream(String path, boolean append) throws IOException
    {
        File f = new File(path);
        if (f.getParentFile() != null)
            f.getParentFile().mkdirs();
        return new FileOutputStream(f, append);
    }

    /** Replaces the target, if any. */
    public boolean rename(String from, String to)
    {
        new File(to).delete();
        return new File(from).renameTo(new File(to));
    }

    public boolean delete(String path)
    {
        return new File(path).delete();
    }

    /** The files of the folder by name; none if the folder is missing. */
    public Collection listFiles(String dir)
    {
        File[] files = new File(dir).listFiles();
        Collection list = new ArrayList();
        if (files == null)
            return list;
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++)
            list.add(new FileItem(files[i]));
        return list;
    }
}
