/*
 * A queued task that creates one symbolic link on the local file system. It then either moves a
 * restored target file into the link's place or sets the link's modification time. matches returns
 * true, keeping the task on hold, for another symlink task with the same link path or for any
 * queued restore task whose symlink path occurs in this task's physical path. run skips an
 * identical existing link, fails on any other existing entry, and otherwise creates the link. A
 * failure is reported through fireRetry and stored in error, not rethrown.
 */
package com.ixdaria.exchange;

import java.io.File;

/**
 * Creates a symbolic link on the filesystem.
 * <p>
 * The task is on hold while another task for the same symlink path is queued,
 * or while the path of a queued task is contained in this symlink's physical target path.
 * 
 */
public class RestoreSymlinkTask implements RestoreTask
{
	/**
	 * Read once at class load; only the value "true", in any case, turns on the console tracing.
	 */
	public final static boolean DEBUG="true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.core.rset.RestoreSymlinkOnFilesystemTask.debug"));
	/**
	 * Compared with the existing entry's attributes in run and passed to createSymlink.
	 */
	byte symlinkType;
	String symlinkPath;
	String targetPath;
	/**
	 * Searched as a substring in matches to decide whether a queued task blocks this one.
	 */
	String physicalPath;
	RestoreSession restoreSession;
	/**
	 * Holds the last failure of run, since run itself never throws an Exception.
	 */
	Throwable error;
	/**
	 * Compared with targetFile by reference in run: the same object means no file swap.
	 */
	File linkFile;
	File targetFile;	
	RestoreFile fileSet;	
	String label;
 
	
	public RestoreSymlinkTask(byte symlinkType, String symlinkPath, String targetPath, String physicalPath, RestoreSession restoreSession, 
				File linkFile, File targetFile, RestoreFile fileSet,String label)
	{
		this.symlinkType = symlinkType;
		this.symlinkPath = symlinkPath;
		this.targetPath = targetPath;		
		this.physicalPath = physicalPath;
		this.restoreSession = restoreSession;
		this.linkFile = linkFile;
		this.targetFile = targetFile;
		this.fileSet = fileSet;
		this.label = label;
		this.error = null;	
			 
		if (DEBUG) {
			String sTaskInfo = "#" + Thread.currentThread().getId() + ":" + Thread.currentThread().getName();
			System.out.println(sTaskInfo + " [RestoreSymlinkOnFilesystemTask]" + " [create task]"
					+ " symlinkType: " + this.symlinkType + " symlinkPath: " + this.symlinkPath 
					+ " targetPath: " + this.targetPath
					+ " (physically at: " + this.physicalPath + ")" );
		}		
	}
	

    @Override
    public boolean matches(BackupItem bi) 
    {
    	// Queued items that are not restore tasks never hold this task back.
    	if (!(bi instanceof RestoreTask))
    		return false;
    	
    	if (bi instanceof RestoreSymlinkTask)  
    	{
    		RestoreSymlinkTask s = (RestoreSymlinkTask)bi;
    		// Another task for the same link path blocks this one whatever its physical path.
    		boolean b = this.symlinkPath.equals(s.symlinkPath);

    		if (DEBUG) {
    			if (b) {
    				String sTaskInfo = "#" + Thread.currentThread().getId() + ":" + Thread.currentThread().getName();
    				System.out.println(sTaskInfo + " [RestoreSymlinkOnFilesystemTask]: "
    						+ " <" + "on-hold" + "> " + this.symlinkPath + " --> " + this.targetPath
    						+ " on hold bcos pended by the another same symlink " + s.symlinkPath + " --> " + s.targetPath);    				
    			}
    		}
    		
    		if (b)
    			return true;
    	}

    	// A plain substring test: a queued path "/data/a" blocks a task whose physical path is
    	// "/data/a/b". A same-kind task with a different link path is also tested here.
    	String p = ((RestoreTask)bi).getSymlinkPath();
    	boolean b = physicalPath.indexOf(p) > -1;
    	
		if (DEBUG) {
			String sTaskInfo = "#" + Thread.currentThread().getId() + ":" + Thread.currentThread().getName();
			if (b) {
				System.out.println(sTaskInfo + " [RestoreSymlinkOnFilesystemTask]: "
						+ " <" + "on-hold" + "> " + this.symlinkPath + " --> " + this.targetPath
						+ " on hold bcos pended by the file " + p);
			} else {
				System.out.println(sTaskInfo + " [RestoreSymlinkOnFilesystemTask]: "
						+ " <" + "ready-to-run" +"> " + this.symlinkPath + " --> " + this.targetPath
						+ " is about to run by CM");
			}
		}    	
    	
    	return b;
    }

    
    @Override
    public String getSymlinkPath() {
    	return this.symlinkPath;
    }

	@Override
	public void onComplete() { }

	@Override
	public void run() 
	{
		try
		{
			if (DEBUG) {
				String sTaskInfo = "#" + Thread.currentThread().getId() + ":" + Thread.currentThread().getName();
				System.out.println("\n" + sTaskInfo + " [RestoreSymlinkOnFilesystemTask.run]"
						+ " create link: " + this.symlinkPath + " --> " + this.targetPath);
			}
			
			// An existing entry counts as identical only if its attributes equal symlinkType and
			// its canonical path equals targetPath. Anything else throws, and the catch below
			// turns that into a retry report.
			if (FileUtil.exists(this.linkFile)) { // skip creating the symbolic link if an identical one is already exists
				AbstractFileEntry fileInfo = FileUtil.getFileEntry(this.symlinkPath,false);
				if (fileInfo.getAttributes() == this.symlinkType && this.targetPath.equals(fileInfo.getCanonicalPath())) {
					if (DEBUG) {
						String sTaskInfo = "#" + Thread.currentThread().getId() + ":" + Thread.currentThread().getName();
						System.out.println("\n" + sTaskInfo + " [RestoreSymlinkOnFilesystemTask.run]"
								+ " SKIP link: " + this.symlinkPath + " --> " + this.targetPath 
								+ " is already existing an identical entry on filesystem");
					}					
				} 
				else 
				{
					throw new RuntimeException("Cannot create symlink " + this.symlinkPath + " --> " + this.targetPath + " because it is exsiting on filesystem.");
				}
			}
			else 
			{ 
				FileUtil.createSymlink(this.symlinkType, this.symlinkPath, this.targetPath); // create symlink at symlinkPath
				
				if (DEBUG) {
					String sTaskInfo = "#" + Thread.currentThread().getId() + ":" + Thread.currentThread().getName();
					System.out.println("\n" + sTaskInfo + " [RestoreSymlinkOnFilesystemTask.run]" 
							+ " DONE"
							+ "  link: " + this.symlinkPath + " --> " + this.targetPath);
				}				
			}
			// replace the link file by the target file, or restore the link's modification time
			if (linkFile != targetFile) 
			{ 
				// When the two files differ, the link file is removed and the restored target file
				// is moved to the link's location.
				linkFile.delete();
				FileUtil.moveFile( targetFile, linkFile);
			} 
			else
			{
				//set the last modification date					
		    	if (AppConfig.preserveTimestamp || AppConfig.preserveAttributes)
		    	{
					// The link's time comes from the file set's date, and only when timestamps or
					// attributes are preserved.
					long fileDate = RestoreFileSet.parseFileDate( fileSet).getTime() ;	
		    		FileUtil.setLastModified( linkFile, fileDate);
		    	}	
			}

            // Runs after both a created and a skipped identical link.
            restoreSession.broadcaster.fireUpdate( new Long( -1), new Long( -1), new Long( -1));
		}
		catch (Exception e)
		{
			// Only Exceptions are caught; the message carries both paths and the cause's text.
			String message = "[RestoreSymlinkOnFilesystemTask.run]" + " Path=" + this.symlinkPath + " target:" + this.targetPath + " Throwable= "+e.getMessage();

			if (DEBUG) {
				String sTaskInfo = "#" + Thread.currentThread().getId() + ":" + Thread.currentThread().getName();
				System.out.println("\n" + sTaskInfo + " [RestoreSymlinkOnFilesystemTask.run]" 
						+ " create link failure: " + this.symlinkPath + " --> " + this.targetPath
						+ "\n--failure caues-->" + message);
			}
			
			
			restoreSession.broadcaster.fireRetry( message);

			this.error = e;
		}
	}	
}
