package com.ixdaria.exchange;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * Sub-class for restoring Exchange mailbox item
 */
public class RestoreMapiTask2 extends RestoreTaskFactory {
    /**
     * The Mail store mananager for writing mail items into Mail store
     */
    private MapiMessageBackupManager mapiStore;
    /**
     * Target path of the restored mail item
     */
    private String targetPath = null;

    /**
     * Constructor
     *
     * @param session The restore session object
     * @param node The restore file
     * @param outputStream The target file
     * @param path The restore path
     * @param mns The MAPI store manager
     */
    public RestoreMapiTask2(RestoreSession session, RestoreFile node, File outputStream, String path, MapiMessageBackupManager mns) {
        super(session, node, outputStream, path);
        this.mapiStore = mns;
        // Must run after mapiStore is set, since computeTargetPath and resolveTargetPath call it.
        this.targetPath = computeTargetPath();
    }

    /**
     * Method called to create mail folder in Exchange server. 
     * @param fd The NodeData of the folder
     */
    @Override
    protected void createDirectory(NodeData fd) {
        try {
            // Private store, public store, server and user nodes get no mail folder. Every other
            // type has its full target path created.
            if (node.getNodeType().equals("PRIVATE_STORE_TYPE") || 
                node.getNodeType().equals("PUBLIC_STORE_TYPE") || 
                node.getNodeType().equals("SERVER_TYPE") || 
                node.getNodeType().equals("USER_TYPE")) {
                //skip creating directory
            } else {
                String mailFolderPath = targetPath;
                mapiStore.mkdirs(mailFolderPath, node.getNodeType());
            }
        } catch (Throwable e) {
            // Any failure, checked or not, becomes an IOException carrying the cause, thrown
            // undeclared.
            IOException ie = new IOException("[RestoreMapi.mkdir] Unexpected error");
            ie.initCause(e);
            throw sneakyThrow(ie);
        }
    }

    /**
     * The method will return whether the target mail item exists in target path
     * @return true if the target path exists, otherwise false
     */
    private boolean parentExists() {
    	
        try {
            // Parent folder is targetPath up to its last separator, e.g. "a\b\c" gives "a\b". With
            // no separator, substring throws.
            String folder = targetPath.substring(0, targetPath.lastIndexOf(File.separator));
            // Checks for a message with this node's name inside that parent folder.
            return mapiStore.messageExists(folder, node.getName());
        } catch (ExchangeException2 e) {
            // Access and store errors propagate unchanged. Other Exchange errors become an
            // IOException with a prefixed message.
            if (e instanceof ExchangeAccessException ||
                e instanceof ExchangeStoreException) {
                throw sneakyThrow(e);
            } else {
                IOException ie = new IOException("[RestoreMAPI.isFileExist] " + e.getMessage());
                ie.initCause(e);
                throw sneakyThrow(ie);
            }
        }
    }

    /**
     * Check whether the target folder exists.
     *
     * @param fd The folder NodeData
     * @return true if the target path exists, otherwise false
     */
    @Override
    protected boolean targetExists(NodeData fd) {
        try {
            return mapiStore.checkPath(targetPath);
        } catch (ExchangeException2 e) {
            // Same error mapping as parentExists.
            if (e instanceof ExchangeAccessException ||
                e instanceof ExchangeStoreException) {
                throw sneakyThrow(e);
            } else {
                IOException ie = new IOException("[RestoreMAPI.isFolderExist] " + e.getMessage());
                ie.initCause(e);
                throw sneakyThrow(ie);
            }
        }
    }

    /**
     * Get restore name for log
     * @return The restore item name
     */
    @Override
    public String getRestoreName() {
        return getTargetPath();
    }

    /**
     * Get the target path of restore source
     * @return The target path for restoring the source
     */
    @Override
    public String getTargetPath() {
        // Resolved to its display form on every call.
        return resolveTargetPath(targetPath);
    }

    /**
     * return UI display string of the path
     * @param mailBoxPath string to be decoded
     * @return UI dispaly string
     */
    private String resolveTargetPath(String mailBoxPath) {
        String sReturnPath = null;
        // A non-empty display name is returned as is. The path "T" is decoded without the mailbox
        // name.
        if ("".equals(node.getDisplayName())) {
            if ("T".equals(mailBoxPath)) {
                sReturnPath = MailItemList.decodePath(mailBoxPath, session.job.getMailboxPath(),
                                                      mapiStore);
            } else {
                sReturnPath = MailItemList.decodePathWithType(mailBoxPath, node.getMailboxName(),
                                                              session.job.getMailboxPath(),
                                                              mapiStore);
            }
        } else
            sReturnPath = node.getDisplayName();
        return sReturnPath;
    }

    /**
     * Restore a mail item node
     * @exception ObrException2, InterruptedException if an error occurred
     */
    @Override
    protected void checkAndRestore() throws ObrException2, InterruptedException {
        //Skip the node if the mail item already exists in the target folder
        if (parentExists()) {
            String title = session.resources.a("MAIL_SAME_MAIL_MSG",getRestoreName());
            session.progress.setStatus(title);
            session.progress.log(title, "", -1);
            return;
        } else {
            restoreMailItem();
        }
    }

    /**
     * Submit a PostRestoreMailTask to session.taskQueue
     * 
     */
    @Override
    protected void postRestore() {
        try {
            // The item's final work is queued on session.taskQueue rather than done here. Failure
            // to build or submit becomes an undeclared IOException.
            PostRestoreMailTask doItem = new PostRestoreMailTask(session, node, name, file, mapiStore, targetPath);
            session.taskQueue.submit(doItem, "[PostRestoreMailTask] " + name);
        } catch (Throwable e) {
            String msg = "[RestoreMail.postRestore] Unexpected error. " + e.getMessage();
            IOException ie = new IOException(msg);
            ie.initCause(e);
            throw sneakyThrow(ie);
        }    
    }


    /**
     * Restore child directories.
     *
     * @exception ObrException2 if an error occurred
     */
    @Override
    protected void createDirectories() throws ObrException2 {

        NodeData fd;

        if (!node.hasChildren()) return;
        for (Iterator i = node.getChildren().iterator(); i.hasNext(); ) {
            fd = (NodeData) i.next();

            // Checked before each child, so an interrupt stops between children.
            if (session.interrupted) {
                throw new ObrException2(session.resources.c("USER_INTERRUPTED"));
            }

            // Only the status message depends on this check. createDirectory runs for every child.
            if (!targetExists(fd)) {
                String title = session.resources.a("RESTORE_MGR_CREATE_DIR", getRestoreName());
                session.progress.setStatus(title);
                session.progress.log(title, "", -1);
            }
            createDirectory(fd);
        }
    }

    /**
     * compute the target path for the mail data, appending the node's path parts below the session base path.
     * @return overwrite path
     */
	private String computeTargetPath() {
		// An empty base path lets the store derive the path from the node's own path.
		if ("".equals(session.basePath)) {
			return mapiStore.getRestorePath(node.getPath(), node.getNodeType());
		} else {
			// The base path replaces as many leading segments as it has. Example: base "A\B" with
			// resolved path "W\X\Y\Z" gives "A\B\Y\Z".
			String[] txUseranArray = StringUtil.split(resolveTargetPath(node.getPath()), "\\");
			String basePath = session.basePath;
			String[] basePathArray = StringUtil.split(basePath, "\\");
			// When the base has at least as many segments as the node path, the base path is used
			// alone.
			for(int i = basePathArray.length;i< txUseranArray.length ;i++) {
				basePath += "\\" +txUseranArray[i];
			}
			return mapiStore.getRestorePath(basePath, node.getNodeType());
		}
	}

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
