/*
 * Runs one restore job on its own thread. The constructor builds a RestoreSession from the
 * session, server, target and sync options. run() drives executeRestore, which checks the temp
 * directory and the IPC lock, then starts a tree download on the task queue. restoreFiles polls
 * that download for files, queues each file after its unseen parents, picks a target path, and
 * hands the file to a RestoreFileSet subtype. State shared across these calls includes the
 * session's item list (put back when the job ends), per-root indexes for delete-for-sync, rename
 * maps for show-all versions, and a disk index that keeps an entry from being queued twice.
 */
package com.ixdaria.exchange;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import com.ixdaria.obc.core.ObcSession;

/**
 * Subclasses adjust the job through protected hooks such as onStart, createTreeDownloader,
 * getTreeCommandName, getItemPath, createRestorer, canRestore and isSupportedType.
 */
public class RestoreFilesCmd
  extends ThreadPolicy
  implements RestoreTaskConstants
{
  private static final String IPC_BACKUP_SET_DIR = (new StringBuilder()).append("ipc").append(File.separator).append("BackupSet").toString();
  protected String interruptedMessage = resources.getMessage("USER_INTERRUPTED");
  protected RestoreSession options;
  protected RestoreJobLogger logger;
  protected String logLevel = "info";
  protected SyncOptions settings;
  /**
   * Maps a target root's path to the index built when delete-for-sync meets that root's pending
   * entry; the root's later non-pending entry takes it out, and each child looks up its parent
   * directory here.
   */
  private HashMap fileCaches = new HashMap(4096);
  /**
   * Name of the last item seen by resolveFile; a repeat of the same name means another version of
   * that item.
   */
  private String lastPath = "";
  /**
   * Maps a root's original absolute path to its versioned path, so that remapPath can move the
   * root's children along with it.
   */
  private HashMap renamedPaths = new HashMap();
  /**
   * Key in renamedPaths that remapPath is currently applying; null when no rename is active.
   */
  private String renamedRoot;
  private BackupIpcThread ipcThread = null;
  protected MapiMessageBackupManager mailRestorer;
  private String backupType;
  /**
   * Names of items that failed as unavailable; any later file whose name starts with one of these
   * is skipped.
   */
  private ArrayList skippedPaths = new ArrayList();
  /**
   * Counts new entries in fileCheckCache, so that the index is flushed every 1024 additions.
   */
  private volatile int fileCount = 0;
  /**
   * Disk index of entries already queued by collectItem during this job.
   */
  private FileSetIndex fileCheckCache;
  /**
   * Registered with the broadcaster only while run() is executing.
   */
  private EventListener eventListener = new RestoreEventListener(this);
  RestoreTarget target;
  
  public RestoreFilesCmd(ObcSession session, BackupServer server, String name, RestoreTarget target, SyncOptions settings, EventBroadcaster broadcaster)
    throws InvalidArchitectureException, ExchangeNotFoundException, VersionMismatchException, LibraryLoadException, ExchangeException2
  {
    // Restores without collect options.
    this(session, server, name, target, null, settings, broadcaster);
  }
  
  public RestoreFilesCmd(ObcSession session, BackupServer server, String name, RestoreTarget target, CollectOptions collectOptions, SyncOptions settings, EventBroadcaster broadcaster)
    throws InvalidArchitectureException, ExchangeNotFoundException, VersionMismatchException, LibraryLoadException, ExchangeException2
  {
    // Defaults to client mode with file, batch and thread limits of -1.
    this(session, server, name, target, collectOptions, false, -1, -1, -1, settings, broadcaster);
  }
  
  public RestoreFilesCmd(ObcSession session, BackupServer server, String name, RestoreTarget target, CollectOptions collectOptions, boolean serverMode, int fileLimit, int batchLimit, int threadLimit, SyncOptions settings, EventBroadcaster broadcaster)
    throws InvalidArchitectureException, ExchangeNotFoundException, VersionMismatchException, LibraryLoadException, ExchangeException2
  {
    super(session);
    // A null target means the default target, and a default target passes "" as the restore path.
    this.target = (target != null) ? target : new RestoreTarget();
    this.settings = settings;
    this.options = new RestoreSession(session, server, name, this.target.isDefault() ? "" : this.target.getPath(), server.getDataDir(), this.settings.getEncryptingKeyRequestController(), this.settings.getAdvancedConfirmController(), this.settings.getWarningController(), this.settings.getConfirmDialogController(), broadcaster, this.settings.isSkipUnchanged());
    // These flags are copied after construction because the RestoreSession constructor takes only
    // some of the settings.
    this.options.followLink = this.settings.isFollowLink();
    this.options.marshalTargetPath = this.settings.isMarshalTargetPath();
    this.options.deleteForSync = this.settings.isDeleteForSync();
    this.options.serverMode = serverMode;
    this.options.fileLimit = fileLimit;
    this.options.batchLimit = batchLimit;
    this.options.threadLimit = threadLimit;
    this.options.collectOptions = collectOptions;
    // Must follow the creation of options, because the logger reads its log directory and settings
    // from them.
    initLogger();
    
    RestoreEnvironment.initialize();
    
    // handleStatus in run() reports whatever options.status holds when the job ends; this is its
    // starting value.
    markStopSuccess();
    
    this.backupType = this.options.context.getBackupType();
    // Created here, started only after the lock check in executeRestore, and stopped in that
    // method's finally block. getIpcBackupSetDir reads options, so this must come after options
    // are set.
    this.ipcThread = 
      new BackupIpcThread("[Thread][BackupIpcThread]", getIpcBackupSetDir(), "RESTORE", null);
    // A mail restorer is located only for the MAPI backup type; createRestorer passes it to
    // RestoreMapiTask.
    if ("Microsoft Exchange Mail (MAPI)".equals(this.backupType)) {
      this.mailRestorer = ExchangeServerLocator.locate(this.options.obcSession, this.options.context.getVersion(), this.options.broadcaster);
    }
    // Opens or creates the "FileCheck" index in the temp directory with the same layout as
    // openFileCache.
    this.fileCheckCache = openFileCache(this.options.context.getTempDir(), "FileCheck");
  }
  
  protected void markStopSuccess()
  {
    this.options.status = "RESTORE_STOP_SUCCESS";
  }
  
  public static boolean isRetryable()
  {
    return false;
  }
  
  @Override
  public void run()
  {
    // The listener is added before any work and removed in finally, so it sees every event of this
    // run.
    this.options.broadcaster.addListener(this.eventListener);
    try
    {
      onStart();
      
      executeRestore();
      return;
    }
    catch (ObrException2 stopException)
    {
      this.options.broadcaster.fireFail(stopException.getMessage());
      this.options.broadcaster.fireMessage(stopException.getMessage(), "", -1);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      this.options.broadcaster.fireRetry(exception.getMessage());
      this.options.broadcaster.fireMessage(exception.getMessage(), "", -1);
    }
    finally
    {
      // handleStatus must come before cleanup, because cleanup fires the pause event with the
      // logLevel that handleStatus sets.
      handleStatus(this.options.status);
      cleanup();
      
      this.options.broadcaster.removeListener(this.eventListener);
    }
  }
  
  /**
   * Returns early without error when the temp directory is missing or not writable, when
   * canRestore holds, or when database filtering leaves no items. The outer finally still stops
   * the IPC thread, releases the session, and puts back the item list captured at the start.
   */
  public void executeRestore()
    throws ExchangeException, HyperVException, VmException, RestoreBackupException, ObrException2, RestoreListException, IOException, InterruptedException
  {
    // The session runs on its own thread for the length of the job and is released in the outer
    // finally.
    new Thread(this.options, "RestoreOption").start();
    // Copied so that edits made during the job, such as node merges and database filtering, do not
    // outlive it.
    ArrayList originalItems = new ArrayList(this.options.context.getItems());
    try
    {
      RestoreJobLogger.setup(this.options.context.getBackupSetId(), this.session);
      this.options.interrupted = false;
      
      prepare();
      
      this.options.broadcaster.fireStart("");
      
      String productInfo = AppConfig.productName + " (" + AppConfig.getBuildInfo() + ")";
      
      // The resource key is either the generic start key or the current backup set's name; either
      // way the product text is filled in.
      String startKey = this.session.isGenericStart() ? "BS_GEN_START" : ObcSession.getCurrentBackupSet().getName();
      
      String startMessage = this.resources.format(startKey, productInfo, "6.29.0.0");
      this.options.broadcaster.fireComplete(startMessage);
      this.options.broadcaster.fireMessage(startMessage, "", -1);
      
      File tempDir = this.options.context.getTempDir();
      if (!this.options.context.isDirExists(tempDir))
      {
        String message = this.options.resources.getMessage("TEMP_DIR_NOT_EXIST");
        message = message + " " + this.options.resources.getMessage("TEMP_DIR") + " = \"" + tempDir.getAbsolutePath() + "\"";
        this.options.broadcaster.fireRetry(message);
        return;
      }
      if (!this.options.context.isWritable(tempDir))
      {
        String message = this.options.resources.getMessage("TEMP_DIR_ACCESS_DENIED");
        message = message + " " + this.options.resources.getMessage("TEMP_DIR") + " = \"" + tempDir.getAbsolutePath() + "\"";
        this.options.broadcaster.fireRetry(message);
        return;
      }
      // An empty ComboItem is checked. When isIpcLocked holds for the IPC thread and the type is
      // not CDP, a load event is fired and the job ends before the IPC thread starts.
      if (canRestore(new ComboItem()))
      {
        this.options.broadcaster.fireLoad("");
        return;
      }
      this.ipcThread.start();
      
      ArrayList selectedItems = this.options.context.getSelectedItems();
      // With exactly one selected item, that item becomes the target prefix.
      if (selectedItems.size() == 1) {
        this.options.targetPrefix = (String)selectedItems.get(0);
      }
      // Filtering runs only for the server database type, only when its version supports the
      // active check, and only when no path is selected.
      if (("Microsoft Exchange Server".equals(this.options.context.getBackupType())) && (ExchangeBackupManager.supportsActiveCheck(this.options.context.getVersion())) && ("".equals(this.options.selectedPath)))
      {
        filterInactiveDatabases();
        if (this.options.context.getItems().size() == 0) {
          return;
        }
      }
      RestoreNode treeDownloader = createTreeDownloader();
      try
      {
        // The tree download runs on the task queue while restoreFiles polls it from this thread.
        this.options.taskQueue.execute(treeDownloader, "[RestoreFilesCmd.executeJob.DownloadFileSetTree]");
        // restoreFiles merges downloaded nodes into the item list; setting this copy back
        // afterwards undoes those merges.
        ArrayList items = new ArrayList(this.options.context.getItems());
        
        restoreFiles(treeDownloader, "", null);
        this.options.context.setItems(items);
        
        this.options.broadcaster.fireStop("");
      }
      finally
      {
        // Released even when restoring throws.
        treeDownloader.release();
      }
    }
    finally
    {
      this.ipcThread.stopRunning();
      
      this.options.release();
      
      this.options.context.setItems(originalItems);
    }
  }
  
  protected RestoreNode createTreeDownloader()
  {
    return new RestoreNode(this.options, getTreeCommandName());
  }
  
  /**
   * A null result makes restoreFiles skip the file.
   */
  protected String getItemPath(RestoreFile restoreFile)
  {
    return restoreFile.getAlias();
  }
  
  /**
   * Loops until the node is both finished and paused and the task queue has no active task. While
   * the node is only paused, it sleeps 500 ms per pass. Otherwise it merges downloaded nodes into
   * the item list, takes the next file, and restores it together with any ancestors not yet seen.
   * When restoredPaths is given, each restored target path is removed from it. A stop exception
   * ends the method at once and skips the cleanup steps after the loop.
   */
  protected void restoreFiles(RestoreNode restoreNode, String path, Collection restoredPaths)
    throws ExchangeException, HyperVException, VmException, ObrException2, IOException, InterruptedException
  {
    boolean useRecoveryDatabase = false;
    
    String rootPath = this.options.selectedPath;
    // With a selected path in directory mode, targets are built under the selected path alone,
    // without a prefix.
    if ((!"".equals(this.options.selectedPath)) && (restoreNode.isDirectoryMode()))
    {
      this.options.targetPrefix = "";
    }
    StatusHandler statusHandler = this.options.context.getStatusHandler();
    if (statusHandler != null)
    {
      String status = statusHandler.getStatus();
      this.options.statusTracker.setStatus(status);
    }
    for (;;)
    {
      if ((restoreNode.isFinished()) && (restoreNode.isPaused()) && (this.options.taskQueue.getActiveCount() <= 0)) {
        break;
      }
      if (restoreNode.isPaused())
      {
        new Sleeper().sleep(500L);
      }
      else
      {
        ArrayList items = new ArrayList(this.options.context.getItems());
        // The nodes list is read under its own lock; nodes already in the item list are not added
        // again, so repeated passes add no duplicates.
        synchronized (restoreNode.nodes)
        {
          for (NodeData node : (ArrayList<NodeData>)restoreNode.nodes)
          {
            if (!items.contains(node)) {
              items.add(node);
            }
          }
        }
        this.options.context.setItems(items);
        
        RestoreFile restoreFile = restoreNode.nextFile();
        
        if (!isSkippedPath(restoreFile.getName()))
        {
          // In debug mode, folders and pending roots get a ".perms" file under the log directory's
          // debug-restorePermission tree. It records the name, path and type; if the write fails,
          // only a console message is printed.
          if ((ObcSession.debugEnabled) && ((restoreFile.isFolder()) || ((restoreFile.isRoot()) && (restoreFile.isPending())))) {
            String permissionPath = RestoreFileSet.buildRestorePath(restoreFile.getName(), "", getDebugPermissionFile());
            String parentPath = FileUtil.getParentPath(permissionPath);
            FileUtil.createFolder(new File(parentPath));
            if (restoreFile.isRoot()) {
              FileUtil.createFile(new File(permissionPath), false);
            }
            String permissionFileName = permissionPath + ".perms";
            File permissionFile = new File(permissionFileName);
            if (permissionFile.exists()) {
              permissionFile.delete();
            }
            BufferedWriter writer = null;
            try
            {
              writer = new BufferedWriter(new FileWriter(permissionFile));
              writer.write("Path =" + restoreFile.getName() + " Permission =" + restoreFile.getPath() + " Type =" + restoreFile.getTypeName());
            }
            catch (IOException ioException)
            {
              System.out.println("Cannot create debug file \"" + permissionFile.getAbsolutePath() + "\"");
            }
            finally
            {
              if (writer != null) {
                writer.close();
              }
            }
          }
          if (debug) {
            System.out.println("[RestoreFilesCmd.restoreFiles]" + restoreFile.getAlias());
          }
          // Holds the file and its unseen ancestors, parents first, as ordered by collectItem.
          List pendingFiles = new ArrayList(32);
          collectItem(restoreFile, pendingFiles);
          // Absolute target of the previous entry in this batch; it is passed to the next restorer
          // as its link target.
          String previousPath = null;
          while (pendingFiles.size() > 0)
          {
            try
            {
              restoreFile = (RestoreFile)pendingFiles.remove(0);
              String itemPath = getItemPath(restoreFile);
              if (itemPath == null) {
                continue;
              }
              File targetFile = null;
              // For the plain mail type, only rootPath moves, to RestoreMail under the temp
              // directory; the value persists for later files in this call.
              if ("Microsoft Exchange Mail".equals(this.options.context.getBackupType()))
              {
                File mailDir = new File(this.options.context.getTempDir(), "RestoreMail");
                if (!mailDir.exists()) {
                  FileUtil.ensureDirectory(mailDir, true);
                }
                rootPath = mailDir.getAbsolutePath();
              }
              else if ("Microsoft Exchange Mail (MAPI)".equals(this.options.context.getBackupType()))
              {
                File mailDir = new File(this.options.context.getTempDir(), "RestoreMail");
                if (!mailDir.exists()) {
                  FileUtil.ensureDirectory(mailDir, true);
                }
                rootPath = mailDir.getAbsolutePath();
                String fileName = FileUtil.getFileName(restoreFile.getName());
                targetFile = new File(rootPath, fileName);
              }
              else
              {
                if ("Microsoft Exchange Server".equals(this.options.context.getBackupType()))
                {
                  // A recovery database is used only when the version supports one and no path is
                  // selected; the root then moves to RestoreDatabase under the database directory
                  // and the prefix is cleared.
                  if (ExchangeBackupManager.supportsRecoveryDatabase(this.options.context.getVersion())) {
                    useRecoveryDatabase = "".equals(this.options.selectedPath);
                  }
                  if (useRecoveryDatabase)
                  {
                    rootPath = new File(this.options.context.getDbDir(), "RestoreDatabase").getAbsolutePath();
                    if (ExchangeBackupManager.isDatabase(restoreFile.getOwnerName()))
                    {
                      ExchangeDatabaseManager databaseManager = new ExchangeDatabaseManager(rootPath, this.options.server, this.options.broadcaster, rootPath);
                      
                      String itemName = restoreFile.getName();
                      String parentPath = FileUtil.getParentPath(itemName);
                      FileUtil.getFileName(itemName);
                      if (!databaseManager.isConnected())
                      {
                        parentPath = parentPath.substring(parentPath.indexOf("\\") + 1);
                      }
                    }
                    
                    this.options.targetPrefix = "";
                  }
                }
                // With no root path and an item path that differs from the item's name, the item
                // path is the target as is. For example, an alias of "D:\new\a.txt" is restored
                // exactly there.
                if (("".equals(rootPath)) && (!"".equals(itemPath)) && (!restoreFile.getName().equals(itemPath)))
                {
                  targetFile = new File(itemPath);
                }
                else
                {
                  targetFile = RestoreFileSet.getRestoreFile(itemPath, this.options.targetPrefix, rootPath);
                }
              }
              // In show-all mode, repeated versions of one item receive versioned names through
              // resolveFile.
              if (this.options.isShowAll()) {
                targetFile = resolveFile(restoreFile, targetFile);
              }
              if (targetFile == null) {
                continue;
              }
              String restorePath = targetFile.getAbsolutePath();
              // A system state file is placed directly under the root by its own name, and its
              // restore path becomes WindowsImageBackup under the root.
              if (SystemStateUtil.isSystemStateFile(this.options.fileSystem.getBackupType(), targetFile))
              {
                targetFile = new File(rootPath, targetFile.getName());
                restorePath = new File(rootPath, "WindowsImageBackup").getAbsolutePath();
              }
              if (restoredPaths != null) {
                restoredPaths.remove(targetFile.getAbsolutePath());
              }
              FileSetIndex fileCache = null;
              FileSetIndex parentCache = null;
              
              // Under delete-for-sync, a server-enabled root's pending entry creates a fresh index
              // keyed by its target path. The root's later non-pending entry removes that index
              // from the map and hands it to the restorer.
              boolean syncDeleteRoot = (this.options.deleteForSync) && (restoreFile.isRoot()) && (this.options.context.isServerEnabled(itemPath));
              if (syncDeleteRoot)
              {
                if (restoreFile.isPending())
                {
                  fileCache = createFileCache(restoreFile, targetFile);
                  this.fileCaches.put(targetFile.getPath(), fileCache);
                }
                else
                {
                  fileCache = (FileSetIndex)this.fileCaches.remove(targetFile.getPath());
                }
              }
              // Every entry under delete-for-sync looks up the index of its parent directory; the
              // result is null unless that parent is a tracked root.
              if (this.options.deleteForSync)
              {
                String parent = targetFile.getParent();
                parentCache = (FileSetIndex)this.fileCaches.get(parent);
              }
              RestoreFileSet restorer = createRestorer(restoreFile, targetFile, restorePath, parentCache, fileCache);
              try
              {
                restorer.setLinkTarget(previousPath);
                restorer.restore();
              }
              finally
              {
                restorer.release();
              }
              
              // Updated only after a successful restore, so a failed entry does not become the
              // next link target.
              previousPath = targetFile.getAbsolutePath();
            }
            catch (ObrException2 stopException)
            {
              return;
            }
            catch (Exception exception)
            {
              if ((exception instanceof MailboxNotAvailableException))
              {
                String message = this.resources.getMessage("MAIL_MAILBOX_NOT_AVAILABLE") + " - " + exception.getMessage();
                this.skippedPaths.add(restoreFile.getName());
                this.options.broadcaster.fireRetry(message);
                this.options.broadcaster.fireMessage(message, "", -1); continue;
              }
              
              if ((exception instanceof FatalRestoreException))
              {
                throw exception;
              }
              
              if ((exception instanceof DatabaseNotActiveException))
              {
                String message = this.resources.format("DATABASE_NOT_ACTIVE", exception.getMessage(), AppConfig.getBuildInfo());
                this.skippedPaths.add(restoreFile.getName());
                this.options.broadcaster.fireRetry(message);
                this.options.broadcaster.fireMessage(message, "", -1); continue;
              }
              if ((exception instanceof PublicFolderNotActiveException))
              {
                String message = this.resources.format("PUBLIC_FOLDER_NOT_ACTIVE", exception.getMessage(), AppConfig.getBuildInfo());
                this.skippedPaths.add(restoreFile.getName());
                this.options.broadcaster.fireRetry(message);
                this.options.broadcaster.fireMessage(message, "", -1); continue;
              }
              if ((exception instanceof DatabaseUnavailableException))
              {
                String message = this.resources.format("RESTORE_DATABASE_NOT_AVAILABLE", exception.getMessage());
                this.skippedPaths.add(restoreFile.getName());
                this.options.broadcaster.fireFail(message);
                this.options.broadcaster.fireMessage(message, "", -1); continue;
              }
              RestoreFileSet.rethrowFatal(exception);
            }
          }
        }
      }
    }
    // Deleted only after the loop ends normally.
    if ((useRecoveryDatabase) && ("Microsoft Exchange Server".equals(this.options.context.getBackupType())))
    {
      FileUtil.deleteDirectory(new File(this.options.context.getDbDir(), "RestoreDatabase"));
    }
    // If the node yields a system state name, the file built from it under the selected path is
    // deleted.
    String systemStateName = SystemStateUtil.resolveName(restoreNode, this.options.fileSystem.getBackupType());
    if (systemStateName != null) {
      RestoreFileSet.getRestoreFile(systemStateName, this.options.targetPrefix, this.options.selectedPath).delete();
    }
    if ("Microsoft Exchange Mail (MAPI)".equals(this.options.context.getBackupType())) {
      ExchangeServerLocator.locate(this.options.obcSession, this.options.fileSystem.getVersion(), this.options.broadcaster).close();
    }
  }
  
  // Queues the parents first, and each entry only once per job.
  private void collectItem(RestoreFile restoreFile, List pendingFiles)
  {
    RestoreFile parent = restoreFile.getParent();
    if (parent != null) {
      collectItem(parent, pendingFiles);
    }
    // The key joins name, canonical path and pending flag, so the pending and completed entries of
    // one item count as different. For example, "C:\a", "7" and true give "C:\a7true".
    FilePath filePath = new FilePath(restoreFile.getName() + restoreFile.getCanonicalPath() + restoreFile.isPending());
    try
    {
      if (!this.fileCheckCache.contains(filePath))
      {
        pendingFiles.add(restoreFile);
        this.fileCheckCache.put(filePath, new FileRecord(restoreFile.getName()));
        // 0x3ff masks the low ten bits, so a flush runs when the count reaches 1024, 2048, and so
        // on.
        if ((++this.fileCount & 0x3ff) == 0) {
          this.fileCheckCache.flush();
        }
      }
    }
    catch (Exception exception) {}
  }
  
  /**
   * Releases the session again and finishes a RestoreFileSet built with null file arguments. An
   * IOException from finish or close is ignored, but if finish throws, close is skipped; the
   * logger stops in either case.
   */
  private void cleanup()
  {
    this.options.release();
    
    RestoreFileSet restoreFileSet = new RestoreFileSet(this.options, null, null, null);
    try
    {
      restoreFileSet.finish();
      
      this.fileCheckCache.close();
    }
    catch (IOException ioException) {}
    this.logger.stop();
    // The pause event carries the level that handleStatus set, or "info" when no level was set.
    this.options.broadcaster.firePause(this.logLevel);
  }
  
  protected void initLogger()
  {
    this.logger = new RestoreJobLogger(this.options.fileSystem.getLogDir(), this.options.settings, this.session);
    
    this.logger.startLogThread();
  }
  
  /**
   * An error status sets level "erro" and fires a retry. Warning, interrupt and load statuses set
   * "warn" and fire a failure. Any other status is used as a resource key, fired as complete, and
   * leaves the level unchanged. Every path ends with a message at 100.
   */
  protected void handleStatus(String status)
  {
    String message;
    if (this.options.ERROR_STATUS.equals(status))
    {
      message = this.resources.getMessage(this.options.ERROR_STATUS);
      this.logLevel = "erro";
      this.options.broadcaster.fireRetry(message);
    }
    else if (this.options.WARN_STATUS.equals(status))
    {
      message = this.resources.getMessage(this.options.WARN_STATUS);
      this.logLevel = "warn";
      this.options.broadcaster.fireFail(message);
    }
    else if (this.options.INTERRUPT_STATUS.equals(status))
    {
      message = this.resources.getMessage(this.options.INTERRUPT_STATUS);
      this.logLevel = "warn";
      this.options.broadcaster.fireFail(message);
    }
    else if (this.options.LOAD_STATUS.equals(status))
    {
      message = this.resources.getMessage(this.options.LOAD_STATUS);
      this.logLevel = "warn";
      this.options.broadcaster.fireFail(message);
    }
    else
    {
      message = this.resources.getMessage(status);
      this.options.broadcaster.fireComplete(message);
    }
    this.options.broadcaster.fireMessage(message, "", 100);
  }
  
  /**
   * Only the generic restorer receives the sync indexes; MAPI items and system state files use
   * their own task types.
   */
  protected RestoreFileSet createRestorer(RestoreFile restoreFile, File file, String restorePath, FileSetIndex parentCache, FileSetIndex fileCache)
  {
    RestoreFileSet restoreFileSet;
    if ("Microsoft Exchange Mail (MAPI)".equals(this.backupType)) {
      restoreFileSet = new RestoreMapiTask(this.options, restoreFile, file, restorePath, this.mailRestorer);
    } else if (SystemStateUtil.isSystemStateFile(this.backupType, file)) {
      restoreFileSet = new RestoreTarTask(this.options, restoreFile, file, restorePath);
    } else {
      restoreFileSet = new RestoreFileSet(this.options, restoreFile, file, restorePath, parentCache, fileCache);
    }
    return restoreFileSet;
  }
  
  /**
   * Hook called in run() before executeRestore.
   */
  protected void onStart() {}
  
  protected String getTreeCommandName()
  {
    return "DownloadSetTree";
  }
  
  // Appends "_" and the item's canonical path before the extension.
  private File getVersionedFile(RestoreFile restoreFile, File file)
  {
    String absolutePath = file.getAbsolutePath();
    
    // A dot counts only when it lies in the file's own name. "/r/x.txt" with canonical path "5"
    // becomes "/r/x_5.txt", while "/r/a.b/file" becomes "/r/a.b/file_" followed by the canonical
    // path.
    int dotIndex = file.getName().lastIndexOf(".") < 0 ? -1 : absolutePath.lastIndexOf(".");
    String versionedPath = dotIndex < 0 ? absolutePath : absolutePath.substring(0, dotIndex);
    String extension = dotIndex < 0 ? "" : absolutePath.substring(dotIndex);
    
    versionedPath = versionedPath + "_";
    versionedPath = versionedPath + restoreFile.getCanonicalPath();
    versionedPath = versionedPath + extension;
    // Recording a root's rename lets remapPath move the root's later children to the versioned
    // path.
    if (restoreFile.isRoot())
    {
      this.renamedPaths.put(absolutePath, versionedPath);
      this.renamedRoot = absolutePath;
    }
    return new File(versionedPath);
  }
  
  private FileSetIndex createFileCache(RestoreFile restoreFile, File file)
  {
    // The index name is the hex CRC32 of the target path's default-charset bytes, so the same path
    // always maps to the same name in the database directory.
    CRC32 crc = new CRC32();
    crc.update(file.getAbsolutePath().getBytes());
    String cacheName = Long.toHexString(crc.getValue());
    
    return new FileSetIndex(null, this.options.context.getDbDir(), cacheName, FilePath.class, FileRecord.class, true, true, "rw", 268435584, 512, (short)128, 80, (byte)9, 12, 2, 50000, 25000);
  }
  
  /**
   * The first time a name is seen, the remapped path is kept after the task queue goes idle. A
   * repeat of the same name receives a versioned path, except for a non-pending root, which keeps
   * the remapped path.
   */
  private synchronized File resolveFile(RestoreFile restoreFile, File file)
  {
    File remappedFile = remapPath(file);
    if (restoreFile.getName().equals(this.lastPath))
    {
      if ((restoreFile.isRoot()) && (!restoreFile.isPending())) {
        return remappedFile;
      }
      return getVersionedFile(restoreFile, remappedFile);
    }
    this.options.taskQueue.waitForIdle();
    this.lastPath = restoreFile.getName();
    
    return remappedFile;
  }
  
  // Moves a path below a renamed folder to the folder's new name.
  private synchronized File remapPath(File file)
  {
    // The active rename is tried first. Once a file falls outside its root, that rename is dropped
    // and the remaining map is searched for a prefix match, which then becomes the active rename.
    if (this.renamedRoot != null)
    {
      String renamed = (String)this.renamedPaths.get(this.renamedRoot);
      if (renamed != null)
      {
        if (file.getParent().startsWith(this.renamedRoot))
        {
          renamed = file.getAbsolutePath().replace(this.renamedRoot, renamed);
          return new File(renamed);
        }
        this.renamedPaths.remove(this.renamedRoot);
        this.renamedRoot = null;
      }
    }
    for (Map.Entry entry : (Set<Map.Entry>)this.renamedPaths.entrySet())
    {
      String key = (String)entry.getKey();
      if (file.getAbsolutePath().startsWith(key))
      {
        String value = (String)entry.getValue();
        String remapped = file.getAbsolutePath().replace(key, value);
        this.renamedRoot = key;
        return new File(remapped);
      }
    }
    return file;
  }
  
  protected boolean canRestore(ComboItem comboItem)
  {
    return (isIpcLocked(this.ipcThread, comboItem)) && (isSupportedType(comboItem.getType()));
  }
  
  protected boolean isSupportedType(String type)
  {
    return !"CDP".equals(type);
  }
  
  /**
   * Resolves to ipc/BackupSet/<backup set id> under the server's IPC home.
   */
  public final File getIpcBackupSetDir()
  {
    File ipcHome = this.options.server.getIpcHome();
    File ipcDir = new File(ipcHome, "ipc");
    File backupSetDir = new File(ipcDir, "BackupSet");
    return new File(backupSetDir, this.options.context.getBackupSetId());
  }
  
  private String getDebugPermissionFile()
  {
    return new StringBuilder().append(this.options.context.getLogDir()).append(File.separator).append("debug-restorePermission").toString();
  }
  
  /**
   * Recursively flattens the selection into database entries. A database is kept only if
   * canRestoreItem allows it; any other node is replaced by the backup files listed under it,
   * expanded in turn. An empty input gives an empty list.
   */
  protected ArrayList expandSelection(Collection items)
    throws RestoreBackupException, RestoreListException, IOException, InterruptedException
  {
    ArrayList result = new ArrayList();
    for (NodeData node : (Collection<NodeData>)items)
    {
      if (ExchangeBackupManager.isDatabase(node.getEntryType()))
      {
        if (this.options.context.canRestoreItem(node)) {
          result.add(node);
        }
      }
      else
      {
        ArrayList children = new ArrayList(RestoreListCmd.listBackupFiles(this.session, node.getName(), node.getNodeKey(), this.options.context.getBackupSetId(), this.options.context.getBackupSetType(), ""));
        
        result.addAll(expandSelection(children));
      }
    }
    return result;
  }
  
  /**
   * Expands the selection and drops each node whose name equals a path reported by the database
   * manager, sending a DATABASE_NOT_ACTIVE message for it; the remaining nodes become the new item
   * list.
   */
  private void filterInactiveDatabases()
    throws ExchangeException, RestoreBackupException, RestoreListException, IOException, InterruptedException
  {
    ArrayList result = new ArrayList();
    
    ExchangeDatabaseManager databaseManager = new ExchangeDatabaseManager("", this.options.server, this.options.broadcaster, "");
    
    ArrayList databases = databaseManager.getDatabases();
    
    ArrayList selection = expandSelection(this.options.context.getItems());
    for (NodeData node : (ArrayList<NodeData>)selection)
    {
      boolean matched = false;
      for (MailboxDatabase database : (ArrayList<MailboxDatabase>)databases)
      {
        String databasePath = database.getPath();
        if (node.getName().equals(databasePath))
        {
          matched = true;
          break;
        }
      }
      if (matched)
      {
        String databaseName = FileUtil.getFileName(node.getNodeName());
        String message = this.options.resources.format("DATABASE_NOT_ACTIVE", databaseName, AppConfig.getBuildInfo());
        this.options.broadcaster.fireComplete(message);
      }
      else
      {
        result.add(node);
      }
    }
    this.options.context.setItems(result);
  }
  
  /**
   * A prefix test against every recorded name, so a skipped folder also skips every file beneath
   * it.
   */
  private boolean isSkippedPath(String path)
  {
    for (String skippedPath : (ArrayList<String>)this.skippedPaths)
    {
      if (path.startsWith(skippedPath)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Opens or creates an index of FilePath keys and FileRecord values in the given directory.
   */
  public static FileSetIndex openFileCache(File dir, String name)
  {
    return new FileSetIndex(null, dir, name, FilePath.class, FileRecord.class, true, true, "rw", 268435584, 512, (short)128, 80, (byte)9, 12, 2, 50000, 25000);
  }
}
