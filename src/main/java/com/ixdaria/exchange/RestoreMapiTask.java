/*
 * Restores one MAPI mail-store entry through a MapiMessageBackupManager. The constructor computes
 * restorePath once. Item existence checks, folder creation and the post-restore task all work from
 * restorePath, and getTargetPath decodes it on each call. checkAndRestore asks the store whether
 * the item already exists in its mail folder and reports a duplicate instead of restoring.
 * createDirectories walks the entry's items. It creates missing folders, either as public folders
 * with their security set or as plain folders, and it reapplies security to public folders that
 * already exist. Most store errors are wrapped in IOException with a tagged message; the exception
 * types listed in each catch are rethrown unchanged through SneakyThrows.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import lombok.SneakyThrows;

public class RestoreMapiTask extends RestoreFileSet
{
	private MapiMessageBackupManager mapiStore;
	/**
	 * Fixed at construction; later changes to context.restoreRoot do not move it.
	 */
	private String restorePath;

	public RestoreMapiTask( RestoreSession context, RestoreFile fileSet, File restoreDir, String fileName,
		MapiMessageBackupManager mapiStore)
	{
		super( context, fileSet, restoreDir, fileName);
		this.mapiStore = mapiStore;
		// mapiStore must already be assigned, because decodeItemPath passes it to the path decoders
		// during this call.
		restorePath = computeRestorePath();
	}

	@Override
	protected void preRestore() {
		super.preRestore();
	}

	@Override
	@SneakyThrows
	protected void createDirectory( NodeData fileItem) {
		try
		{
			//determine the store type. if it is private or public store type, do not create the directory
			if (restoreFile.getBackupType().equals( "PRIVATE_STORE_TYPE") ||
				restoreFile.getBackupType().equals( "PUBLIC_STORE_TYPE") ||
				restoreFile.getBackupType().equals( "SERVER_TYPE") ||
				restoreFile.getBackupType().equals( "USER_TYPE"))
			{
				// SERVER_TYPE and USER_TYPE sets also return here, so only other backup types
				// reach folder creation.
				return;
			}
			if (mapiStore.isPublicFolderPath(fileItem.getFullPath(), true))
			{
				if (MapiMessageBackupManager.debug)
					System.out.println("[mkdirs] " + fileItem.getFullPath() + "is public folder");

				//create the public folder
				PublicFolderNode publicFolderNode = new PublicFolderNode( OsFlags.getHostName(),
					fileItem.getFullPath(), fileItem.getNodeType(), null, 0L,
					fileItem.getModifiedDate(), 0, null);
				if (MapiMessageBackupManager.debug)
					System.out.println("[mkdirs] PublicFolderNode. parse" + fileItem.getProperties());
				publicFolderNode.setNodeProperties(fileItem.getProperties());
				if (MapiMessageBackupManager.debug)
					System.out.println("[mkdirs] createPublicFolder ");
				// The folder must be created before setPublicFolderSecurity can apply the
				// descriptor to it.
				mapiStore.restoreItem(publicFolderNode);

				//set security descriptor
				if (MapiMessageBackupManager.debug)
					System.out.println("[mkdirs] setPublicFolderSecurityDescriptor ");
				mapiStore.setPublicFolderSecurity(publicFolderNode);
			}
			else
			{
				// A non-public item creates the set's restorePath, not a folder derived from the
				// item's own path.
				String sFolderName = restorePath;
				if (MapiMessageBackupManager.debug)
					System.out.println("[mkdirs] sRestorePath " + sFolderName);
				mapiStore.mkdirs(sFolderName, restoreFile.getBackupType());
			}
		}
		catch (DatabaseNotActiveException dnae)
		{
			String sMessage = "[RestoreMapi.mkdir] " +
				context.resources.formatMessage("DATABASE_NOT_ACTIVE", fileItem.getFullPath(), OsFlags.getHostName());
			// Only the localized message naming the item and this host is kept.
			throw new java.io.IOException(sMessage);
		}
		catch (PublicFolderNotActiveException pfnae)
		{
			String sMessage = "[RestoreMapi.mkdir] " +
				context.resources.formatMessage("PUBLIC_FOLDER_NOT_ACTIVE", fileItem.getFullPath(), OsFlags.getHostName());
			throw new java.io.IOException(sMessage);
		}
		catch (Throwable ex)
		{
			// This catch comes last, so the two specific store exceptions above are reported with
			// their own messages.
			IOException e = new IOException("[RestoreMapi.mkdir] Unexpected error");
			e.initCause(ex);
			throw e;
		}
	}

	@SneakyThrows
	private boolean fileExists()
	{
		try {
			// The mail folder is restorePath cut at its last separator. With separator \ ,
			// "Mailbox\Inbox\item" gives "Mailbox\Inbox".
			String sMailFolder = restorePath.substring(0,restorePath.lastIndexOf(File.separator));
			// The store's boolean answer for this folder and entry name is used as the existence
			// result.
			return mapiStore.closeMailbox(sMailFolder, restoreFile.getName());

		} catch (ExchangeException2 odme) {
			// Access and failure errors propagate unchanged so callers can tell them apart; other
			// store errors become IOException.
			if (odme instanceof MailboxAccessException || odme instanceof ExchangeFailureException)
			{
				throw odme;
			}
			else
			{
				IOException e = new IOException("[RestoreMAPI.isFileExist] " + odme.getMessage());
				e.initCause(odme);
				throw e;
			}
		}
	}

	@Override
	@SneakyThrows
	protected boolean targetExists(NodeData fileItem) {
		try
		{
         	// Only in DAG mode: a public folder item whose node's server differs from the local
         	// host, ignoring case, fails with PublicFolderNotActiveException. The catch below
         	// rethrows it unchanged, which aborts createDirectories.
         	if (mapiStore.isDagMode())
            {
    			if (mapiStore.isPublicFolderPath(fileItem.getFullPath(), true))
    			{
                    // build the public folder node
                    PublicFolderNode publicFolderNode = new PublicFolderNode( OsFlags.getHostName(),
                        fileItem.getFullPath(), fileItem.getNodeType(), null, 0L,
                        fileItem.getModifiedDate(), 0, null);
                    publicFolderNode.setNodeProperties(fileItem.getProperties());
                    
					//check db is available
					if(!mapiStore.getLocalHost().equalsIgnoreCase(publicFolderNode.getServerName())){
						throw new PublicFolderNotActiveException(context.resources.getMessage(publicFolderNode.getStatusKey()));
					}
				}
    		}
            
			// Every item is checked against the same restorePath, whatever fileItem is.
			return mapiStore.checkPath(restorePath );

		} catch (ExchangeException2 odme) {
			if (odme instanceof MailboxAccessException || odme instanceof ExchangeFailureException || odme instanceof DatabaseNotActiveException || odme instanceof PublicFolderNotActiveException)
			{
				throw odme;
			}
			else
			{
				IOException e = new IOException("[RestoreMAPI.isFolderExist] " + odme.getMessage());
				e.initCause(odme);
				throw e;
			}
		}
	}

	@Override
	public String getRestoreName() {
		return getTargetPath();
	}

	@Override
	public String getTargetPath()
	{
		// Decoded on every call; the result is not cached.
		return decodeItemPath( this.restorePath);
	}

	private String decodeItemPath(String fileName)
	{
		String newName = fileName;
		// Only an item with an empty encryption key and the name exactly "T" uses decodePath;
		// every other case decodes with the entry's modified date.
		if ("".equals(restoreFile.getEncryptionKey())) {
			if ("T".equals(fileName))
			{
				newName = MailItemList.decodePath(fileName, context.server.getPathEncoding(), mapiStore);
			}
			else
			{
				newName = MailItemList.decodePathWithType(fileName, restoreFile.getModifiedDate(), context.server.getPathEncoding(), mapiStore);
			}
		} else {
			newName = MailItemList.decodePathWithType(fileName, restoreFile.getModifiedDate(), context.server.getPathEncoding(), mapiStore);
		}
		return newName;
	}

	@Override
	protected void checkAndRestore() throws ObrException2, InterruptedException {
		// On a duplicate, the message is posted with code -1, and neither restoreWithDeltas nor
		// postRestore runs.
		if (fileExists()) {
			// post that error and don't do anything
			String message = context.resources.formatMessage("MAIL_SAME_MAIL_MSG", getRestoreName());
			context.broadcaster.fireComplete(message);
			context.broadcaster.fireMessage(message, "", -1);
		} else {
			restoreWithDeltas();
		}
	}

    @Override
    @SneakyThrows
    protected void postRestore()
    {
        try
        {
            // Queued rather than run here; construction or queueing failures are wrapped with
            // their cause.
            PostRestoreMailTask task = new PostRestoreMailTask( context, restoreFile, entryName, targetFile, mapiStore, restorePath);
            context.taskQueue.add(task, "[PostRestoreMailTask] " + entryName);
        }
        catch (Throwable ex)
        {
            String sMessage = "[RestoreMail.postRestore] Unexpected error. " + ex.getMessage();
            IOException e = new IOException(sMessage);
            e.initCause(ex);
            throw e;
        }
    }

	@Override
	protected void createDirectories()
	throws ObrException2
	{
		// Non-directory entries create no folders.
		if (!restoreFile.isDirectory()) return;
		ArrayList fileItemList = restoreFile.getFileItems();
		Iterator i = fileItemList.iterator();
		while (i.hasNext())
		{
			NodeData fileItem = (NodeData) i.next();
			// check for cancellation
			if (context.interrupted)
			{
				throw new ObrException2( context.resources.getMessage( "USER_INTERRUPTED"));
			}

			//create the directory if necessary
			if (!targetExists(fileItem))
			{
				// post the progress update for folder creation
				String message = context.resources.formatMessage("RESTORE_MGR_CREATE_DIR", getRestoreName());
	    	context.broadcaster.fireComplete(message);
				context.broadcaster.fireMessage(message, "", -1);
				createDirectory(fileItem);
			}
			else
			{
				// set the security descriptor of an existing public folder
				if (mapiStore.isPublicFolderPath(fileItem.getFullPath(), true))
				{
					if (MapiMessageBackupManager.debug)
						System.out.println("[restoreDir] " + fileItem.getFullPath() + "is public folder");

					//set the public folder security
					PublicFolderNode publicFolderNode = new PublicFolderNode( OsFlags.getHostName(),
						fileItem.getFullPath(), fileItem.getNodeType(), null, 0L,
						fileItem.getModifiedDate(), 0, null);

					if (MapiMessageBackupManager.debug)
						System.out.println("[restoreDir] PublicFolderNode. parse" + fileItem.getProperties());
					publicFolderNode.setNodeProperties(fileItem.getProperties());

					if (MapiMessageBackupManager.debug)
						System.out.println("[restoreDir] setPublicFolderSecurityDescriptor ");
					// Existing public folders get the security descriptor from the item's
					// properties reapplied.
					mapiStore.setPublicFolderSecurity(publicFolderNode);
				}
			}
		}
	}

	private String computeRestorePath()
	{
		// An empty restoreRoot means the original location, so the store maps the backed-up path
		// directly.
		if ("".equals(context.restoreRoot))
		{
			return mapiStore.getRestorePath( restoreFile.getPath(), restoreFile.getBackupType());
		}
		// Relocation keeps only the decoded path's parts beyond the root's depth. For root "D:\R"
		// (2 parts) and path "Srv\Mbx\Inbox", the result is "D:\R\Inbox"; a root as deep as the
		// path appends nothing.
		String decPrefixedPath = decodeItemPath( restoreFile.getPath());
		String[] pathParts = StringUtil.split( decPrefixedPath, "\\");
		String restoreRoot = context.restoreRoot;
		int rootIndex = StringUtil.split(restoreRoot, "\\").length;
		for (int i = rootIndex; i < pathParts.length; ++i)
		{
			restoreRoot += "\\";
			restoreRoot += pathParts[i];
		}
		// compute the relocated full path
		return mapiStore.getRestorePath( restoreRoot, restoreFile.getBackupType());
	}
}
