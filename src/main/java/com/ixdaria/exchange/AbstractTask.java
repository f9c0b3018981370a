/*
 * Uploads one backup item per task to a backup server. A DataReader streams the file, or a mail
 * message that mapiManager first saves to a temp file. doUploadFile packs its 64 KiB buffers into
 * FieldLengthParamList requests sized against a per-request byte budget, and sendBlock hands each
 * request to the shared BackupBlock channel through sendBackupBlock, which blocks for the reply
 * and lets parseReply turn it into an exception. uploadFileWithRetry wraps each whole-file attempt
 * and uses lastRawRead and lastTotalRead, which sendBlock advances, to withdraw bytes already
 * credited to progress when an attempt fails. generateChecksumFile writes a checksum file without
 * sending anything, and the upload, send and checksum loops all poll the volatile cancelled flag.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.DebugLog;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import lombok.SneakyThrows;

public abstract class AbstractTask implements ItemSkipFilter, RestoreTask
{
    /**
     * Read once when the class loads; only the text "true", in any letter case, enables it, and it
     * gates the System.out traces in doUploadFile, sendBackupBlock and parseReply.
     */
    public static final boolean debugEnabled                  = ("true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.core.bset.file.BackupRequestTask.debug")));
    /**
     * Raw property text; the static block parses it into sendFileRetryLimit and ignores it when it
     * is blank or not a number.
     */
    public static final String  retrySendFile                 = System.getProperty("com.ixdaria.obc.core.bset.file.BackupRequestTask.RetrySendFile");
    /**
     * When true, doUploadFile sends the final request of each file a second time after the normal
     * last send, logging a debug line first.
     */
    public static final boolean retrySendLastBlock            = ("true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.core.bset.file.BackupRequestTask.RetrySendLastBlock")));
    /**
     * Raw property text in minutes; the static block turns it into reuploadTimeoutMillis.
     */
    public static final String  maxBlockReuploadRetryMins     = System.getProperty("com.ixdaria.obc.core.bset.file.BackupRequestTask.MaxBlockReuploadRetryMins");

    /**
     * Total time sendBackupBlock may spend sleeping between attempts for one request before it
     * gives up with ReUploadFileExpt.
     */
    private static final long   reuploadTimeoutMillis;
    /**
     * How many times doUploadFile deliberately throws ReUploadFileExpt after all data has been
     * read, counted in retryCount; 0 disables this.
     */
    private static final int    sendFileRetryLimit;

    /**
     * Taken from the item passed to the constructor and returned by getFilePath; later changes to
     * fileInfo do not change it.
     */
    private String              filePath; // full path of this file
    static
    {
        // -1 marks "not given or unparseable"; parse failures are swallowed, so a bad property
        // falls back to the default instead of failing class loading.
        int iSendFileRetryLimit = -1;
        int iRCI = -1;

        if (maxBlockReuploadRetryMins != null && !"".equals(maxBlockReuploadRetryMins.trim()))
        {
            try
            {
                iRCI = Integer.parseInt(maxBlockReuploadRetryMins.trim());
            }
            catch (Throwable e)
            {}
        }

        // Example: "10" gives 10 * 60 * 1000 = 600000 ms; absent, blank, negative or non-numeric
        // text gives 30 minutes, 1800000 ms. The product is formed in int arithmetic before it is
        // stored as a long, so it holds for values up to 35791 minutes.
        reuploadTimeoutMillis = (iRCI >= 0) ? (iRCI * 60 * 1000) : (30 * 60 * 1000);

        if (retrySendFile != null && !"".equals(retrySendFile.trim()))
        {
            try
            {
                iSendFileRetryLimit = Integer.parseInt(retrySendFile.trim());
            }
            catch (Throwable e)
            {}
        }

        // Example: "2" allows two forced re-uploads; absent, blank, negative or non-numeric text
        // gives 0.
        sendFileRetryLimit = (iSendFileRetryLimit >= 0) ? iSendFileRetryLimit : 0;
    }

    /**
     * Thirty-two message keys in sixteen pairs: each even index is a process key, and the odd
     * index after it is the matching error key; processKey reads them by index.
     */
    private static final String[] sProcessString              = { "BS_NEW_FILE_PROCESS", "BS_PROCESS_NEW_FILE_ERROR", "BS_UPDATED_FILE_PROCESS", "BS_PROCESS_UPDATED_FILE_ERROR", "BS_DELETED_FILE_PROCESS", "BS_PROCESS_DELETED_FILE_ERROR",
            "BS_COPY_EXIST_FILE_PROCESS", "BS_PROCESS_COPY_EXIST_FILE_ERROR", "BS_MOVED_FILE_PROCESS", "BS_PROCESS_MOVED_FILE_ERROR", "BS_NEW_DIR_PROCESS", "BS_PROCESS_NEW_DIR_ERROR", "BS_DELETED_DIRECTORY_PROCESS", "BS_PROCESS_DELETED_DIR_ERROR", "BS_UPDATED_PERMISSION_PROCESS",
            "BS_PROCESS_UPDATED_PERMISSION_ERROR", "BS_UPDATED_RESOURCE_PROCESS", "BS_PROCESS_UPDATED_RESOURCE_ERROR", "BS_NEW_LINK_FILE_PROCESS", "BS_PROCESS_NEW_LINK_FILE_ERROR", "BS_UPDATE_LINK_FILE_PROCESS", "BS_PROCESS_UPDATE_LINK_FILE_ERROR",
            "BS_DELETE_LINK_FILE_PROCESS", "BS_PROCESS_DELETE_LINK_FILE_ERROR", "BS_NEW_MAIL_PROCESS", "BS_PROCESS_NEW_MAIL_ERROR", "BS_UPDATE_MAIL_PROCESS", "BS_PROCESS_UPDATE_MAIL_ERROR", "BS_DELETED_MAIL_PROCESS", "BS_PROCESS_DELETED_MAIL_ERROR",
            "BS_UPDATED_MAIL_PROPERTY_PROCESS", "BS_PROCESS_UPDATED_MAIL_PROPERTY_ERROR" };

    private BackupExpt                        unusedPlaceholder               = null;

    // indexes into the process message keys
    protected int                             statusBase                      = 0;
    /**
     * Each field is an even index naming a process key, and adding 1 gives its paired error key.
     * For example, statusTwo 2 selects BS_UPDATED_FILE_PROCESS and 3 selects
     * BS_PROCESS_UPDATED_FILE_ERROR. The fields are protected and not final, so a subclass may
     * point them at other pairs.
     */
    protected int                             statusTwo                       = 2;
    protected int                             statusFour                      = 4;
    protected int                             statusSix                       = 6;
    protected int                             statusEight                     = 8;
    protected int                             statusTen                       = 10;
    protected int                             statusTwelve                    = 12;
    protected int                             statusFourteen                  = 14;
    protected int                             statusSixteen                   = 16;
    protected int                             statusEighteen                  = 18;
    protected int                             statusTwenty                    = 20;
    protected int                             statusTwentyTwo                 = 22;
    protected int                             statusTwentyFour                = 24;
    protected int                             statusTwentySix                 = 26;
    protected int                             statusTwentyEight               = 28;
    protected int                             statusThirty                    = 30;

    /**
     * Must match a public constructor of every class given to createRequestTask, since
     * getConstructor finds only public constructors; reflection unwraps the boxed Integer argument
     * into the int slot.
     */
    protected static final Class[]            constructorParamTypes           = { String.class, String.class, String.class, String.class, int.class, ObcSession.class };
    /**
     * Static, so one lock serializes reflective construction in createRequestTask across all task
     * instances; createRequestTaskWithArg builds without it.
     */
    protected static final Object             mapiLock                        = new Object();
    // events listener of this task
    protected BackupSetEventListener          listener                        = new FileChangeTableListener(this);
    // session id used for temporary file name.
    private String                            sessionId                       = Long.toString(System.currentTimeMillis());
    protected final ObcRes                    messages                        = ObcSession.getObcResources();
    /**
     * Volatile so that a cancel() from another thread is seen by the read loop in doUploadFile,
     * the wait loops in uploadFileWithRetry and sendBackupBlock, and the block loop in
     * generateChecksumFile; the flag itself does not interrupt a send already in progress.
     */
    protected volatile boolean                cancelled                       = false;
    protected BackupSet                       taskInfo;
    protected final String                    loginName;
    protected final String                    backupSetId;
    protected final String                    destinationId;
    protected final String                    sessionKey;
    /**
     * Supplies the key provider that the crypted and checksum file readers in doUploadFile need.
     */
    protected final ObcSession                coreContext;
    // the request generator of this task
    protected RequestGenerator                context;

    protected FileItem                        fileInfo;             // the file item to backup
    protected BackupBlock                     requestSender;        // communication channel to BDB
    /**
     * Receives every log, status and progress event from this task, including GUI percent updates
     * and quota or stop notifications.
     */
    protected ProgressListener                reporter;
    protected BackupSetInfo                   jobOptions;
    /**
     * Copied from the backup set settings; doUploadFile subtracts the channel's current content
     * length from it to get the remaining room, in bytes, for data in the request being built.
     */
    protected long                            timeLimit;
    /**
     * Performs the back-off waits in uploadFileWithRetry and sendBackupBlock.
     */
    protected Sleeper                         sleeper                         = new Sleeper();
    protected ProgressTracker                 progress;             // encapsulate increment status numbers
    /**
     * Optional; cancel() aborts it when present.
     */
    protected SearchFileListCmd               cancelHandler;
    /**
     * Saves mail messages to temp files before they are checksummed or uploaded; in a mail set
     * those paths throw ControlExpt when this is null.
     */
    protected MapiMessageBackupManager        mapiManager;

    /**
     * Raw and total byte counts already credited to progress in the current attempt. doUploadFile
     * zeroes them, sendBlock advances them, and uploadFileWithRetry passes them to
     * removeTransferred when the attempt fails.
     */
    private long                              lastRawRead                     = 0;
    private long                              lastTotalRead                   = 0;

    /**
     * Passed unchanged to the reader factories of the backup set settings.
     */
    private VmwareConnection                  cryptoContext                   = null;

    /**
     * Kept per task and never reset, so the forced re-upload limit is spent across all uploads
     * this task performs, not per file.
     */
    private int                               retryCount                      = 0;
    /**
     * Read from the backup set settings at construction; the mail path decoders need it.
     */
    private String                            cryptoMode;

    protected boolean                         completed                       = false;

    /**
     * Convenience form with no cancel handler, mail manager or crypto context, so in a mail set
     * this task's mail uploads throw ControlExpt.
     */
    protected AbstractTask(RequestGenerator pContext, FileItem pFileInfo, BackupBlock pRequestSender, BackupSet pTaskInfo)
    {
        this(pContext, pFileInfo, pRequestSender, pTaskInfo, null, null, null);
    }

    /**
     * Reads the connection values, reporter, settings, progress tracker and time limit from the
     * request generator, so that generator must already be fully set up; a null item or generator
     * fails here with NullPointerException.
     */
    protected AbstractTask(RequestGenerator context, FileItem pFileInfo, BackupBlock requestSender, BackupSet pTaskInfo, SearchFileListCmd pCancelHandler, MapiMessageBackupManager mapiManager, VmwareConnection cryptoContext)
    {
        this.context = context;
        // The task keeps the result of clone() and later calls setFileType and setFileSize on it,
        // while filePath and the PATH header use the item as it was passed.
        fileInfo = (FileItem) pFileInfo.clone();
        loginName = context.getServerHost();
        backupSetId = context.getServerProtocol();
        destinationId = context.getServerPort();
        sessionKey = context.getLoginName();
        coreContext = context.getProjectInfo();
        reporter = context.getReporter();
        jobOptions = context.getBackupSetInfo();
        timeLimit = jobOptions.getTimeLimit();
        progress = context.getProgressTracker();
        this.requestSender = requestSender;
        // The channel may be null, which only skips the PATH header; doUploadFile and
        // sendBackupBlock use requestSender without a check, so a task that uploads needs one.
        if (requestSender != null)
        {
            this.requestSender.setHeader("PATH", pFileInfo.getPath());
        }
        taskInfo = pTaskInfo;
        cancelHandler = pCancelHandler;
        this.mapiManager = mapiManager;
        this.cryptoContext = cryptoContext;
        filePath = pFileInfo.getPath();
        cryptoMode = context.getBackupSetInfo().getCryptoMode();
    }

    /**
     * The index is one of the status fields, or that field plus one for the error key; anything
     * outside 0 to 31 throws ArrayIndexOutOfBoundsException.
     */
    public static String processKey(int iIndex)
    {
        return sProcessString[iIndex];
    }

    /**
     * The default never skips; subclasses override it.
     */
    @Override
    public boolean shouldSkip(BackupItem pItem)
    {
        // meant to be implemented by classes at need.
        return false;
    }

    /**
     * Only sets the flag and aborts the handler; uploads stop the next time a loop checks the
     * flag, and a blocking send in progress runs until it returns.
     */
    @Override
    public void cancel()
    {
        cancelled = true;
        if (cancelHandler != null)
        {
            cancelHandler.abort();
        }
    }

    /**
     * Builds the channel reflectively from the class's six-argument public constructor, passing
     * the generator's four connection values, 0 and its project info. Each reflective failure,
     * including an exception thrown by the constructor itself, is rethrown as ControlExpt with the
     * cause attached.
     */
    protected static final BackupBlock createRequestTask(RequestGenerator pRegen, Class taskClass) throws ControlExpt
    {
        String loginName = pRegen.getServerHost();
        String backupSetId = pRegen.getServerProtocol();
        String destinationId = pRegen.getServerPort();
        String sessionKey = pRegen.getLoginName();

        BackupBlock requestTask = null;

        try
        {
            Object[] params = new Object[] { loginName, backupSetId, destinationId, sessionKey, new Integer(0), pRegen.getProjectInfo() };
            Constructor constructor = taskClass.getConstructor(constructorParamTypes);

            // Only the constructor call is locked; the lookup above happens outside the lock.
            synchronized (mapiLock)
            {
                requestTask = (BackupBlock) constructor.newInstance(params);
            }
        }
        catch (NoSuchMethodException nsme)
        {
            throw new ControlExpt("[BackupRequestTask.init] Unexpected NoSuchMethodException", nsme);
        }
        catch (InstantiationException ie)
        {
            throw new ControlExpt("[BackupRequestTask.init] Unexpected InstantiationException", ie);
        }
        catch (IllegalAccessException iae)
        {
            throw new ControlExpt("[BackupRequestTask.init] Unexpected IllegalAccessException", iae);
        }
        catch (InvocationTargetException ite)
        {
            throw new ControlExpt("[BackupRequestTask.init] Unexpected InvocationTargetException", ite);
        }

        return requestTask;
    }

    /**
     * Same as createRequestTask, but for a seven-argument constructor whose extra String, placed
     * before the project info, receives an empty string; mapiLock is not taken.
     */
    protected static final BackupBlock createRequestTaskWithArg(RequestGenerator pRegen, Class taskClass) throws ControlExpt
    {
        String loginName = pRegen.getServerHost();
        String backupSetId = pRegen.getServerProtocol();
        String destinationId = pRegen.getServerPort();
        String sessionKey = pRegen.getLoginName();

        BackupBlock requestTask = null;

        try
        {
            Class[] cTypes = new Class[] { String.class, String.class, String.class, String.class, int.class, String.class, ObcSession.class };
            Object[] params = new Object[] { loginName, backupSetId, destinationId, sessionKey, new Integer(0), "", pRegen.getProjectInfo() };

            Constructor constructor = taskClass.getConstructor(cTypes);
            requestTask = (BackupBlock) constructor.newInstance(params);
        }
        catch (NoSuchMethodException nsme)
        {
            throw new ControlExpt("[BackupRequestTask.init] Unexpected NoSuchMethodException", nsme);
        }
        catch (InstantiationException ie)
        {
            throw new ControlExpt("[BackupRequestTask.init] Unexpected InstantiationException", ie);
        }
        catch (IllegalAccessException iae)
        {
            throw new ControlExpt("[BackupRequestTask.init] Unexpected IllegalAccessException", iae);
        }
        catch (InvocationTargetException ite)
        {
            throw new ControlExpt("[BackupRequestTask.init] Unexpected InvocationTargetException", ite);
        }

        return requestTask;
    }

    /**
     * For a set whose application name is the mail one, decodes the stored path into its readable
     * form: mailboxes through decodePath, every other item through decodePathWithType with its
     * item type. For any other set the stored path is returned unchanged. Error logs use it so
     * that messages show the decoded mail path.
     */
    protected String resolveMailPath(FileItem pFileInfo)
    {
        String sFilePath = pFileInfo.getPath();

        if ("Microsoft Exchange Mail (MAPI)".equals(jobOptions.getApplicationName()))
        {
            if (pFileInfo.isMailbox())
            {
                sFilePath = MailItemList.decodePath(pFileInfo.getPath(), cryptoMode, mapiManager);
            }
            else
            {
                sFilePath = MailItemList.decodePathWithType(pFileInfo.getPath(), pFileInfo.getItemType(), cryptoMode, mapiManager);
            }
        }

        return sFilePath;
    }

    /**
     * Same decoding as resolveMailPath, applied to the item's name instead of its path.
     */
    protected String resolveMailName(FileItem pFileInfo)
    {
        String sFilePath = pFileInfo.getName();

        if ("Microsoft Exchange Mail (MAPI)".equals(jobOptions.getApplicationName()))
        {
            if (pFileInfo.isMailbox())
            {
                sFilePath = MailItemList.decodePath(pFileInfo.getName(), cryptoMode, mapiManager);
            }
            else
            {
                sFilePath = MailItemList.decodePathWithType(pFileInfo.getName(), pFileInfo.getItemType(), cryptoMode, mapiManager);
            }
        }

        return sFilePath;
    }

    /**
     * Decodes the item's path exactly as resolveMailPath does.
     */
    protected String resolveMailDestination(FileItem pFileInfo)
    {
        String sFilePath = pFileInfo.getPath();

        if ("Microsoft Exchange Mail (MAPI)".equals(jobOptions.getApplicationName()))
        {
            if (pFileInfo.isMailbox())
            {
                sFilePath = MailItemList.decodePath(pFileInfo.getPath(), cryptoMode, mapiManager);
            }
            else
            {
                sFilePath = MailItemList.decodePathWithType(pFileInfo.getPath(), pFileInfo.getItemType(), cryptoMode, mapiManager);
            }
        }

        return sFilePath;
    }

    // hook for subclasses to adjust a log message, unchanged by default
    protected String normalizePath(String sPath)
    {
        return sPath;
    }

    /**
     * Writes a checksum file for pFilename into pTempFile without uploading anything. It logs the
     * start, makes sure the parent folder exists, saves the message to a temp file first for mail
     * sets, then drives a checksum reader block by block while reporting percent, and finally logs
     * completion. pLastModified goes to the block sizer and into the reader slot where
     * doUploadFile passes the file size; for mail it is replaced by the saved file's length.
     */
    protected void generateChecksumFile(String pFilename, String pUploadPath, long pLastModified, String pFileType, File pTempFile, String pCommand, String pShortFilename, boolean isCopy) throws ConfigException, ProcessException, ControlExpt, IOException, InterruptedException, InvalidKeyException, NoSuchAlgorithmException
    {
        // message for log file
        String sLogSMessage = messages.getMessage("BS_GENERAL_MSG_WITH_SYMBOL", messages.getString("GENERATE_CHECKSUM"));
        // The short message goes to the GUI with the file name in its own field, while the full
        // message embeds the short file name for the log file and the server log.
        String sLogFMessage = messages.getMessage("BS_GENERAL_MSG", sLogSMessage, pShortFilename);

        // A local copy prefixes both messages with the local-copy label.
        if (isCopy)
        {
            sLogSMessage = messages.getMessage("BS_GENERAL_MSG", messages.getString("BS_LOCAL_COPY"), sLogSMessage);
            sLogFMessage = messages.getMessage("BS_GENERAL_MSG", messages.getString("BS_LOCAL_COPY"), sLogFMessage);
        }

        sLogSMessage = normalizePath(sLogSMessage);
        sLogFMessage = normalizePath(sLogFMessage);

        // message to GUI log window
        StatusMessage status = new StatusMessage();
        status.message = sLogSMessage;
        status.fileName = pShortFilename;
        status.percent = -1;
        reporter.fireLogBackup(status);

        reporter.fireLogInfoEvent(new StatusEvent(pCommand, sLogFMessage)); // message to log file
        reporter.fireLogServerInfo(sLogFMessage);

        // final param configuration
        boolean compressedSetInBSet = jobOptions.isCompressed();
        int blockSize = jobOptions.getBlockSize();
        // The checksum block size is derived from the set's configured block size and the value
        // given to blockSizeFor.
        BlockSizer blockSizer = new BlockSizer(blockSize);
        int fileBlockSize = blockSizer.blockSizeFor(pLastModified);

        File pParentFile = pTempFile.getParentFile();

        // Fails only if the folder is missing, mkdirs reports failure and the folder still does
        // not exist; the last check lets the step pass when the folder appeared anyway, for
        // example because another task created it at the same moment.
        if (pParentFile != null && (!pParentFile.exists() && !FileUtil.mkdirs(pParentFile, true) && !FileUtil.exists(pParentFile)))
        {
            String errorMsg = messages.getMessage("DELTA_CHK_ERROR", pParentFile);

            reporter.fireLogError(errorMsg);
            throw new IOException(errorMsg);
        }

        DataReader reader = null;
        int bufferSize = 65536;
        byte[] readBuffer = new byte[bufferSize];
        // Opened before the try, so pTempFile is created even if saving the mail later fails; the
        // finally below closes it on every path out of the try, and an early return leaves an
        // empty or partial file behind.
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(pTempFile), bufferSize);
        DataOutputStream checksumOutputStream = new DataOutputStream(outputStream);
        File mailTempFile = null;
        try
        {
            // For MAPI Mail Backup
            if ("Microsoft Exchange Mail (MAPI)".equals(jobOptions.getApplicationName()))
            {
                BackupSetInfo options = jobOptions;
                // The mail temp folder is the set's temp directory plus the set id; the result of
                // mkdirs is not checked.
                File mailTempDir = new File(jobOptions.getTempDirectory() + File.separator + options.getId());

                if (!mailTempDir.exists())
                {
                    FileUtil.mkdirs(mailTempDir, true);
                }

                if (mapiManager != null)
                {
                    String sSessionDirPath = new File(pUploadPath).getParent();
                    String sTempFilePath = mailTempDir.getAbsolutePath();
                    // Example: a sessionId of "S" and a sequence number of 255 give "S_ff_upload";
                    // the session id is fixed when the task is created.
                    String sTempFileName = sessionId + "_" + Integer.toHexString(taskInfo.getSequenceNumber()) + "_upload";

                    // isMapiAvailable before saveMessage and isMapiReady in the finally bracket
                    // every save, so isMapiReady runs whether or not the save succeeds; their
                    // return values are ignored.
                    mapiManager.isMapiAvailable();
                    try
                    {
                        pFilename = mapiManager.saveMessage(sSessionDirPath, pFileType, sTempFilePath, sTempFileName);
                    }
                    catch (ExchangeException2 exe)
                    {
                        StringBuilder sLog = new StringBuilder();

                        sLog.append("[BackupRequestTask.genChecksumFile] ");
                        sLog.append(messages.getString("UNEXPECTED_EXCEPTION"));
                        sLog.append(": ");
                        sLog.append(exe.getMessage());
                        sLog.append(", ");
                        sLog.append(messages.getString("MAIL"));
                        sLog.append(" = \"");
                        sLog.append(this.resolveMailPath(this.fileInfo));
                        sLog.append("\"");
                        sLog.append(", ");
                        sLog.append(messages.getString("DESTINATION"));
                        sLog.append(" = \"");
                        sLog.append(sTempFilePath);
                        sLog.append(File.separator);
                        sLog.append(sTempFileName);
                        sLog.append("\"");

                        // With the quiet flag set, ExchangeSubException failures are logged as
                        // info rather than as warnings; either way the method returns without
                        // writing any checksum data.
                        if (DebugFlags.quietMapiErrors && (exe instanceof ExchangeSubException))
                        {
                            reporter.fireLogInfo(sLog.toString());
                        }
                        else
                        {
                            reporter.fireLogWarn(sLog.toString());
                        }

                        // the mail could not be saved, nothing to checksum
                        return;
                    }
                    finally
                    {
                        mapiManager.isMapiReady();
                    }
                    // From here on pFilename names the saved temp file, which the finally deletes
                    // after reading.
                    mailTempFile = new File(pFilename);
                    pLastModified = mailTempFile.length();
                }
                else
                {
                    throw new ControlExpt("MAPIExMessageBackupManager is not created");
                }
            }

            // The reader writes checksum data into checksumOutputStream as it reads blocks; this
            // path uses no staging spooler.
            reader = jobOptions.createChecksumReader(pFilename, pLastModified, checksumOutputStream, fileBlockSize, compressedSetInBSet, false, cryptoContext, null);

            int readIn = -1;
            while (true)
            {
                // readBlock fills readBuffer and returns -1 at the end of the data; every other
                // result, including 0, leads to a percent update.
                readIn = reader.readBlock(readBuffer);
                if (readIn == -1)
                {
                    break; // reach the end of file
                }

                int percent = reader.getPercent();

                // Reader percentages above 100 are shown as 100.
                if (percent > 100)
                {
                    percent = 100;
                }

                // report percent complete to GUI
                StatusMessage status2 = new StatusMessage();
                status2.message = sLogSMessage;
                status2.fileName = pShortFilename;
                status2.percent = percent;
                reporter.fireLogBackup(status2);

                // Checked after each block, so cancelling stops within one block; the finally
                // still closes the reader and the stream and deletes any mail temp file.
                if (cancelled)
                {
                    return;
                }
            }

            // The completion suffix is added only after the reader has reached the end of the
            // data.
            sLogFMessage = messages.getMessage("BS_GENERAL_MSG", sLogFMessage, messages.getString("BS_COMPLETE"));
            sLogSMessage = messages.getMessage("BS_GENERAL_MSG", sLogSMessage, messages.getString("BS_COMPLETE"));

            // message to GUI log window
            StatusMessage finalStatus = new StatusMessage();
            finalStatus.message = sLogSMessage;
            finalStatus.fileName = pShortFilename;
            finalStatus.percent = -1;
            reporter.fireLogBackup(finalStatus);

            // message to stats log file
            reporter.fireLogInfoEvent(new StatusEvent(pCommand, sLogFMessage)); // message to log file
            reporter.fireLogServerInfo(sLogFMessage);
        }
        finally
        {
            // Runs on every exit, including early returns and exceptions: the reader is closed
            // first, then the checksum stream, and then the mail temp file is deleted.
            if (reader != null)
            {
                reader.close();
            }

            checksumOutputStream.close();

            if (mailTempFile != null && FileUtil.exists(mailTempFile))
            {
                FileUtil.delete(mailTempFile);
                mailTempFile = null;
            }
        }
    }

    /**
     * Maps link type codes to a resource label: 16 gives JUNCTION_POINT; 17, 18, 33 and 50 give
     * SYMBOLIC_LINK; 34 and 49 give NAMED_PIPE; any other code gives the empty string. For "L"
     * items, doUploadFile passes the item's owner id byte here.
     */
    public static String getLinkTypeName(byte pLinkType)
    {
        ObcRes messages = ObcSession.getObcResources();

        if (pLinkType == 17 || pLinkType == 18 || pLinkType == 50 || pLinkType == 33)
        {
            return messages.getString("SYMBOLIC_LINK");
        }
        else if (pLinkType == 16)
        {
            return messages.getString("JUNCTION_POINT");
        }
        else if (pLinkType == 49 || pLinkType == 34)
        {
            return messages.getString("NAMED_PIPE");
        }
        else
        {
            return "";
        }
    }

    public FileItem getFileInfo()
    {
        return fileInfo;
    }

    /**
     * Uploads a checksum file as a normal upload with the checksum flag on, so doUploadFile reads
     * it through ChecksumFileDataBlock. Before sending, it adds the local checksum file's length
     * to the progress bytes as new-file or update-file data. pChecksumFileSize fills both the size
     * and the permission slots, pTempChecksumFileSize the last-modified slot, pShortFilename the
     * group slot and pLocalCopy the short-name slot.
     */
    protected void uploadChecksumFile(String pLocalchecksumFilename, String pChecksumFilename, long pChecksumFileSize, long pTempChecksumFileSize, String pCommand, FileStatsInfo pStatsInfo, String pShortFilename, String pType, String pLocalCopy)
    {
        int iContentSize = 0;
        int iCachedBlockCount = 0;
        int iOtherContentSize = 1;

        // Only "new" and "upd" add bytes; any other type sends the file without counting its
        // length.
        if ("new".equals(pType))
        {
            progress.accumulateBytes(DeltaType.NEW_FILE, new File (pLocalchecksumFilename).length());
        }
        else if ("upd".equals(pType))
        {
            progress.accumulateBytes(DeltaType.UPDATE_FILE, new File (pLocalchecksumFilename).length());
        }

        // Send a checksum file
        if ("DeltaChk".equals(pCommand))
        {
            // "DeltaChk" sets the file type to CD on both the item and the request, and any other
            // command sets it to C; doUploadFile leaves compression off for both types.
            fileInfo.setFileType("CD");
            uploadFileWithRetry(pLocalchecksumFilename, pChecksumFilename, "BS_CHECKSUM_FILE_PROCESS", false, null, "CD", false, true, pChecksumFileSize, pTempChecksumFileSize, "", "", "", "", "", "", "", "", "", pChecksumFileSize, (byte) 2, "", "", (byte) 2, pStatsInfo, pShortFilename, pType, false, pLocalCopy);
        }
        else
        {
            fileInfo.setFileType("C");
            uploadFileWithRetry(pLocalchecksumFilename, pChecksumFilename, "BS_CHECKSUM_FILE_PROCESS", false, null, "C", false, true, pChecksumFileSize, pTempChecksumFileSize, "", "", "", "", "", "", "", "", "", pChecksumFileSize, (byte) 2, "", "", (byte) 2, pStatsInfo, pShortFilename, pType, false, pLocalCopy);
        }
    }

    /**
     * Sends a delta file under the "BS_DELTA_FILE_PROCESS" command, with no hard-link checksum and
     * neither the crypted nor the checksum reader. Its progress is tagged as an update labelled
     * with the translated delta word in brackets, and pDeltaFilename travels as the request's
     * short name.
     */
    protected void uploadDeltaFile(String pFilename, String pUploadPath, long pFileSize, long pLastModified, String pFileType, String pHash, String pEncrypt, String pEncryptKey, String pIV, String pCompressed, String pCompressKey, String pServerHash, String pFileHash, String pHashKey, long pPermission, byte pOwnerId, String pUserName, String pPasswd, byte pGroupId, String pGroup, String pDeltaFilename)
    {
        int iContentSize = 0;
        int iCachedBlockCount = 0;
        int iBlockSizeUsed = 0;

        String sDelta = messages.getString("DELTA");
        String sShortFilename = "[" + sDelta + "]";

        uploadFileWithRetry(pFilename, pUploadPath, "BS_DELTA_FILE_PROCESS", false, null, pFileType, false, false, pFileSize, pLastModified, pHash, pEncrypt, pEncryptKey, pIV, pCompressed, pCompressKey, pServerHash, pFileHash, pHashKey, pPermission, pOwnerId, pUserName, pPasswd, pGroupId, new FileStatsInfo("upd", sShortFilename, pUploadPath, "", 0), pGroup, "upd", false, pDeltaFilename);
    }

    /**
     * Plain pass-through to the retry loop with the crypted and checksum flags off.
     */
    protected void uploadFile(String pFilename, String pUploadPath, String pCommand, boolean pIsHardLink, File pTempFile, String pFileType, long pFileSize, long pLastModified, String pHash, String pEncrypt, String pEncryptKey, String pIV, String pCompressed, String pCompressKey, String pServerHash, String pFileHash, String pHashKey, long pPermission, byte pOwnerId, String pUserName, String pPasswd, byte pGroupId, FileStatsInfo pStatsInfo, String pGroup, String pType, boolean pLocalCopy, String pShortName)
    {
        int iContentSize = 0;
        int iCachedBlockCount = 0;

        uploadFileWithRetry(pFilename, pUploadPath, pCommand, pIsHardLink, pTempFile, pFileType, false, false, pFileSize, pLastModified, pHash, pEncrypt, pEncryptKey, pIV, pCompressed, pCompressKey, pServerHash, pFileHash, pHashKey, pPermission, pOwnerId, pUserName, pPasswd, pGroupId, pStatsInfo, pGroup, pType, pLocalCopy, pShortName);
    }

    @SneakyThrows
    private void uploadFileWithRetry(String pFilename, String pUploadPath, String pCommand, boolean pIsHardLink, File pTempFile, String pFileType, boolean pUseCryptedData, boolean pIsChecksumFile, long pFileSize, long pLastModified, String pHash, String pEncrypt, String pEncryptKey, String pIV, String pCompressed, String pCompressKey, String pServerHash, String pFileHash, String pHashKey, long pPermission, byte pOwnerId, String pUserName, String pPasswd, byte pGroupId, FileStatsInfo pStatsInfo, String pGroup, String pType, boolean pLocalCopy, String pShortName)
    {
        long sleepTime = 60 * 1000;
        int retry = 0;
        while (true)
        {
            // Checked before each try, so a cancel made during a wait takes effect as
            // InterruptedExpt once the sleep ends.
            if (cancelled)
            {
                throw new InterruptedExpt();
            }
            else if (retry > 3)
            {
                // retry reaches 4 only after the fourth try has failed, so the message reports 4.
                String errMsg = messages.getMessage("BS_RETRY_REUPLOAD_FILE_FAILED", Integer.valueOf(retry), pFilename, pUploadPath, pFileType);
                throw new FileUploadFailedExpt(errMsg);
            }
            else
            {
                if (retry != 0)
                {
                    sleeper.sleep(sleepTime);
                    sleepTime <<= 1;
                }

                try
                {
                    doUploadFile(pFilename, pUploadPath, pCommand, pIsHardLink, pTempFile, pFileType, pUseCryptedData, pIsChecksumFile, pFileSize, pLastModified, pHash, pEncrypt, pEncryptKey, pIV, pCompressed, pCompressKey, pServerHash, pFileHash, pHashKey, pPermission, pOwnerId, pUserName, pPasswd, pGroupId, pStatsInfo, pGroup, pType, pLocalCopy, pShortName);
                    return;
                }
                catch (FileNotFoundException fnfe)
                {
                    // Rethrown at once, with no progress rollback and no further try.
                    throw fnfe;
                }
                catch (SkipOverwriteExpt soe)
                {
                    // Treated as finished: no further try and no progress rollback.
                    return;
                }
                catch (ChecksumIncorrectExpt ciee)
                {
                    reporter.fireLogInfo(messages.getMessage("BS_CHECKSUM_INCORRECT", fileInfo.getName()));
                    String reuploadMsg = messages.getMessage("BS_RETRY_SENDING_FILE", new Long(sleepTime / 1000));
                    reuploadMsg += " (" + fileInfo.getName() + ")";
                    // The announced wait is the one about to happen, for example 60 seconds after
                    // the first failure; after the fourth try (retry 3) no further try follows, so
                    // nothing is announced.
                    if (retry != 3)
                    {
                        reporter.fireLogInfo(reuploadMsg);
                    }
                    // Withdraws the bytes sendBlock credited during the failed try, so that after
                    // the retry progress counts each byte of the file once.
                    progress.removeTransferred(fileInfo, lastRawRead, lastTotalRead);
                }
                catch (ReUploadFileExpt rufe)
                {
                    String cause = BackupExpt.formatException(rufe);
                    reporter.fireLogInfo(cause);
                    String reuploadMsg = messages.getMessage("BS_RETRY_SENDING_FILE", new Long(sleepTime / 1000));
                    reuploadMsg += " (" + fileInfo.getName() + ")";
                    if (retry != 3)
                    {
                        reporter.fireLogInfo(reuploadMsg);
                    }
                    progress.removeTransferred(fileInfo, lastRawRead, lastTotalRead);
                }
                catch (BackupExpt bte)
                {
                    // A BackupExpt not caught by the retryable clauses above ends the upload after
                    // the credited bytes are withdrawn; this includes the delta checksum mismatch
                    // from doUploadFile.
                    String cause = BackupExpt.formatException(bte);
                    reporter.fireLogInfo(cause);

                    progress.removeTransferred(fileInfo, lastRawRead, lastTotalRead);
                    throw bte;
                }
                catch (ReadTimeoutException rte)
                {
                    String cause = BackupExpt.formatException(rte);
                    reporter.fireLogInfo(cause);
                    String reuploadMsg = messages.getMessage("BS_RETRY_SENDING_FILE", new Long(sleepTime / 1000));
                    reuploadMsg += " (" + fileInfo.getName() + ")";
                    if (retry != 3)
                    {
                        reporter.fireLogInfo(reuploadMsg);
                    }
                    progress.removeTransferred(fileInfo, lastRawRead, lastTotalRead);
                }
                catch (Throwable throwable)
                {
                    String cause = BackupExpt.formatException(throwable);
                    reporter.fireLogInfo(cause);
                    progress.removeTransferred(fileInfo, lastRawRead, lastTotalRead);
                    String sErrMsg = "";
                    // The message leaves out the upload path when it equals the local file name.
                    if (pFilename.equals(pUploadPath))
                    {
                        sErrMsg = "[BackupRequestTask.uploadFiles] Unexpected exception for sFilename=" + pFilename + " sFileType=" + pFileType;
                    }
                    else
                    {
                        sErrMsg = "[BackupRequestTask.uploadFiles] Unexpected exception for sFilename=" + pFilename + " sUploadPath=" + pUploadPath + " sFileType=" + pFileType;
                    }
                    FileUploadFailedExpt fue = new FileUploadFailedExpt(sErrMsg);
                    fue.initCause(throwable);
                    throw fue;
                }
            }
            retry++;
        }
    }

    /**
     * Makes one attempt at one item. "L" and "T" items send a single request that holds only
     * headers. Every other type is read through a reader chosen by the flags and the file type and
     * packed into requests numbered from 1; the last request carries the remaining buffered data
     * and the reader's checksum. A mail "F" item is first saved to a temp file, whose length
     * replaces pFileSize. Cancellation returns without an exception, which the retry loop treats
     * as done.
     */
    private void doUploadFile(String pFilename, String pUploadPath, String pCommand, boolean pIsHardLink, File pTempFile, String pFileType, boolean pUseCryptedData, boolean pIsChecksumFile, long pFileSize, long pLastModified, String pHash, String pEncrypt, String pEncryptKey, String pIV, String pCompressed, String pCompressKey, String pServerHash, String pFileHash, String pHashKey, long pPermission, byte pOwnerId, String pUserName, String pPasswd, byte pGroupId, FileStatsInfo pStatsInfo, String pGroup, String pType, boolean pLocalCopy, String pShortName) throws ConfigException, ProcessException, BackupExpt, IOException, InterruptedException, InvalidKeyException, NoSuchAlgorithmException
    {
        // Zeroed first so that a later rollback withdraws only what this attempt credited.
        this.lastRawRead = 0;
        this.lastTotalRead = 0;

        if (cancelled)
        {
            return;
        }

        long currentDataBlockCount = 1;
        requestSender.reset();
        // Byte room left in the current request: timeLimit minus what the channel already holds
        // after the reset.
        long remainingLifetime = timeLimit - requestSender.getContentLength();

        long numberOfBytesToSend = pFileSize;
        // For the "D" and "I" types, the declared data length is the local file's length rather
        // than pFileSize.
        if ("D".equals(pFileType) || "I".equals(pFileType))
        {
            numberOfBytesToSend = (new File(pFilename)).length();
        }
        // Max is 64k
        int sendSize = 64 * 1024;

        byte[] fileContent = new byte[sendSize];
        int fileBlockSize = -1;

        // A link is described by headers alone: zero data length, block count 1, the link flag in
        // the type slot, and pFilename in the same slot as for data uploads. The request is sent,
        // the channel is reset, and the item is recorded as done.
        if ("L".equals(pFileType))
        {
            RestoreContext rContext = new RestoreContext();
            String linkFlag;
            // Example: a group id of 0 gives "T", and any other value gives "F".
            if (pGroupId == 0)
            {
                linkFlag = "T";
            }
            else
            {
                linkFlag = "F";
            }

            FieldLengthParamList requestTask = new FieldLengthParamList(pUploadPath, sessionKey, pLastModified, "0", "400", currentDataBlockCount,
                    0L, linkFlag, -1, pServerHash, pHash, pEncrypt, pEncryptKey, pIV, pCompressed, pCompressKey, pFileHash, pHashKey, 0L, pFilename,
                    pOwnerId, pUserName, pPasswd, pGroupId, progress.getFileCount(), progress.getTotalBytes(), progress.getUploadedCount(false), progress.getUploadedBytes(), pShortName);

            // The owner id also serves as the link type code for the log label, so 16 yields the
            // junction point label.
            String linkTypeName = getLinkTypeName(pOwnerId);
            String linkFileName = messages.getMessage("BS_GENERAL_MSG", messages.getString(pCommand), "[" + linkTypeName + "]");
            String sLogMessage = messages.getMessage("BS_GENERAL_MSG_WITH_SYMBOL", linkFileName);
            sLogMessage = messages.getMessage("BS_GENERAL_MSG", sLogMessage, pGroup);

            rContext.setKeyInfo(new KeyInfo("info", sLogMessage, pType, false));

            reporter.fireLogInfo(sLogMessage);

            reporter.fireLogUpload(pStatsInfo);

            pStatsInfo.progress = 100;
            rContext.setProfileSettings(pStatsInfo);

            requestSender.addFile(requestTask);
            sendBackupBlock();
            requestSender.reset();

            // count this item as done
            progress.recordItem(fileInfo);

            return;
        }
        else if ("T".equals(pFileType))
        {
            RestoreContext rContext = new RestoreContext();
            FieldLengthParamList requestTask = new FieldLengthParamList(pUploadPath, sessionKey, 0L, "0", "400", currentDataBlockCount,
                    0L, pFileType, -1, pServerHash, pHash, pEncrypt, pEncryptKey, pIV, pCompressed, pCompressKey, pFileHash, pHashKey, 0L, pFilename,
                    pOwnerId, pUserName, pPasswd, pGroupId, progress.getFileCount(), progress.getTotalBytes(), progress.getUploadedCount(false), progress.getUploadedBytes(), pShortName);

            String sContentType = messages.getMessage("BS_GENERAL_MSG_WITH_SYMBOL", messages.getString(pCommand));
            String sLogMessage = messages.getMessage("BS_GENERAL_MSG", sContentType, pGroup);

            pStatsInfo.progress = 100;
            rContext.setProfileSettings(pStatsInfo);

            rContext.setKeyInfo(new KeyInfo("info", sLogMessage, pType, false));

            // display the log in the server log panel
            reporter.fireLogInfo(sLogMessage);

            reporter.fireLogUpload(pStatsInfo);

            requestSender.addFile(requestTask);
            remainingLifetime -= requestTask.getDataLength();
            sendBackupBlock();

            // count this item as done
            progress.recordItem(fileInfo);

            return;

        }

        // For MAPI Mail Backup
        File mailTempFile = null;
        String sFilePath = pFilename;

        // Mail messages of type "F" are uploaded from a temp file saved by mapiManager; here pHash
        // is the value handed to saveMessage.
        if ("Microsoft Exchange Mail (MAPI)".equals(jobOptions.getApplicationName()) && "F".equals(pFileType)) // File Type
        {
            BackupSetInfo options = jobOptions;
            File mailTempDir = new File(jobOptions.getTempDirectory() + File.separator + options.getId());

            if (!mailTempDir.exists())
            {
                FileUtil.mkdirs(mailTempDir, true);
            }

            if (mapiManager != null)
            {
                String sSessionDirPath = new File(pUploadPath).getParent();
                String sTempFilePath = mailTempDir.getAbsolutePath();
                String sTempFileName = sessionId + "_" + Integer.toHexString(taskInfo.getSequenceNumber()) + "_upload";

                mapiManager.isMapiAvailable();
                try
                {
                    sFilePath = mapiManager.saveMessage(sSessionDirPath, pHash, sTempFilePath, sTempFileName);
                }
                catch (ExchangeException2 exe)
                {
                    StringBuilder sLog = new StringBuilder();

                    sLog.append("[BackupRequestTask._uploadFiles] ");
                    sLog.append(messages.getString("UNEXPECTED_EXCEPTION"));
                    sLog.append(": ");
                    sLog.append(exe.getMessage());
                    sLog.append(", ");
                    sLog.append(messages.getString("MAIL"));
                    sLog.append(" = \"");
                    sLog.append(this.resolveMailPath(this.fileInfo));
                    sLog.append("\"");
                    sLog.append(", ");
                    sLog.append(messages.getString("DESTINATION"));
                    sLog.append(" = \"");
                    sLog.append(sTempFilePath);
                    sLog.append(File.separator);
                    sLog.append(sTempFileName);
                    sLog.append("\"");

                    if (DebugFlags.quietMapiErrors && (exe instanceof ExchangeSubException))
                    {
                        reporter.fireLogInfo(sLog.toString());
                    }
                    else
                    {
                        reporter.fireLogWarn(sLog.toString());
                    }

                    // the mail could not be saved, nothing to upload
                    return;
                }
                finally
                {
                    mapiManager.isMapiReady();
                }
                mailTempFile = new File(sFilePath);
                // The size and the bytes to send both become the saved file's length; the item
                // goes to countItem with false before its size changes and with true after, so the
                // tracker sees both its old and its new size.
                pFileSize = mailTempFile.length();
                numberOfBytesToSend = pFileSize;
                // Update mail size
                progress.countItem(fileInfo, false);
                fileInfo.setFileSize(pFileSize);
                progress.countItem(fileInfo, true);
            }
            else
            {
                throw new ControlExpt("MAPIExMessageBackupManager is not created");
            }
        }

        // the data stream to be uploaded
        DataOutputStream checksumOutputStream = null;
        Object hContext = null;
        // The spooler may be null; any file it staged is removed in the finally, and also below if
        // the checksum reader cannot be built.
        StagingSpooler spooler = StagingSpooler.create(jobOptions);
        DataReader reader = null;
        String cryptoType;

        // The reader and the crypto code depend on the flags: crypted data uses
        // CryptedFileDataBlock with code "0", checksum files use ChecksumFileDataBlock with code
        // "8193", and everything else uses a reader from the settings with the code from the set's
        // encryption setting.
        if (pUseCryptedData)
        {
            reader = new CryptedFileDataBlock(sFilePath, pFileSize, coreContext.getKeyProvider());
            cryptoType = "0";
        }
        else if (pIsChecksumFile)
        {
            reader = new ChecksumFileDataBlock(sFilePath, pFileSize, coreContext.getKeyProvider());
            cryptoType = "8193";
        }
        else
        {
            // checksum files are not compressed
            boolean compressedSetInBSet = (jobOptions.isCompressed() && !"C".equals(pFileType) && !"CD".equals(pFileType));

            // For a hard link with a temp file, the reader also writes checksum data to pTempFile
            // while the data is uploaded, with the block size chosen from pFileSize.
            if (pIsHardLink && pTempFile != null)
            {
                int blockSize = jobOptions.getBlockSize();

                BlockSizer blockSizer = new BlockSizer(blockSize);
                fileBlockSize = blockSizer.blockSizeFor(pFileSize);
                File pParentFile = pTempFile.getParentFile();

                if (pParentFile != null && (!FileUtil.exists(pParentFile) && !FileUtil.mkdirs(pParentFile, true) && !FileUtil.exists(pParentFile)))
                {
                    String errorMsg = messages.getMessage("DELTA_CHK_ERROR", pParentFile);

                    reporter.fireLogError(errorMsg);
                    throw new IOException(errorMsg);
                }

                // Until the reader exists, the outer try/finally has not started, so a failure in
                // createChecksumReader is cleaned up here; once readerCreated is true, cleanup
                // belongs to that outer finally.
                boolean readerCreated = false;
                try
                {
                    checksumOutputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(pTempFile), 65536));

                    reader = jobOptions.createChecksumReader(sFilePath, pFileSize, checksumOutputStream, fileBlockSize, compressedSetInBSet, pLocalCopy, cryptoContext, spooler);
                    readerCreated = true;
                }
                finally
                {
                    if (!readerCreated)
                    {
                        if (checksumOutputStream != null)
                        {
                            checksumOutputStream.close();
                        }
                        if (spooler != null)
                        {
                            spooler.removeStaged(sFilePath);
                        }
                        if (mailTempFile != null && FileUtil.exists(mailTempFile))
                        {
                            FileUtil.delete(mailTempFile);
                        }
                    }
                }
            }
            else
            {
                // Without a temp file no checksum output is written, even for a hard link.
                reader = jobOptions.createReader(sFilePath, pFileSize, compressedSetInBSet, pLocalCopy, cryptoContext, spooler);
            }

            if (DebugLog.debugEnabled)
            {
                DebugLog.debug("RequestGenerator", "getUserInputStream FileSize " + pFileSize);
            }

            // get the new crypto type for this request
            cryptoType = jobOptions.getEncryptionSetting().getCryptoType();

            if (DebugLog.debugEnabled)
            {
                reporter.fireBackupSetInfoSecondary("[RequestGenerator] Crypto for " + pUploadPath + " is " + cryptoType);
            }
        }

        // record all the exceptions for upload content data
        try
        {
            // The first request carries block count 1; each full request sent in the loop is
            // followed by a new one with the count raised by one.
            FieldLengthParamList requestTask = new FieldLengthParamList(pUploadPath, sessionKey, pLastModified, cryptoType, "400", currentDataBlockCount,
                    numberOfBytesToSend, pFileType, fileBlockSize, pServerHash, pHash, pEncrypt, pEncryptKey, pIV, pCompressed, pCompressKey, pFileHash, pHashKey, pPermission, pFilename,
                    pOwnerId, pUserName, pPasswd, pGroupId, progress.getFileCount(), progress.getTotalBytes(), progress.getUploadedCount(false), progress.getUploadedBytes(), pShortName);

            remainingLifetime = timeLimit - requestSender.getContentLength();

            // startPos is how much of fileContent is filled and length is how much room remains;
            // together they always add up to sendSize.
            int startPos = 0;
            int length = sendSize;
            int lastPercent = 0;

            if (debugEnabled)
            {
                System.out.println(DateUtil.timestamp() + "[BackupRequestTask][_uploadFiles] sFileType: " + pFileType + ", sUploadPath: " + pUploadPath + ", lFileSize: " + pFileSize);
            }

            // True until the first full request is sent, then false; sendBlock passes it on to
            // fireLogInfoIfChanged.
            boolean firstBlockAfterUpload = true;
            int iRead;
            // Buffers fill to 64 KiB before they are packed. Example with 150000 bytes of room:
            // the first full buffer fits (65536 < 150000) and the room drops to 84464; the second
            // fits and leaves 18928; the third does not fit, so the request holding 131072 bytes
            // is sent and a new request, block 2, starts with the third buffer.
            while ((iRead = reader.read(fileContent, startPos, length)) != -1)
            {
                if (debugEnabled)
                {
                    System.out.println(DateUtil.timestamp() + "[BackupRequestTask][_uploadFiles] iRead: " + iRead); // for debug
                }

                if (cancelled)
                {
                    return;
                }

                // A zero-length read leaves the buffer position unchanged and reads again.
                if (iRead == 0)
                {
                    continue;
                }

                // if excess max, we need to open another put connection to upload it.
                if ((startPos + iRead) < remainingLifetime)
                {
                    // keep filling the buffer until it is full
                    if (iRead < length)
                    {
                        // A short read keeps filling the same buffer instead of packing a partial
                        // one; the cancelled check above still runs on every read.
                        startPos += iRead;
                        length -= iRead;
                        continue;
                    }

                    // setCompressedSize records the reader's running total after each append, so
                    // the request always carries the total up to its last data.
                    requestTask.addData(fileContent, 0, startPos + iRead);
                    // Required by partial checksum
                    requestTask.setCompressedSize(reader.getTotalReadSize());
                    remainingLifetime -= (long) (startPos + iRead);
                }
                else
                {
                    // send to the bdb
                    lastPercent = sendBlock(requestTask, reader, pStatsInfo, pCommand, pUploadPath, pGroup, lastPercent, pLocalCopy, firstBlockAfterUpload);
                    // After the first send, later blocks report with firstBlockAfterUpload set to
                    // false.
                    firstBlockAfterUpload = false;

                    // after sending, prepare for the next block of data within the same file
                    currentDataBlockCount += 1;
                    // The next request repeats every header value except the block counter; this
                    // buffer becomes its first data, and the budget is recomputed from the sender
                    // and this buffer.
                    requestTask = new FieldLengthParamList(pUploadPath, sessionKey, pLastModified, cryptoType, "400", currentDataBlockCount,
                            numberOfBytesToSend, pFileType, fileBlockSize, pServerHash, pHash, pEncrypt, pEncryptKey, pIV, pCompressed, pCompressKey, pFileHash, pHashKey, pPermission, pFilename,
                            pOwnerId, pUserName, pPasswd, pGroupId, progress.getFileCount(), progress.getTotalBytes(), progress.getUploadedCount(false), progress.getUploadedBytes(), pShortName);

                    requestTask.addData(fileContent, 0, startPos + iRead);
                    // Required by partial checksum
                    requestTask.setCompressedSize(reader.getTotalReadSize());
                    // The room is recomputed from the channel, which sendBlock has reset, minus
                    // the buffer just placed in the new request.
                    remainingLifetime = timeLimit - requestSender.getContentLength() - (long) (startPos + iRead);
                }

                // Reached only after the buffer has gone into a request, so the next read starts
                // on an empty buffer.
                startPos = 0;
                length = sendSize;

                if (debugEnabled)
                {
                    System.out.println(DateUtil.timestamp() + "[BackupRequestTask][_uploadFiles] RawReadSize=" + reader.getRawReadSize() + ", " + "TotalReadSize=" + reader.getTotalReadSize());
                }
            }
            // start retry counter
            if (retryCount < sendFileRetryLimit)
            {
                // A deliberate re-upload after all data has been read, so the last request is
                // never sent. Example: with a sendFileRetryLimit of 2, the first two attempts by
                // this task end here and the third goes through; a limit of 4 or more uses up all
                // four tries of uploadFileWithRetry on the first file.
                retryCount++;
                throw new ReUploadFileExpt();
            }
            // For the virtualization application, the reader must have read exactly pFileSize raw
            // bytes; a mismatch is logged and retried as a re-upload.
            long rawByteCount = reader.getRawReadSize();
            if ("VMware Virtualization".equals(jobOptions.getApplicationName()) && (pFileSize != rawByteCount))
            {
                String errMsg = messages.getMessage("BS_UPLOADED_FILE_SIZE_INCORRECT", pUploadPath, Long.valueOf(pFileSize), Long.valueOf(rawByteCount));
                reporter.fireLogError(errMsg);
                throw new ReUploadFileExpt("File Size Incorrect (Expected Size not equal to Uploaded Size)");
            }

            // For delta chksum
            if (fileInfo.isDelta())
            {
                // For a delta item, the reader's running checksum must equal the item's delta
                // checksum; a mismatch throws BackupExpt, which the retry loop does not retry.
                long checkOldBlockChksm = fileInfo.getDeltaChecksum();
                long checkNewBlockChksm = reader.getRunningChecksum();
                if (checkOldBlockChksm != checkNewBlockChksm)
                {
                    throw new BackupExpt(messages.getMessage("BS_DELTA_FILE_CHECKSUM_INCORRECT", pUploadPath, Long.valueOf(checkOldBlockChksm), Long.valueOf(checkNewBlockChksm)));
                }
            }
            // the buffer is still holding the data which has not been saved in the request task.
            requestTask.addData(fileContent, 0, startPos);
            // Required by partial checksum
            requestTask.setCompressedSize(reader.getTotalReadSize());
            // Only the final request carries the whole-file checksum, set after all the data has
            // passed through the reader.
            requestTask.setChecksum(reader.getChecksum());
            // The final request goes out even for an empty file, so every upload ends with a
            // request that holds the checksum.
            sendBlock(requestTask, reader, pStatsInfo, pCommand, pUploadPath, pGroup, lastPercent, pLocalCopy, firstBlockAfterUpload); // send the last block

            // A debug-only resend of the final request object through the channel, with its own
            // send and reset.
            if (retrySendLastBlock)
            {
                reporter.fireLogInfo("[Debug] retry sending the last block of file \"" + pGroup + "\"");

                pStatsInfo.text = "[Debug] retry sending the last block";
                reporter.fireLogUpload(pStatsInfo);

                requestSender.addFile(requestTask);
                sendBackupBlock();
                requestSender.reset();
            }

            // count this item as done
            progress.recordItem(fileInfo);
        }
        finally
        {
            // Cleanup runs on every exit, including cancellation and the forced re-upload: the
            // reader, then the staged file, then the checksum stream, then the mail temp file.
            if (reader != null)
            {
                reader.close();
            }

            if (spooler != null)
            {
                spooler.removeStaged(sFilePath);
            }

            if (checksumOutputStream != null)
            {
                checksumOutputStream.close();
            }

            if (mailTempFile != null)
            {
                if (FileUtil.exists(mailTempFile))
                {
                    FileUtil.delete(mailTempFile);
                    mailTempFile = null;
                }
            }
        }
    }

    /**
     * Sends the request task and updates the progress; returns the percent reported for this block.
     */
    private int sendBlock(FieldLengthParamList requestTask, DataReader reader, FileStatsInfo pStatsInfo, String pCommand,
            String pUploadPath, String pShortName, int lastPercent, boolean pLocalCopy, boolean firstCompleter)
    {
        // The percent comes from the reader; only local copies are clamped to 100.
        int percent = reader.getPercent();

        if (pLocalCopy && percent > 100)
        {
            percent = 100;
        }

        if (DebugLog.debugEnabled)
        {
            DebugLog.debugIfEnabled("RequestGenerator", "uploading " + pUploadPath, Integer.toString(percent));
        }

        // Log and GUI updates fire only when the percent has changed since the previous block of
        // this file; the caller carries the returned value forward.
        if (lastPercent != percent)
        {
            String action = messages.getString(pCommand);
            String logInfo = messages.getMessage("BS_GENERAL_PROCESS_SMSG", action, new Integer(percent), pShortName);
            reporter.fireLogInfoIfChanged(logInfo, firstCompleter);
        }
        // The channel holds exactly this request while sending: it is added, sent and then reset,
        // and the request is cleared for reuse.
        requestSender.addFile(requestTask);
        sendBackupBlock();
        requestSender.reset();
        requestTask.clear();
        // Progress is credited with the difference since the previous block. Example: if the
        // reader has read 131072 raw bytes by the first send, 131072 is added and lastRawRead
        // becomes 131072; if 262144 have been read by the next send, another 131072 is added.
        // These running totals are what a failed attempt withdraws.
        long currentRawRead = reader.getRawReadSize();
        long currentTotalRead = reader.getTotalReadSize();
        long currentRawWritten = currentRawRead - lastRawRead;
        long currentTotalWritten = currentTotalRead - lastTotalRead;
        progress.addTransferred(fileInfo, currentRawWritten, currentTotalWritten);
        lastRawRead = currentRawRead;
        lastTotalRead = currentTotalRead;

        if (lastPercent != percent)
        {
            pStatsInfo.progress = percent;
            reporter.fireLogUpload(pStatsInfo);
        }
        return percent;
    }

    /**
     * Blocking method that will not return until BDB has received all data blocks and
     * responded with a reply
     */
    @SneakyThrows
    protected void sendBackupBlock()
    {
        InputStream replyIn = null;

        // With the local save option set, nothing is sent and the call returns at once as if the
        // server had accepted.
        if (RemoteBdb.saveXml)
        {
            // local option
            return;
        }
        // The waits grow by one minute per retry up to five minutes: 60, 120, 180, 240 and 300
        // seconds, then 300 seconds each.
        long sleepTime = 60 * 1000; // initially wait for 1 min
        long totalSleep = 0;
        // include sequence number in file header
        requestSender.setIntHeader("SEQ", taskInfo.getSequenceNumber());
        // The sequence header starts as the backup set's sequence number and is replaced by the
        // current request's own sequence when the channel has one.
        FieldLengthParamList pTask = requestSender.getCurrentRequest();
        if (pTask != null)
        {
            requestSender.setIntHeader("SEQ", pTask.getSequence());
        }
        int retry = 0;
        while (true)
        {
            if (cancelled)
            {
                throw new InterruptedExpt();
            }
            else if (retry != 0 && totalSleep >= reuploadTimeoutMillis)
            {
                // With the default 30-minute limit, eight waits add up to
                // 60+120+180+240+300+300+300+300 = 1800 seconds, so the ninth failed attempt ends
                // here and the file-level retry takes over.
                throw new ReUploadFileExpt();
            }
            else
            {
                if (retry != 0)
                {
                    String reuploadMsg = messages.getMessage("BS_RETRY_SENDING_BLOCK", new Long(sleepTime / 1000));
                    reuploadMsg += " (" + fileInfo.getPath() + ")";
                    reporter.fireRetryLogInfo(reuploadMsg);
                    StatusMessage status = new StatusMessage();
                    status.message = reuploadMsg;
                    status.fileName = fileInfo.getName();
                    status.percent = -1;
                    reporter.fireLogBackup(status);
                    sleeper.sleep(sleepTime);
                    totalSleep += sleepTime;
                    if (sleepTime < (5 * 60 * 1000))
                    {
                        sleepTime += 60000;
                    }
                }

                try
                {
                    // Each rate sample is the channel's content length over the time from start
                    // until the reply stream opens.
                    TransferRateTracker rateTracker = TransferRateTracker.getInstance();
                    long start = System.currentTimeMillis();

                    replyIn = new RequestSender(requestSender).openStream();
                    try
                    {
                        // A null reply stream ends the loop as if the server had accepted.
                        if (replyIn == null)
                        {
                            break;
                        }
                        long end = System.currentTimeMillis();
                        rateTracker.insertSample(requestSender.getContentLength(), start, end);
                        BufferedReader br = new BufferedReader(new InputStreamReader(replyIn));
                        try
                        {
                            // Any reply other than OK or SKIP_OVERWRITE surfaces as an exception
                            // from here; both streams are closed on either path.
                            parseReply(br); // check the returned message, to see if ok or the file is corrupted and need to be reuploaded
                        }
                        finally
                        {
                            br.close();
                            br = null;
                        }
                    }
                    finally
                    {
                        if (replyIn != null)
                        {
                            replyIn.close();
                        }
                    }
                    break;
                }
                catch (IOException ipe)
                {
                    // I/O failures and the server's RETRY reply only repeat this request after the
                    // next wait.
                    String cause = BackupExpt.formatException(ipe);
                    reporter.fireLogInfo(cause);
                }
                catch (ReUploadBlockExpt rube)
                {
                    String cause = BackupExpt.formatException(rube);
                    reporter.fireLogInfo(cause);
                }
                catch (BackupExpt bte)
                {
                    // Other BackupExpt errors are not retried here but are rethrown to the caller.
                    String cause = BackupExpt.formatException(bte);
                    reporter.fireLogInfo(cause);

                    if (debugEnabled)
                    {
                        System.out.println(DateUtil.timestamp() + "[BackupRequestTask][sendBackupBlock]" + "Fail to upload (" + fileInfo.getPath() + ") " + "caused by FileBackupException, reason=" + bte.getMessage());
                    }

                    throw bte;
                }
                catch (Throwable t)
                {
                    // Any other failure is wrapped as ReUploadFileExpt, which uploadFileWithRetry
                    // treats as a reason to retry the whole file.
                    String cause = BackupExpt.formatException(t);
                    reporter.fireLogInfo(cause);

                    if (debugEnabled)
                    {
                        System.out.println(DateUtil.timestamp() + "[BackupRequestTask][sendBackupBlock]" + "Fail to upload (" + fileInfo.getPath() + ") " + "caused by Throwable, reason=" + t.getMessage());
                    }

                    ReUploadFileExpt rufe = new ReUploadFileExpt("[BackupRequestTask.sendBackupBlock] Unexpected throwable");
                    rufe.initCause(t);
                    throw rufe;
                }
            }
            retry++;
        }
    }

    /**
     * Reads the first line of the server's reply and maps it to a result by exact text. OK and
     * SKIP_OVERWRITE return normally; RETRY asks for the block again; CHECKSUM_INCORRECT and
     * unknown replies ask for the whole file again. Quota, job, server and user replies notify the
     * reporter before throwing their own exceptions.
     */
    private void parseReply(BufferedReader br) throws ChecksumIncorrectExpt, GroupQuotaExceededExpt, GroupTotalQuotaExceededExpt, JobInterruptedExpt, QuotaExceededExpt, ReUploadBlockExpt, ReUploadFileExpt, ServerStoppedExpt, UserLockedExpt, UserNotExistExpt, UserSuspendedExpt, IOException
    {
        String l = br.readLine();

        if ("<Reply><OK/></Reply>".equals(l))
        {
            return;
        }

        if (debugEnabled)
        {
            System.out.println(DateUtil.timestamp() + "[BackupRequestTask][parseReply]" + l);
        }

        if ("<Reply><RETRY/></Reply>".equals(l))
        {
            // try again
            throw new ReUploadBlockExpt();
        }

        if ("<Reply><CHECKSUM_INCORRECT/></Reply>".equals(l))
        {
            // block corrupted, try again
            throw new ChecksumIncorrectExpt();
        }

        // Counts as success: the skipped item is only logged, and the caller goes on to record it
        // as done.
        if ("<Reply><SKIP_OVERWRITE/></Reply>".equals(l))
        {
            // existing file is not overwritten, not considered an error
            String errorMsg = messages.getMessage("SKIP_OVERWRITE", fileInfo.getPath());
            reporter.fireLogInfo(errorMsg);
            return;
        }

        // Each quota reply reports both the interruption message and the raw reply text before
        // stopping the upload with its own exception.
        if ("<Reply><QUOTA_EXCEEDED/></Reply>".equals(l))
        {
            String errorMsg = messages.getString("BS_QUOTA_EXCEEDED");
            reporter.fireInterruptedByQuota(errorMsg);
            reporter.fireQuotaExceeded("<Reply><QUOTA_EXCEEDED/></Reply>");
            throw new QuotaExceededExpt();
        }

        if ("<Reply><GROUP_QUOTA_EXCEEDED/></Reply>".equals(l))
        {
            String errorMsg = messages.getString("BS_GROUP_QUOTA_EXCEEDED");
            reporter.fireInterruptedByQuota(errorMsg);
            reporter.fireQuotaExceeded("<Reply><GROUP_QUOTA_EXCEEDED/></Reply>");
            throw new GroupQuotaExceededExpt();
        }

        if ("<Reply><GROUP_TOTAL_QUOTA_EXCEEDED/></Reply>".equals(l))
        {
            String errorMsg = messages.getString("GROUP_TOTAL_QUOTA_EXCEEDED");
            reporter.fireInterruptedByQuota(errorMsg);
            reporter.fireQuotaExceeded("<Reply><GROUP_TOTAL_QUOTA_EXCEEDED/></Reply>");
            throw new GroupTotalQuotaExceededExpt();
        }

        if ("<Reply><JOB_INTERRUPTED/></Reply>".equals(l))
        {
            String errorMsg = messages.getString("JOB_INTERRUPTED");
            reporter.fireStopByJobInterrupted(errorMsg);
            throw new JobInterruptedExpt();
        }

        if ("<ROOT><USER ERROR=\"SERVER_STOPPED\"/></ROOT>".equals(l))
        {
            String errorMsg = messages.getString("SERVER_STOPPED");
            reporter.fireStopByServerStopped(errorMsg);
            throw new ServerStoppedExpt();
        }

        if ("<ROOT><USER ERROR=\"USER_NOT_EXIST\"/></ROOT>".equals(l))
        {
            String errorMsg = messages.getString("USER_NOT_EXIST");
            reporter.fireStopByDeleteUser(errorMsg);
            throw new UserNotExistExpt();
        }
        if ("<ROOT><USER ERROR=\"USER_LOCKED\"/></ROOT>".equals(l))
        {
            String errorMsg = messages.getString("USER_LOCKED");
            reporter.fireStopByLockUser(errorMsg);
            throw new UserLockedExpt();
        }
        if ("<ROOT><USER ERROR=\"USER_SUSPENDED\"/></ROOT>".equals(l))
        {
            String errorMsg = messages.getString("USER_SUSPENDED");
            reporter.fireStopByUserSuspended(errorMsg);
            throw new UserSuspendedExpt();
        }
        // Any other reply in the expected wrapper yields ReUploadFileExpt carrying the parsed
        // reason, or the whole line when no reason was found.
        if (l.startsWith("<Reply>") || l.indexOf("<ROOT>") > -1)
        {
            // unknown reply, try to reupload the file
            String errorMsg = ReplyParser.parseErrorReason(l);
            if ("".equals(errorMsg))
            {
                errorMsg = l;
            }

            reporter.fireLogLocalInfo(errorMsg);

            ReUploadFileExpt rufe = new ReUploadFileExpt(errorMsg);
            throw rufe;
        }

        // Text that is not a reply at all is logged to the local error log, together with every
        // remaining line, before a re-upload is requested.
        do
        {
            reporter.fireLogLocalError(l);
        }
        while ((l = br.readLine()) != null);
        throw new ReUploadFileExpt();
    }

    /**
     * Returns the path captured at construction, not the current path of fileInfo.
     */
    @Override
    public String getFilePath()
    {
        return filePath;
    }

    /**
     * Check the license through the native library if it is loaded
     *
     * @param backupOption - The backup set option
     * @return true if license valid , else false
     */
    public static boolean checkLicense(BackupSetInfo backupOption, ProgressListener reporter)
    {
        boolean valid = true;

        // When the native bridge is not loaded the method returns true; otherwise the native
        // license check decides.
        if (NativeBridge.nativeLoaded)
        {
            NativeBridge nb = new NativeBridge();

            if (!nb.isLicensed())
            {
                return false;
            }
        }

        return valid;
    }
}
