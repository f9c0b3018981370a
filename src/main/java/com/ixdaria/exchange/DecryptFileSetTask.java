/*
 * Builds the tree of a stored file set and reads it back through a producer-consumer pipe.
 * decryptFileSetTree turns the job's file and folder nodes into lookup keys and picks a filter. It
 * then opens the file set and hands off to runTree. runTree starts a FileSetTreeWriter thread that
 * writes the tree as UTF-8 text into a PipedBuffer, while the calling thread reads it with
 * readTree. The writer thread reports failure through taskError, and a DecryptTreeListener
 * registered for the run forwards interrupts to the treeBuilder that thread creates.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.Locale;

public class DecryptFileSetTask extends RestoreNode {
    /**
     * Controls debug tracing within this class. Controlled using System property:
     * com.ixdaria.obc.core.rset.file.DecryptFileSetTree.debug. Set on command line using -D switch. Usage:
     * -Dcom.ixdaria.obc.core.rset.file.DecryptFileSetTree.debug=true
     */
    public static boolean debugEnabled = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.core.rset.file.DecryptFileSetTree.debug"));

    /**
     * Created once per task instance and bound to it, so interrupts are routed to this task's
     * builder.
     */
    private EventListener listener = new DecryptTreeListener(this);

    // Error raised by the tree writer thread, null if none.
    Throwable taskError = null;

    /**
     * Assigned by the writer thread in FileSetTreeWriter.run and used by DecryptTreeListener to
     * stop the build.
     */
    FileSetTreeBuilder treeBuilder;

    public DecryptFileSetTask(RestoreSession session, String rsn) {
        super(session, rsn);
    }

    /**
     * Browse through and decrypt file tree/set.
     *
     * @throws ObcException if an error occurred
     * @throws ServiceException in case of a service error
     * @throws InterruptedException Thread is interrupted
     */
    @Override
    public void decryptFileSetTree() throws ObcException, ServiceException, InterruptedException {
        // Show the downloading file list status
        String downloading = session.resources.c("DECRYPT_CMD_DOWNLOADING_FILELIST_MSG");
        session.progress.setStatus(downloading);
        session.progress.log(downloading, "", -1);

        String userID = session.job.getUserName();
        String platform = session.job.getDomainName();
        String fileSetName = session.job.getFileSetName();
        String ownerInfo = session.job.getServerName();
        String storeType = session.job.getStoreType();

        List<String> entryKeys = new ArrayList<String>(32);
        for (NodeData nd : (ArrayList<NodeData>)session.job.getFileNodes()) {
          // Each key joins store type, user id, entry name and item key, adding the path key only
          // when ownerInfo is empty. For example, "X"+"u1"+"Inbox"+"k7" with ownerInfo "" and path
          // key "p" gives "Xu1Inboxk7p". ownerInfo must be non-null, since equals is called on it.
          String entryName = nd.getStoreType() + nd.getUserId()
              + nd.getEntryName() + nd.getItemKey() + (ownerInfo.equals("")?nd.getPathKey():"");

          // Applies only when show-all mode and whole-store are both set; the entry name then
          // takes the path key's place when ownerInfo is empty, e.g. "X"+"ALL"+"ALL"+"k7"+"Inbox".
          if (session.isShowAll() && nd.isWholeStore()) {
            // whole store: use ALL in place of the user id and entry name
            entryName = nd.getStoreType() + "ALL" + "ALL" + nd.getItemKey() + (ownerInfo.equals("")?nd.getEntryName():"");
          }
          entryKeys.add(entryName);
        }

        List<String> folderKeys = new ArrayList<String>(32);
        // Folder keys use the same layout as file keys but never take the whole-store form.
        for (NodeData nd : (ArrayList<NodeData>)session.job.getFolderNodes()) {
          String entryName = nd.getStoreType() + nd.getUserId()
              + nd.getEntryName() + nd.getItemKey() + (ownerInfo.equals("")?nd.getPathKey():"");
          folderKeys.add(entryName);
        }


        SetFilter filter;
        // Without collect options a default filter is used; otherwise the filter is built from the
        // options' date range and flags, the default locale and the job's store type.
        if (session.collectOptions == null) {
            filter = new SetFilter();
        } else {
            CollectOptions options = session.collectOptions;
            filter = new SetFilter(true, options.getStartDate(), options.getEndDate(), options.getFilterFlags(), Locale.getDefault(), storeType);
        }
        // These three flags are fixed for every decrypt run; only restoreAll comes from the
        // session.
        boolean skipExisting = true;
        boolean overwrite = true;
        boolean rebuild = false;
        boolean restoreAll = session.restoreAll;

        String path = session.job.getMailboxPath();
        // True only for a store type of exactly "Microsoft Exchange Server" whose mailbox path
        // passes the 2010-or-later check; the check is skipped for any other store type.
        boolean bIsExchange2010 = "Microsoft Exchange Server".equals(session.job.getStoreType()) && ExchangeBackupManager.isExchange2010OrLater(path);



        File useCompression = session.job.getRootFile();
        // Opened read-write; the finally block below closes it whether runTree or postRestore
        // succeeds or throws.
        FileSetHandle handle = ObcSession.serviceHandle.openFileSet(userID, platform, fileSetName, "rw", session.progress);
        try {
            runTree(handle, userID, platform, ownerInfo, storeType, entryKeys, folderKeys, filter, skipExisting, overwrite, rebuild, restoreAll, bIsExchange2010, useCompression);

            // Reached only after the whole tree was read without error, since runTree throws on
            // any failure.
            postRestore();
        } finally {
            ObcSession.serviceHandle.closeFileSet(handle);
        }

        // The completion status and log line are reached only on success; the downloading message
        // text is reused inside BS_GENERAL_MSG.
        String complete = session.resources.a("BS_GENERAL_MSG", downloading, session.resources.c("BS_COMPLETE"));
        session.progress.setStatus(complete);
        session.progress.log(complete, "", -1);
    }  // end method decryptFileSetTree

    private void runTree(FileSetHandle handle, String platformUserId, String platform, String serverUserId, String storeType, List<String> entryNames, List<String> folderKeys, SetFilter filter,
                         boolean skipExisting, boolean overwrite, boolean rebuild, boolean restoreAll, boolean bIsExchange2010, File path) {
        try {
            // Registered before the writer thread starts, so an interrupt during the run reaches
            // the builder, and removed in the outer finally once the streams are closed.
            session.progress.addListener(listener);
            List<OutputStream> outList = null;
            if (debugEnabled) {
                outList = new ArrayList<OutputStream>(4);
            }
            try {
                PipedBuffer buffer = new PipedBuffer();
                try {
                    // The writer thread builds the tree into the buffer while this thread reads it
                    FileSetTreeWriter writer = new FileSetTreeWriter(this, buffer, handle, platformUserId, platform, serverUserId, storeType, entryNames, folderKeys, filter, skipExisting, overwrite, rebuild,
                                                                     restoreAll, bIsExchange2010, path);
                    // The writer runs concurrently on its own thread and records any failure in
                    // taskError instead of throwing.
                    new Thread(writer, "DecryptFileSetTree").start();

                    InputStream in = buffer.getInputStream();
                    try {
                        if (debugEnabled) {
                        }

                        // taskError is inspected only after this read and all closes finish, so a
                        // writer failure surfaces once reading has stopped.
                        readTree(in);

                    } finally {
                        in.close();
                    }
                } finally {
                    buffer.close();
                    // Release debug output streams
                    if (outList != null) {
                        // Closes the debug streams from last to first, removing each; the list
                        // exists only when debugEnabled is set.
                        for (int i = outList.size() - 1; i >= 0; i--) {
                            outList.remove(i).close();
                        }
                    }
                }
            } finally {
                session.progress.removeListener(listener);
            }
            // A writer-thread failure is rethrown here as an IOException whose cause is the
            // original throwable.
            if (taskError != null) {
                IOException e = new IOException();
                e.initCause(taskError);
                throw e;
            }
        } catch (Throwable t) {
            // Every throwable leaves unchanged and unwrapped, so callers of decryptFileSetTree can
            // receive checked exceptions, such as this IOException, that runTree does not declare.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler accepts the throw.
        // The erased cast leaves t unchanged, and the return type only lets callers write throw
        // sneakyThrow(t).
        throw (T) t;
    }
}
