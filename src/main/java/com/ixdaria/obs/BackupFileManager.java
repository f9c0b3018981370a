package com.ixdaria.obs;

import com.ixdaria.afc.bfs.BlockResult;
import com.ixdaria.afc.bfs.FileException;
import com.ixdaria.afc.util.StringCodec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Properties;

/**
 * The backup users as the client protocol and 005's API reach them: log on, load and reload,
 * trial registration; and the user folders on disk. It is the same service as the UserManager.
 */
public class BackupFileManager extends UserManager
{
    private final HashMap loginFailures = new HashMap();

    // ---- log on

    /**
     * The account of a request: the user must exist and the second value must be its password.
     */
    public UserAccount getUserAccount(String loginName, String password, String site) throws InvalidLoginException
    {
        UserAccount user = find(loginName, site);
        if (user == null)
            throw new LoginFailedException("[Error] no such user, " + loginName);
        if (!user.checkPassword(password))
            throw new LoginFailedException("[Error] Invalid login name or password");
        return user;
    }

    public UserAccount loadUserAccount(String loginName, String password, String site) throws InvalidLoginException
    {
        return getUserAccount(loginName, password, site);
    }

    public UserAccount loadUserAccount(String loginName, String password, boolean reload, String site) throws InvalidLoginException
    {
        if (reload)
            clearUserCache(loginName);
        return getUserAccount(loginName, password, site);
    }

    public UserAccount loadUserAccount(String loginName, boolean reload, String site)
    {
        return loadUser(loginName, reload, site);
    }

    public UserAccount loadUserAccount(String loginName, boolean reload, boolean adjustPath, String site)
    {
        return loadUser(loginName, reload, site);
    }

    public UserAccount getUser(String loginName, boolean reload, String site)
    {
        return loadUser(loginName, reload, site);
    }

    public UserAccount reloadUser(String loginName, boolean reload, String site)
    {
        return loadUser(loginName, reload, site);
    }

    public UserAccount reloadUserAccount(String loginName, boolean reload, String site)
    {
        return loadUser(loginName, reload, site);
    }

    /**
     * Logs a backup user on: LoginFailedException for a wrong name or password (counted), and
     * InvalidLoginException for a suspended account.
     */
    public UserAccount login(String loginName, String password, String clientIp) throws InvalidLoginException
    {
        try
        {
            UserAccount user = (UserAccount) authenticate(loginName, password, clientIp);
            synchronized (this)
            {
                loginFailures.remove(loginName.toLowerCase());
            }
            return user;
        }
        catch (LoginFailedException e)
        {
            incrementLoginFailures(loginName, clientIp);
            throw e;
        }
    }

    /** The account for this login name and password, or null */
    public UserAccount authenticateUser(String loginName, String password, boolean checkStatus, String serverId)
    {
        UserAccount user = find(loginName, null);
        if (user == null || !user.checkPassword(password))
            return null;
        if (checkStatus && "SUSPENDED".equalsIgnoreCase(user.getStatus(false)))
            return null;
        return user;
    }

    public synchronized void incrementLoginFailures(String loginName, String site)
    {
        String key = loginName == null ? "" : loginName.toLowerCase();
        Integer n = (Integer) loginFailures.get(key);
        loginFailures.put(key, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
    }

    public synchronized int getLoginFailureCount(String loginName, String site)
    {
        Integer n = (Integer) loginFailures.get(loginName == null ? "" : loginName.toLowerCase());
        return n == null ? 0 : n.intValue();
    }

    // ---- checks of a request

    /** NoSuchUserException unless the user exists */
    public void checkUser(String loginName, String site)
    {
        if (find(loginName, site) == null)
            throw new NoSuchUserException("No such user: " + loginName);
    }

    public void checkSite(String loginName, String site)
    {
        checkUser(loginName, site);
    }

    /** InvalidLoginException when the account is suspended or locked */
    public void checkAccess(String loginName, String clientIp) throws InvalidLoginException
    {
        UserAccount user = find(loginName, null);
        if (user == null)
            throw new NoSuchUserException("No such user: " + loginName);
        String status = user.getStatus(false);
        if ("SUSPENDED".equalsIgnoreCase(status) || "LOCKED".equalsIgnoreCase(status))
            throw new InvalidLoginException("[Error] The account '" + loginName + "' is " + status);
    }

    /** The account must be the one the request names */
    public void checkUserAccount(UserAccount account, String loginName) throws InvalidLoginException
    {
        if (account == null || !account.getLoginName().equalsIgnoreCase(loginName))
            throw new InvalidLoginException("[Error] The request is not for user " + loginName);
    }

    // ---- registration and homes

    /**
     * Creates a trial account from a client's registration: the password is kept encoded, the
     * account is created in the trial home of the settings (home names the user home it was
     * allocated in) and saved as its Profile.xml.
     */
    public void createUserAccount(String loginName, String name, String password, String email, String language, String timeZone,
        String registrationType, String referralKey, String home) throws InvalidLoginException, IOException
    {
        if (loginName == null || loginName.trim().length() == 0)
            throw new InvalidLoginException("[Error] The login name is empty");
        if (loginName.endsWith("."))
            throw new LoginNameEndsWithDotException("The login name ends with dot(.)");
        if (isInvalidLoginName(loginName))
            throw new InvalidCharactersException("The login name contains invalid characters.");
        try
        {
            addTrialUser(loginName, StringCodec.encode(password), name, email, timeZone, language, registrationType, referralKey, "",
                new ArrayList(), "");
        }
        catch (InvalidLoginException e)
        {
            throw e;
        }
        catch (UserApiException e)
        {
            throw new InvalidLoginException(e.getMessage());
        }
        if (find(loginName, "") == null)
            throw new InvalidLoginException("[Error] The account '" + loginName + "' was not created");
    }

    /** Records that the user's files live under this home */
    public void registerUserHome(String loginName, String home)
    {
        UserAccount user = find(loginName, null);
        if (user != null)
            ServerContext.getUserListCache().addEntry(user.getUserKey(), user.getBaseDir());
    }

    /** The login names of all backup users */
    public Collection listUserNames()
    {
        return listUserNames(false);
    }

    // ---- folders

    /** Deletes a folder and everything in it; false if something could not be deleted */
    public boolean deletePath(String path)
    {
        return delete(new File(path));
    }

    private static boolean delete(File f)
    {
        boolean ok = true;
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            ok &= delete(children[i]);
        return f.delete() && ok || !f.exists();
    }

    /** Drops the tables this server holds open under the path (before it is deleted) */
    public void releasePath(String path)
    {
        clearUserCache();
    }

    /** The account a forgotten-password mail is sent for; InvalidLoginException when there is none */
    public UserAccount prepareForgotPwd(String loginName, String serverId) throws InvalidLoginException
    {
        UserAccount user = find(loginName, serverId);
        if (user == null)
            throw new InvalidLoginException("[Error] no such user, " + loginName);
        return user;
    }


    // ---- backup jobs (the write side of the upload handlers; the files are FileIndexService's)

    /** Deletes a folder and everything in it */
    public static boolean deleteTree(File f)
    {
        return delete(f);
    }

    /** The folder of a backup set's files: &lt;user base&gt;/files/&lt;set id&gt; */
    private File getSetDir(String loginName, String backupSet)
    {
        UserAccount user = find(loginName, null);
        if (user == null)
            throw new NoSuchUserException("No such user: " + loginName);
        return new File(user.getDataDir(), backupSet);
    }

    /** Makes the folder of a backup set before its files arrive */
    public void prepareBackupSet(String loginName, String backupSet, String job, String storageInfo) throws FileException
    {
        File dir = getSetDir(loginName, backupSet);
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new FileException("Cannot create the folder of backup set " + backupSet);
    }

    public void addUserAccount(String loginName, String backupSet, String locationId, String accountType) throws FileException
    {
        prepareBackupSet(loginName, backupSet, "", "");
    }

    /** Records the times and permission the client sent for a file (by its file key) */
    public void updateFileEntry(String loginName, String backupSet, String locationId, String accountType, String fileKey,
        long createTime, long modifyTime, long accessTime, long permission) throws FileException
    {
        setAttribute(getSetDir(loginName, backupSet), fileKey, createTime + "," + modifyTime + "," + accessTime + "," + permission);
    }

    /** Records the last block stored of an updated file (by its file key) */
    public void updateFileBlock(String loginName, String backupSet, String backupSetId, String quotaMode, String fileKey,
        long blockOffset, long fileId, long version, long blockNumber) throws FileException
    {
        setAttribute(getSetDir(loginName, backupSet), fileKey + ".block", blockOffset + "," + fileId + "," + version + "," + blockNumber);
    }

    /** Records the range of a file that was open (in use) when the client read it; none is removed */
    public void updateOpenFile(String loginName, String backupSet, String job, String storageInfo, String path, long fileOffset,
        long fileLength, long deltaOffset, long deltaLength) throws FileException
    {
        boolean open = fileOffset != 0 || fileLength != 0 || deltaOffset != 0 || deltaLength != 0;
        setAttribute(getSetDir(loginName, backupSet), "open:" + path,
            open ? fileOffset + "," + fileLength + "," + deltaOffset + "," + deltaLength : null);
    }

    static synchronized void setAttribute(File setDir, String key, String value) throws FileException
    {
        try
        {
            Properties p = loadAttributes(setDir);
            if (value == null)
                p.remove(key);
            else
                p.setProperty(key, value);
            saveAttributes(setDir, p);
        }
        catch (IOException e)
        {
            throw new FileException("Cannot record the attributes of " + key + ": " + e.getMessage());
        }
    }

    /**
     * Counts the bytes a block added to the set (its new total against the total the set had)
     * in the user's data usage, and saves the profile.
     */
    public void recordFileUpload(UserAccount user, String backupSet, String locationId, BlockResult block, String version)
        throws UserApiException
    {
        BackupSet bs = user.getBackupSet(backupSet);
        if (bs != null)
            user.addUsage(block.getAttributes().totalSize - bs.getTotalSize(), "data");
        user.persist();
    }

    public void updateBlockFileInfo(UserAccount user, String backupSet, String backupSetId, BlockResult block, String version)
        throws UserApiException
    {
        recordFileUpload(user, backupSet, backupSetId, block, version);
    }

    /** Saves the set's totals after files were removed from Current */
    public void applyFileDelete(UserAccount user, String backupSet, String job, BlockResult result, String userAgent)
        throws UserApiException
    {
        user.persist();
    }

    /**
     * The end of a backup job: the job's folder is made (so the job is listed with the set's
     * jobs), the set's last backup time is set and the profile saved.
     */
    public void endBackup(UserAccount user, String backupSet, String job, String session, String version)
        throws UserApiException, FileException
    {
        File jobDir = new File(getSetDir(user.getLoginName(), backupSet), FileIndexService.checkJob(job));
        if (!jobDir.isDirectory() && !jobDir.mkdirs())
            throw new FileException("Cannot create the folder of backup job " + job);
        BackupSet bs = user.getBackupSet(backupSet);
        if (bs == null)
            throw new BackupException("Backup Set [" + backupSet + "] not found for user '" + user.getLoginName() + "'");
        bs.setLastBackupTime(System.currentTimeMillis());
        user.updateBackupSet(bs);
        user.persist();
        addPendingReport(user, backupSet, job);
    }

    /** The end of a continuous (CDP) backup job */
    public void endBackup(UserAccount user, String backupSet, String job, String versionId, boolean cdp, String version)
        throws UserApiException, FileException
    {
        endBackup(user, backupSet, job, versionId, version);
    }

    /** Makes the copies a copy request found (in the job's queue), counts their bytes and saves */
    public void applyFileCopy(UserAccount user, String backupSet, String job, BlockResult result, boolean cdp, String userAgent)
        throws UserApiException
    {
        AppContext.getFileIndexService().applyCopy(user.getBaseDir(), backupSet, job, result);
        BackupSet bs = user.getBackupSet(backupSet);
        if (bs != null)
            user.addUsage(result.getAttributes().totalSize - bs.getTotalSize(), "data");
        user.persist();
    }

    /** Saves the set's totals after a move */
    public void recordFileMove(UserAccount user, String backupSet, String locationId, BlockResult result, String version)
        throws UserApiException
    {
        user.updateBackupSet(user.getBackupSet(backupSet));
        user.persist();
    }

    // ---- continuous (CDP) backup jobs

    /** Tells the job monitor (the server log) that a client started a backup job */
    public void reportJobStart(String loginName, long time, String backupSet, String job, String clientAddress, String request,
        boolean cdp, UserAccount user)
    {
        AppContext.getLogger().logInfo("[JobMonitor] Backup job " + job + " of set " + backupSet + " started at " + new java.util.Date(time)
            + " from " + clientAddress + (cdp ? " (CDP, " : " (") + request + ")", user.getLogContext(), "");
    }

    /** Opens the job's queue, where the files the job sends are received */
    public void writeJobIndex(UserAccount user, String backupSet, String job, boolean cdp) throws FileException
    {
        File queue = new File(new File(getSetDir(user.getLoginName(), backupSet), FileIndexService.getQueueName()),
            FileIndexService.checkJob(job));
        if (!queue.isDirectory() && !queue.mkdirs())
            throw new FileException("Cannot create the queue of backup job " + job);
    }

    /** Makes the folder of a backup set for a CDP job (its BACKUP_JOB must be a job time) */
    public void prepareBackup(String loginName, String backupSet, String job, String userHome) throws FileException
    {
        FileIndexService.checkJob(job);
        prepareBackupSet(loginName, backupSet, job, userHome);
    }

    public void checkBackupJob(String loginName, String backupSet, String job, String storageLocation) throws FileException
    {
        prepareBackup(loginName, backupSet, job, storageLocation);
    }

    /** Counts a changed file of a CDP job in the user's data usage and saves the profile */
    public void recordAddedFile(UserAccount user, String backupSet, String day, BlockResult result, boolean cdp, String version)
        throws UserApiException
    {
        for (int i = 0; i < result.getFileEntries().size(); i++)
            user.addUsage(((com.ixdaria.afc.bfs.FileEntry) result.getFileEntries().get(i)).getSize(), "cdp");
        user.persist();
    }

    /** Saves the profile after a new file of a CDP job (its size was added by the handler) */
    public void recordNewFile(UserAccount user, String backupSet, String day, BlockResult result, boolean cdp, String version)
        throws UserApiException
    {
        user.persist();
    }

    public void recordDeletedFile(UserAccount user, String backupSet, String day, BlockResult result, boolean cdp, String version)
        throws UserApiException
    {
        user.updateBackupSet(user.getBackupSet(backupSet));
        user.persist();
    }

    public void writeIndex(UserAccount user, String backupSet, String day, BlockResult result, boolean cdp, String request)
        throws UserApiException
    {
        recordDeletedFile(user, backupSet, day, result, cdp, request);
    }

    public void applyPermissionUpdate(UserAccount user, String backupSet, String day, BlockResult result, boolean cdp, String userAgent)
        throws UserApiException
    {
        recordDeletedFile(user, backupSet, day, result, cdp, userAgent);
    }

    // ---- backup job reports and the missed backup reminder

    /** The pending reports this server recorded since it started */
    private final ArrayList localPendingReports = new ArrayList();

    private static File getPendingReportDir()
    {
        return new File(AppContext.getConfDir(), "pendingReport");
    }

    /**
     * Records a backup job when it ends: its job record (from its files) and that its report mail
     * is to be sent (by the hourly BackupJobReport).
     */
    public synchronized void addPendingReport(UserAccount user, String backupSetId, String jobId)
    {
        String loginName = user.getLoginName();
        try
        {
            BackupJobResult.record(user, backupSetId, jobId, com.ixdaria.afc.util.DateUtil.getTimeZone(user.getTimeZoneId()));
            File dir = getPendingReportDir();
            dir.mkdirs();
            File f = File.createTempFile(System.currentTimeMillis() + "-", ".properties", dir);
            java.util.Properties p = new java.util.Properties();
            p.setProperty("user", loginName);
            p.setProperty("backupSet", backupSetId);
            p.setProperty("job", jobId);
            java.io.OutputStream out = new java.io.FileOutputStream(f);
            try
            {
                p.store(out, "pending backup job report");
            }
            finally
            {
                out.close();
            }
            localPendingReports.add(new PendingReport(loginName, backupSetId, jobId, f));
        }
        catch (IOException e)
        {
            AppContext.getLogger().logError("[BackupFileManager] Cannot record backup job " + jobId + " of backup set " + backupSetId, e, loginName, "");
        }
    }

    /** The reports still to be sent, oldest first */
    public synchronized Collection listPendingReports() throws IOException
    {
        ArrayList l = new ArrayList();
        File[] files = getPendingReportDir().listFiles();
        if (files == null)
            return l;
        java.util.Arrays.sort(files);
        for (int i = 0; i < files.length; i++)
        {
            java.util.Properties p = new java.util.Properties();
            java.io.InputStream in = new java.io.FileInputStream(files[i]);
            try
            {
                p.load(in);
            }
            finally
            {
                in.close();
            }
            l.add(new PendingReport(p.getProperty("user"), p.getProperty("backupSet"), p.getProperty("job"), files[i]));
        }
        return l;
    }

    /** The reports still to be sent that this server recorded */
    public synchronized Collection listLocalPendingReports()
    {
        ArrayList l = new ArrayList();
        for (int i = 0; i < localPendingReports.size(); i++)
            if (((PendingReport) localPendingReports.get(i)).getFile().exists())
                l.add(localPendingReports.get(i));
        return l;
    }

    public synchronized void removePendingReport(PendingReport report)
    {
        report.getFile().delete();
        for (int i = localPendingReports.size() - 1; i >= 0; i--)
            if (((PendingReport) localPendingReports.get(i)).getFile().equals(report.getFile()))
                localPendingReports.remove(i);
    }

    /**
     * The jobs (yyyy-MM-dd-HH-mm-ss) of a backup set that have a job record and start with the
     * prefix.
     */
    public String[] listBackupKeys(UserProfile user, String backupSetId, String prefix)
    {
        ArrayList l = new ArrayList();
        String[] names = BackupJobResult.getFile(user, backupSetId, "").getParentFile().list();
        for (int i = 0; names != null && i < names.length; i++)
            if (names[i].startsWith(prefix) && names[i].endsWith(".properties"))
                l.add(names[i].substring(0, names[i].length() - ".properties".length()));
        return (String[]) l.toArray(new String[l.size()]);
    }

    /** When a backup job ran, from its job record */
    public BackupDateRange getBackupDateRange(UserAccount user, String backupSetId, String jobId) throws IOException
    {
        return getBackupJobInfo(user, backupSetId, jobId, false);
    }

    /**
     * The start of the last job of a backup set that has a job record (its name read in the
     * client's time zone), 0 if none.
     */
    public long getLastBackupTime(UserAccount user, String backupSetId, java.util.TimeZone timeZone)
    {
        String[] keys = listBackupKeys(user, backupSetId, "");
        java.util.Arrays.sort(keys);
        for (int i = keys.length - 1; i >= 0; i--)
        {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(AppContext.DATE_FORMAT);
            f.setTimeZone(timeZone);
            try
            {
                return f.parse(keys[i]).getTime();
            }
            catch (java.text.ParseException e)
            {
            }
        }
        return 0;
    }

    /** The attributes recorded for a set's files (its attributes.properties; none when missing) */
    static synchronized Properties loadAttributes(File setDir) throws IOException
    {
        File f = new File(setDir, "attributes.properties");
        Properties p = new Properties();
        if (f.isFile())
        {
            FileInputStream in = new FileInputStream(f);
            try
            {
                p.load(in);
            }
            finally
            {
                in.close();
            }
        }
        return p;
    }

    static synchronized void saveAttributes(File setDir, Properties p) throws IOException
    {
        setDir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(setDir, "attributes.properties"));
        try
        {
            p.store(out, null);
        }
        finally
        {
            out.close();
        }
    }
}
