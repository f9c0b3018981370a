package com.ixdaria.obs;

import java.io.File;

/**
 * One of the server's own ad files: the image and its Flash version.
 */
public class AdFile
{
    private final File file;
    private final File swfFile;

    public AdFile(File file, File swfFile)
    {
        this.file = file;
        this.swfFile = swfFile;
    }

    public File getFile()
    {
        return file;
    }

    public File getSwfFile()
    {
        return swfFile;
    }
}
