package com.ixdaria.exchange;

/**
 * Restores one entry's data to its file (RestoreFileSet and its kinds, made by
 * RestoreFilesCmd.createRestorer).
 */
public interface FileRestorer
{
    public void restore() throws ObrException2, InterruptedException;
}
