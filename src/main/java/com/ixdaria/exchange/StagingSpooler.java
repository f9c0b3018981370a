/*
 * Copies a stream into a staging folder for one backup set and hands back a stream reopened from
 * that copy, then deletes the copy when asked. Files land in tempDir/id/id_staging under the last
 * path segment of their source, so two sources with the same file name share one staging file.
 * spool records success in a flag, and removeStaged does nothing unless the most recent spool
 * succeeded.
 */
package com.ixdaria.exchange;


import java.io.File;
import java.io.InputStream;

public class StagingSpooler
{
    private BackupSetInfo source;
    private boolean spooled;
    
    public static StagingSpooler create(BackupSetInfo source)
    {
       // Returns null for a null source, so callers must check the result before spooling.
       if (source != null)
        return new StagingSpooler(source);
       else
        return null;
    } // create
    
    private StagingSpooler(BackupSetInfo source) 
    {
       this.source = source;
       this.spooled = false;
    } // StagingSpooler;
    
    
    private String getStagingDir()
    {
        return source.getTempDir() + File.separator + source.getId() + File.separator + source.getId() + "_staging";
    } // getStagingDir
    
    // the file path in staging directory and the original stream file path have the exact the last segment as file name.
    private File stagingFileFor(String filePath)
    {
        // The separator comes from FileUtil for this path. If the separator is not found,
        // lastIndexOf gives -1 and the whole path becomes the file name. Example: C:\data\mail.edb
        // gives mail.edb.
        int index = filePath.lastIndexOf(FileUtil.getSeparator(filePath));
        String fileName = filePath.substring(index + 1);
        return new File(getStagingDir(), fileName);
    } // stagingFileFor

    public InputStream spool(InputStream stream, String originalSource) 
    {
    	InputStream ret = null;
        
        try
        {
            System.out.println("Processing File: " + originalSource);
            File stagingFile = stagingFileFor(originalSource);
            File stagingParent = stagingFile.getParentFile();
            
            // A missing folder is created; otherwise any existing file of that name is deleted
            // first so the copy starts fresh.
            if (!stagingParent.exists())
            {
                FileUtil.makeDirs(stagingParent, true);
            }
            else if (stagingFile.exists())
            {
                stagingFile.delete();
            }
            
            System.out.println("Spool Stream to file: " + stagingFile.getAbsolutePath() + " ...");
            ret = com.ixdaria.obc.core.FileUtil.copyStreamToFileAndReopen(stream, stagingFile.getAbsolutePath());
            System.out.println("Spool Stream to file: " + stagingFile.getAbsolutePath() + " Completed");
            
            spooled = true;
        }
        catch(Exception ex)
        {
            // Any failure is printed, clears the flag and makes spool return null.
            System.out.println("Unable to Spool Stream to file. Reason=" + ex.getMessage());
            spooled = false;
        }
        return ret;
    } // spool
    
    public void removeStaged(String originalSource)
    {
        // Skips the delete when the last spool failed or none has run.
        if (!spooled) return;
        
        File stagingFile = stagingFileFor(originalSource);
        if (stagingFile.exists())
        {
            System.out.println("Remove staging file: " + originalSource);
            stagingFile.delete();
        }
    } // removeStaged
    
} // StagingSpooler
