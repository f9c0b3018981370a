/*
 * Imports a restored mail message file into the mailbox after its restore, then deletes the
 * temporary file whether or not the import succeeded. It passes null entries to the parent, so no
 * sync deletion applies, and it replaces run entirely, so no attributes are restored. Failures are
 * logged with a decoded source description and are not stored.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.DebugLog;

import java.io.File;

public class PostRestoreMailTask extends PostRestoreFileTask
{
	private MapiMessageBackupManager mailImporter;

	private String emlPath;

	public PostRestoreMailTask(RestoreSession session, RestoreFile restoreFile, String path, File file, MapiMessageBackupManager mail, String emlPath)
	{
		super(session, restoreFile, path, file, null);
		mailImporter = mail;
		this.emlPath = emlPath;
	}

    @Override
    public boolean matches(BackupItem item)
    {
    	// Only a restore-file task with exactly the same path matches; parent paths are not
    	// considered.
    	if (!(item instanceof RestoreFileTask))
        	return false;
    	
        String itemPath = ((RestoreFileTask)item).getPath();
        return path.equals(itemPath);
    }
    
    @Override
    public void run()
    {
    	// An item with no parent directory is not imported.
    	if(this.item.getParentDir() == null || "".equals(this.item.getParentDir()))
    		return;
    	
        if(context.interrupted)
            return;       
        
        // The import folder is the message path up to its last separator; /tmp/m/a.eml gives
        // /tmp/m.
        String dir = emlPath.substring(0, emlPath.lastIndexOf(File.separator));

        try
        {
        	try
        	{
				DebugLog.debug("RestoreFileBackupSet output", file.getAbsolutePath());
			
				// restoreMessage is preceded by isMapiAvailable, and isMapiReady runs in a finally
				// so it is called even when the import throws.
				mailImporter.isMapiAvailable();
				try
				{
					mailImporter.restoreMessage(dir, file.getAbsolutePath(), item.getRootDir(), item.getCreatedDate(), item.getPath());
				}
				finally
				{
					mailImporter.isMapiReady();
				}
        	}
        	finally
        	{
        		file.delete();
        	}
        }
        catch(Throwable t)
        {
            String message = "[PostRestoreMailTask.run] Path=" + getSourceDescription() + " Throwable= " + t.getMessage();
            context.logger.error(message);
        }
    }
    
    /**
     * Items of type "T" are decoded from the name and mailbox path only; every other type also
     * uses the modified date.
     */
    protected String getSourceDescription()
    {
    	if("T".equals(this.item.getTypeName()))
    		return MailItemList.decodePath(item.getName(), context.server.getMailboxPath(), mailImporter);
    	else
    		return MailItemList.decodePathWithType(item.getName(), this.item.getModifiedDate(), context.server.getMailboxPath(), mailImporter);
    }
}
