package com.ixdaria.obs;

import com.ixdaria.afc.util.ByteSizeFormatter;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.user.bean.ShowUserStorageStatForm;
import com.ixdaria.obs.www.user.bean.ShowUserStorageStatForm.StorageStatBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * The backup users: looking them up, their status, and the user admin of DbsUserManager.
 * Lookups take the login name and, second, the owner (002) or the site the client called (005):
 * a user of that owner is taken first, else the user with the login name.
 */
public class UserManager extends DbsUserManager
{
    /** The user, or null */
    protected UserAccount find(String loginName, String ownerOrSite)
    {
        UserAccount user = loadAccount(loginName, ownerOrSite == null ? "" : ownerOrSite);
        return user != null ? user : loadAccount(loginName, null);
    }

    public UserRecord loadUser(String loginName)
    {
        return find(loginName, null);
    }

    public UserAccount loadUser(String loginName, String owner)
    {
        return find(loginName, owner);
    }

    /** With reload, the user is read again from its Profile.xml */
    public UserAccount loadUser(String loginName, boolean reload, String owner)
    {
        if (reload)
            clearUserCache(AccessControl.getUserKey(loginName, owner == null ? "" : owner));
        return find(loginName, owner);
    }

    /** The user; NoSuchUserException if there is none */
    public UserAccount getUser(String loginName, String owner)
    {
        UserAccount user = find(loginName, owner);
        if (user == null)
            throw new NoSuchUserException("No such user: " + loginName);
        return user;
    }

    public UserRecord findUser(String loginName)
    {
        return find(loginName, null);
    }

    public UserProfile getUserProfile(String loginName, String owner)
    {
        return find(loginName, owner);
    }

    public UserRecord getUserProfile(String loginName, boolean reload, String owner)
    {
        return loadUser(loginName, reload, owner);
    }

    public UserProfile getUserProfile(String loginName, boolean reload, boolean adjustPath, String owner)
    {
        return loadUser(loginName, reload, owner);
    }

    public UserProfile findUserProfile(String loginName, String owner)
    {
        return find(loginName, owner);
    }

    public UserProfile loadUserProfile(String loginName, String owner)
    {
        return find(loginName, owner);
    }

    public UserRecord getUserRecord(String loginName)
    {
        return find(loginName, null);
    }

    public UserRecord getUserRecord(String loginName, String owner)
    {
        return find(loginName, owner);
    }

    /**
     * Checks the password of a backup user (restore and API log on); LoginFailedException if the
     * user does not exist or the password is wrong, InvalidLoginException if it is suspended.
     */
    public UserRecord authenticate(String loginName, String password, String host) throws InvalidLoginException
    {
        UserAccount user = find(loginName, null);
        if (user == null || !user.checkPassword(password))
            throw new LoginFailedException("[Error] Invalid login name or password");
        if ("SUSPENDED".equalsIgnoreCase(user.getStatus(false)) || "LOCKED".equalsIgnoreCase(user.getStatus(false)))
            throw new InvalidLoginException("[Error] The account '" + loginName + "' is " + user.getStatus(false));
        return user;
    }

    public UserRecord authenticateRestore(String loginName, String password, String host) throws InvalidLoginException
    {
        return authenticate(loginName, password, host);
    }

    // ---- lists

    /** The keys (login name with owner) of all users */
    public Collection getUserIds(boolean includeHidden)
    {
        ArrayList l = new ArrayList();
        for (Iterator i = ServerContext.getUserListCache().getUserKeys().iterator(); i.hasNext();)
        {
            String key = (String) i.next();
            if (includeHidden || !isHidden(key))
                l.add(key);
        }
        return l;
    }

    /** The login names of all users */
    public Collection getLoginNames(boolean includeHidden)
    {
        ArrayList l = new ArrayList();
        for (Iterator i = getUserIds(includeHidden).iterator(); i.hasNext();)
        {
            UserAccount u = loadAccount(ServerContext.getAccessControl().extractLoginName((String) i.next()), null);
            if (u != null && !l.contains(u.getLoginName()))
                l.add(u.getLoginName());
        }
        return l;
    }

    public Collection listUserNames(boolean includeHidden)
    {
        return getLoginNames(includeHidden);
    }

    /** Reads the user list again and drops every loaded user */
    public void reload()
    {
        ServerContext.getUserListCache().reload();
        clearUserCache();
    }

    /** The system's own profiles (the default settings and the policy user) are not backup users */
    public boolean isHidden(String loginName)
    {
        return ServerContext.SYSTEM_LOGIN_NAME.equalsIgnoreCase(loginName) || ServerContext.ACB_SYSTEM_LOGIN_NAME.equalsIgnoreCase(loginName)
            || ServerContext.POLICY_LOGIN_NAME.equalsIgnoreCase(loginName);
    }

    public boolean isExcluded(String loginName)
    {
        return isHidden(loginName);
    }

    // ---- status

    public void deleteUser(String loginName, String owner)
    {
        removeUser(loginName, new ArrayList(), owner);
    }

    public void suspendUser(String loginName, String owner)
    {
        UserRecord user = find(loginName, owner);
        if (user == null)
            return;
        user.suspendProfile("SUSPENDED");
        try
        {
            user.save();
        }
        catch (UserApiException e)
        {
            ServerContext.getLogger().logError("[UserManager.suspendUser] Cannot save " + loginName, e, user.getUserKey(), "");
        }
    }

    /**
     * Sets the status (ENABLE or SUSPENDED) of a user and saves it; the change goes to the list.
     */
    public void modifyUserStatus(String loginName, String status, ArrayList changes, String owner) throws UserApiException
    {
        UserRecord user = find(loginName, owner);
        if (user == null)
            throw new UserApiException("[Error] no such user, " + loginName);
        UserRecord old = new UserRecord(user);
        user.setStatus(status);
        user.save();
        user.compareWith(old, changes);
    }

    /** The result of a backup job of a backup set, from its job record */
    public BackupJobResult getBackupJobResult(UserRecord user, String backupSetId, String job, boolean cdp) throws java.io.IOException
    {
        return BackupJobResult.read(user, backupSetId, job);
    }

    /** When a backup job ran and how many files it changed, from its job record */
    public BackupDateRange getBackupJobInfo(UserAccount user, String backupSetId, String job, boolean cdp) throws java.io.IOException
    {
        BackupJobResult r = BackupJobResult.read(user, backupSetId, job);
        BackupDateRange range = new BackupDateRange();
        range.start = r.startTime == 0 ? null : new java.util.Date(r.startTime);
        range.end = r.endTime == 0 ? null : new java.util.Date(r.endTime);
        range.newFileCount = r.newFileCount;
        range.updatedFileCount = r.modifiedFileCount;
        range.deletedFileCount = r.deletedFileCount;
        range.movedFileCount = r.movedFileCount;
        range.attributeChangedFileCount = r.attributeChangedFileCount;
        return range;
    }

    /** The errors of the server log, for the error report */
    public SystemErrorQuery getSystemErrorQuery()
    {
        return new SystemErrorQuery();
    }

    /** The backup errors of the server log, for the error report */
    public BackupErrorQuery getBackupErrorQuery()
    {
        return new BackupErrorQuery();
    }

    /** Writes the debug state of the user list to the log */
    public void logDebugInfo()
    {
        ServerContext.getLogger().logDebug("[UserManager] users: " + ServerContext.getUserListCache().getUserKeys(), "", "");
    }

    // ---- backup set data

    /** The index of a backup set: &lt;user base&gt;/db/BackupSet/&lt;set id&gt;.bdb */
    public KeyValueStore openBackupSetIndex(UserProfile user, String backupSetId, boolean replace)
    {
        File dir = new File(new File(user.getBaseDir(), "db"), "BackupSet");
        return KeyValueStore.openWithOptions(dir, backupSetId, BdbKey.class, Row.class, replace, true);
    }

    /** The schedule with this name of a backup set, or null */
    public Schedule getSchedule(UserRecord user, String backupSetId, String scheduleName)
    {
        BackupSet bs = user.getBackupSet(backupSetId);
        if (bs == null)
            return null;
        ArrayList[] lists = { bs.getDailySchedules(), bs.getWeeklySchedules(), bs.getMonthlySchedules(), bs.getCustomSchedules() };
        for (int i = 0; i < lists.length; i++)
            for (Iterator j = lists[i].iterator(); j.hasNext();)
            {
                Schedule s = (Schedule) j.next();
                if (s.getName().equals(scheduleName))
                    return s;
            }
        return null;
    }

    /**
     * Gives a new backup set the settings of the default set of its type (kept by the system's
     * default profile), for the client's platform.
     */
    public void applyDefaultSettings(BackupSet bs, String sourceOS)
    {
        UserRecord defaults = ServerContext.getUserRecord("");
        BackupSet d = defaults == null ? null : defaults.findBackupSetByType(bs.getType());
        if (d != null && d != bs)
        {
            String id = bs.getId();
            String name = bs.getName();
            bs.mergeFrom(d);
            bs.setId(id);
            bs.setName(name);
        }
        if (sourceOS != null && sourceOS.length() > 0)
            bs.setPlatform(sourceOS);
    }

    /** A VMware set starts with changed block tracking on */
    public void applyVmwareDefaults(BackupSet bs)
    {
        bs.setVmwareAutoEnableCbt(true);
    }

    // ---- admin pages and API

    /** The user, read again from its Profile.xml with reload */
    public UserRecord findUser(String loginName, boolean reload, String owner)
    {
        return loadUser(loginName, reload, owner);
    }

    public boolean isExcluded(UserProfile user)
    {
        return isHidden(user.getLoginName());
    }

    public boolean isHidden(UserProfile user)
    {
        return isHidden(user.getLoginName());
    }

    /**
     * Sets the MS Exchange quota of the user (when the module is on) and saves it.
     */
    public void updateMsExchangeQuota(UserRecord user, long quota, String loginName, String owner, boolean enabled) throws UserApiException
    {
        if (!enabled)
            return;
        user.setExchangeQuota(quota);
        user.save();
    }

    public void loadStorageStat(UserProfile user, ShowUserStorageStatForm form, String yearMonth)
    {
        fillStorageStat(user, form, yearMonth);
    }

    /**
     * The storage of a user for a month (yyyy-MM or yyyyMM): the server keeps no daily history, so
     * the month that is running gets one entry, today's, read from the sizes of the user's folders
     * (data = the Current folders of its backup sets, retained = the versions in the job folders);
     * another month has none. Average, minimum, maximum and total are that entry.
     */
    public void fillStorageStat(UserProfile user, ShowUserStorageStatForm form, String yearMonth)
    {
        form.setYearMonth(yearMonth);
        ArrayList stats = new ArrayList();
        Date now = new Date();
        String ym = yearMonth == null ? "" : yearMonth.replace("-", "");
        if (ym.equals(new SimpleDateFormat("yyyyMM").format(now)))
        {
            long[] data = new long[2];
            long[] retain = new long[2];
            for (Iterator i = user.getBackupSets().iterator(); i.hasNext();)
            {
                File[] jobs = new File(FileIndexService.getDataHome(user.getBaseDir()), ((BackupSet) i.next()).getId()).listFiles();
                for (int j = 0; jobs != null && j < jobs.length; j++)
                    if (BackupFileIndex.CURRENT.equals(jobs[j].getName()))
                        addSizes(jobs[j], data);
                    else if (jobs[j].getName().matches("\\d{4}(-\\d{2}){5}"))
                        addSizes(jobs[j], retain);
            }
            StorageStatBean bean = new StorageStatBean(new SimpleDateFormat("yyyy-MM-dd").format(now), ByteSizeFormatter.format(data[1]),
                String.valueOf(data[1]), String.valueOf(data[0]), ByteSizeFormatter.format(retain[1]), String.valueOf(retain[1]),
                String.valueOf(retain[0]), ByteSizeFormatter.format(0), "0", "0", ByteSizeFormatter.format(data[1] + retain[1]),
                String.valueOf(data[1] + retain[1]), String.valueOf(data[0] + retain[0]));
            stats.add(bean);
            form.setAverageStorage(bean);
            form.setMininumStorage(bean);
            form.setMaxinumStorage(bean);
            form.setTotalStorage(bean);
        }
        form.setStats(stats);
    }

    /** Adds the number of files (count[0]) and their bytes (count[1]) under the folder */
    private static void addSizes(File dir, long[] count)
    {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            if (files[i].isDirectory())
                addSizes(files[i], count);
            else
            {
                count[0]++;
                count[1] += files[i].length();
            }
        }
    }

    /** A user is online while a backup job of one of its sets is running */
    public boolean isOnline(String loginName)
    {
        UserAccount user = find(loginName, null);
        for (Iterator i = user == null ? Collections.EMPTY_LIST.iterator() : user.getBackupSets().iterator(); i.hasNext();)
            if (Util.isBackupJobRunning(user, ((BackupSet) i.next()).getId()))
                return true;
        return false;
    }

    /**
     * Refuses a user that another server is about to serve (&lt;User LoginName Protocol Host Port/&gt;)
     * when it is a user here: DuplicatedUserException with this server's address, or
     * SelfCheckDuplicatedUserException when the asking server is this one.
     */
    public void verifyUser(java.util.Map request) throws UserApiException
    {
        String login = (String) request.get("LoginName");
        if (login == null || login.length() == 0)
            throw new UserApiException("[Error] Parameter LoginName is null/empty!");
        if (find(login, null) == null)
            return;
        String[] address = ServerContext.getServerConfig().getHostName().split(":");
        long port = address.length > 1 ? Long.parseLong(address[1]) : 80;
        if (address[0].equalsIgnoreCase((String) request.get("Host")) && String.valueOf(port).equals(request.get("Port")))
            throw new SelfCheckDuplicatedUserException(login, "http", address[0], port);
        throw new DuplicatedUserException(login, "http", address[0], port);
    }


    // ---- restore jobs: what the restore client downloads, from its first file to endRestore

    /** The running restore jobs by user and id: login name, address, files and bytes sent */
    private final java.util.Map restoreJobs = new java.util.HashMap();

    private static String restoreJobKey(String loginName, String restoreJobId)
    {
        return loginName.toLowerCase() + "/" + restoreJobId;
    }

    /** Notes a restore job at its first download (again for each file: the first call counts) */
    public synchronized void registerRestoreJob(String loginName, String restoreJobId, String remoteAddr, String site)
    {
        if (!restoreJobs.containsKey(restoreJobKey(loginName, restoreJobId)))
            restoreJobs.put(restoreJobKey(loginName, restoreJobId), new Object[] {loginName, remoteAddr, new long[2]});
    }

    public synchronized void addRestoredBytes(String loginName, String restoreJobId, long bytes, String remoteAddr, String site)
    {
        Object[] job = (Object[]) restoreJobs.get(restoreJobKey(loginName, restoreJobId));
        if (job != null)
        {
            ((long[]) job[2])[0]++;
            ((long[]) job[2])[1] += bytes;
        }
    }

    public void logRestoredFile(UserRecord user, long startTime, long endTime, String path, String backupSetId, String restoreJobId,
        String storedFile, String remoteAddr, long bytes, long expectedBytes)
    {
        ServerContext.getLogger().logDetail("Restored " + path + " of backup set " + backupSetId + " (" + bytes + " of " + expectedBytes
            + " bytes, " + (endTime - startTime) + " ms) in restore job " + restoreJobId + " from " + remoteAddr, user.getLoginName(), "");
    }

    /** Logs and records (RestoreJobResult) the files and bytes the restore job downloaded */
    public synchronized void recordRestoreJob(UserProfile user, String restoreJobId, String remoteAddr)
    {
        Object[] job = (Object[]) restoreJobs.get(restoreJobKey(user.getLoginName(), restoreJobId));
        long[] counts = job == null ? new long[2] : (long[]) job[2];
        ServerContext.getLogger().logInfo("Restore job " + restoreJobId + " from " + remoteAddr + " ended: " + counts[0] + " files, "
            + counts[1] + " bytes", user.getLoginName(), "");
        RestoreJobResult.write(user, restoreJobId, counts[0], counts[1], remoteAddr);
    }

    /** Ends the user's restore job (and starts its report mail) */
    public synchronized void verifyRestoreJob(String loginName, String restoreJobId, String remoteAddr, String site) throws java.io.IOException
    {
        restoreJobs.remove(restoreJobKey(loginName, restoreJobId));
        final String endedLogin = loginName, endedJob = restoreJobId;
        new Thread(new Runnable()
        {
            public void run()
            {
                ReportThreadLauncher.runRestoreJobReport(endedLogin, endedJob);
            }
        }, "[Thread][ERS][RestoreJobReport]").start();
    }

    public void endRestore(UserRecord user, String restoreJobId, String remoteAddr)
    {
        recordRestoreJob(user, restoreJobId, remoteAddr);
    }

    public void logRestoreEnd(String loginName, String restoreJobId, String remoteAddr, String site) throws java.io.IOException
    {
        verifyRestoreJob(loginName, restoreJobId, remoteAddr, site);
    }

    // ---- group policy record of a backup user (the upload handlers' group quota check)

    /**
     * The user as the group policies see it: a record with the shared quota policy of a policy
     * group applied to one of the user's user groups, or null when the user is in no user group.
     */
    public com.ixdaria.config.User getParentUser(String loginName)
    {
        GroupPolicyManager gpm = AppContext.getGroupPolicyManager();
        com.ixdaria.config.User found = null;
        for (Iterator i = gpm.listUserGroups(null).iterator(); i.hasNext();)
        {
            com.ixdaria.config.UserGroup ug = (com.ixdaria.config.UserGroup) i.next();
            if (ug.getUserByLoginName(loginName) == null)
                continue;
            if (found == null)
                found = new com.ixdaria.config.User(loginName, loginName);
            for (Iterator j = gpm.getPolicyGroupsOf(ug.getId()).iterator(); j.hasNext();)
            {
                com.ixdaria.config.SharedQuotaPolicy sqp = ((com.ixdaria.config.PolicyGroup) j.next()).getSharedQuotaPolicy();
                if (sqp != null)
                    found.setSharedQuotaPolicy(sqp);
            }
        }
        return found;
    }

    public com.ixdaria.config.User getUser(String loginName)
    {
        return getParentUser(loginName);
    }

    // ---- the start of a restore job (restore/obm51 and obm55 startRestore)

    /** Notes the restore job once the list of its files is sent */
    public void recordRestore(UserRecord user, String restoreJobId, String remoteAddr, String backupSetId)
    {
        registerRestoreJob(user.getLoginName(), restoreJobId, remoteAddr, "");
    }

    public void updateRestoreInfo(UserRecord user, String restoreJobId, String remoteAddr, String backupSetId)
    {
        recordRestore(user, restoreJobId, remoteAddr, backupSetId);
    }
}
