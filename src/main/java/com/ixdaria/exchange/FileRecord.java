package com.ixdaria.exchange;

/**
 * Value of an entry in the restore's file index: the path of the entry ("" while it is only known
 * to exist).
 */
public class FileRecord
{
    private FilePath filePath;

    public FileRecord(String filePath)
    {
        this.filePath = new FilePath(filePath);
    }

    public FilePath getFilePath()
    {
        return filePath;
    }

    @Override
    public String toString()
    {
        return filePath.toString();
    }
}
