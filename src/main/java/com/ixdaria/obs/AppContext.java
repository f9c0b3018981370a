package com.ixdaria.obs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * The service locator of the backup server. It builds the services from the settings under
 * catalina.base/conf the first time it is used and hands them out. 002 calls it ServerContext,
 * which extends this class and so shares every getter. As the listener of the /obs web app it
 * builds them when the app starts and marks the server stopping when the app stops.
 */
public class AppContext implements ServletContextListener
{
    public static final String DATE_FORMAT = "yyyy-MM-dd-HH-mm-ss";

    public static final String SYSTEM_LOGIN_NAME = "system";

    public static final String POLICY_LOGIN_NAME = "policy";

    /** The default profile of the ACB client type (SYSTEM_LOGIN_NAME is the OBM one) */
    public static final String ACB_SYSTEM_LOGIN_NAME = SYSTEM_LOGIN_NAME + ".acb";

    public static String snapshotPrefix = "snapshot-";

    public static File tempDir;

    private static long startTime = System.currentTimeMillis();

    private static File baseDir;

    private static File confDir;

    private static File logDir;

    private static ServerConfig serverConfig;

    private static ServerLogger logger;

    private static ServerLogger auditLog;

    private static ServerLogger errorLog;

    private static ApiLogger apiLogger;

    private static SystemUserManager systemUserManager;

    private static AccessControl accessControl;

    private static UserLockManager userLockManager;

    private static AccountManager accountManager;

    private static ReportLockManager reportLockManager;

    private static FeatureFlags featureFlags = new FeatureFlags();

    private static UserListCache userListCache;

    private static BackupFileManager fileManager;

    private static ServerStatus serverStatus;

    private static String sessionId = "";

    private static List workerThreads = Collections.synchronizedList(new ArrayList());

    private static boolean initialized = false;

    static
    {
        init();
    }

    /**
     * Builds the services from catalina.base (the folder holding conf/ and webapps/).
     */
    public static synchronized void init()
    {
        if (initialized)
            return;
        baseDir = new File(System.getProperty("catalina.base", ".")).getAbsoluteFile();
        confDir = System.getProperty("tc.obs.conf.path") != null ? new File(System.getProperty("tc.obs.conf.path")) : new File(baseDir, "conf");
        confDir.mkdirs();
        logDir = new File(baseDir, "logs");
        tempDir = new File(confDir, "temp");
        tempDir.mkdirs();
        serverStatus = new ServerStatus();
        logger = new ServerLogger(new File(logDir, "system"));
        auditLog = new ServerLogger(new File(logDir, "audit"));
        errorLog = new ServerLogger(new File(logDir, "error"));
        apiLogger = new ApiLogger(new File(logDir, "api"));
        serverConfig = new ServerConfig(com.ixdaria.config.ConfigFileInit.configFile, baseDir);
        systemUserManager = new SystemUserManager(com.ixdaria.config.ConfigFileInit.sysUserXml, serverConfig);
        userLockManager = new UserLockManager();
        accountManager = new AccountManager();
        reportLockManager = new ReportLockManager();
        accessControl = new AccessControl();
        userListCache = new UserListCache(new File(confDir, "users.xml"), serverConfig.getUserHomeDir());
        fileManager = new BackupFileManager();
        initialized = true;
        logger.logInfo("[AppContext.init] Server started with base " + baseDir, "", "");
    }

    public void contextInitialized(ServletContextEvent event)
    {
        init();
        serverStatus.setStopping(false);
    }

    public void contextDestroyed(ServletContextEvent event)
    {
        serverStatus.setStopping(true);
        logger.logInfo("[AppContext] Server stopping", "", "");
    }

    /**
     * Drops the services so that the next init() reads conf/ again (used when a test changes the base).
     */
    public static synchronized void reset()
    {
        initialized = false;
        init();
    }

    // ---- logs

    public static ServerLogger getLogger()
    {
        return logger;
    }

    public static ServerLogger getLog()
    {
        return logger;
    }

    public static ServerLogger getReport()
    {
        return logger;
    }

    public static ServerLogger getAuditLog()
    {
        return auditLog;
    }

    public static ServerLogger getErrorLog()
    {
        return errorLog;
    }

    public static ApiLogger getApiLogger()
    {
        return apiLogger;
    }

    // ---- settings

    public static ServerConfig getServerConfig()
    {
        return serverConfig;
    }

    public static ServerConfig getConfig()
    {
        return serverConfig;
    }

    public static ServerConfig getSystemSettings()
    {
        return serverConfig;
    }

    public static ServerConfig getSettings()
    {
        return serverConfig;
    }

    public static ServerConfig getServerSettings()
    {
        return serverConfig;
    }

    public static LogContextUtil getLogContextUtil()
    {
        return new LogContextUtil();
    }

    public static ServerConfig getSystemConfig()
    {
        return serverConfig;
    }

    public static void saveSettings()
    {
        serverConfig.save();
        getPolicyGroupManager().save();
    }

    public static void saveChanges()
    {
        saveSettings();
    }

    public static void commitChanges()
    {
        saveSettings();
    }

    // ---- users

    public static SystemUserManager getSystemUserManager()
    {
        return systemUserManager;
    }

    public static AccessControl getAccessControl()
    {
        return accessControl;
    }

    public static UserManager getUserManager()
    {
        return fileManager;
    }

    public static BackupFileManager getBackupFileManager()
    {
        return fileManager;
    }

    public static BackupFileManager getFileManager()
    {
        return fileManager;
    }

    public static BackupFileIndex getBackupFileIndex()
    {
        return new BackupFileIndex();
    }

    public static SiteManager getSiteManager()
    {
        return new SiteManager();
    }

    public static SiteManager getRealmManager()
    {
        return new SiteManager();
    }

    public static SiteManager getServerAddressResolver()
    {
        return new SiteManager();
    }

    public static SiteManager getLogContext()
    {
        return new SiteManager();
    }

    public static FileIndexService getFileIndexService()
    {
        return fileIndexService;
    }

    public static UserStore getUserStore()
    {
        return new UserStore();
    }

    public static HomeResolver getHomeResolver()
    {
        return new HomeResolver();
    }

    public static SetIdParser getSetIdParser()
    {
        return new SetIdParser();
    }

    public static ADGroupRegistry getADGroupRegistry()
    {
        return new ADGroupRegistry(serverConfig);
    }

    public static SuspendSettings getSuspendSettings()
    {
        return new SuspendSettings(serverConfig);
    }

    public static TrialSettings getTrialSettings()
    {
        return new TrialSettings(serverConfig);
    }

    /** The quota (bytes) of a new trial user */
    public static long getTrialQuota()
    {
        return serverConfig.getTrialQuota();
    }

    /** The settings that name the user groups of advertisements' redeem codes */
    public static ServerConfig getAdvertisementConfig()
    {
        return serverConfig;
    }

    public static StatisticsManager getStatisticsManager()
    {
        return new StatisticsManager();
    }

    public static QuotaKey getQuotaKey()
    {
        return new QuotaKey();
    }

    public static SharedQuotaManager getSharedQuotaManager()
    {
        return new SharedQuotaManager();
    }

    public static LicenseContext getLicenseContext()
    {
        return new LicenseContext(serverConfig);
    }

    public static UsageCounters getUsageCounters()
    {
        return new UsageCounters(serverConfig);
    }

    public static KeyManager getKeyManager()
    {
        return new KeyManager(serverConfig);
    }

    /**
     * The system's default profile for a client type ("OBM", "ACB", or "" for OBM): the settings new
     * backup sets of that type start from. It is the backup user "system" ("system.acb" for ACB),
     * an empty one until it is saved.
     */
    public static UserRecord getUserRecord(String clientType)
    {
        String login = "ACB".equalsIgnoreCase(clientType) ? ACB_SYSTEM_LOGIN_NAME : SYSTEM_LOGIN_NAME;
        UserRecord r = fileManager.loadUser(login, "");
        if (r == null)
        {
            r = fileManager.createUserByName(login, serverConfig.getUserHomeDir().getPath(), "");
            r.setClientType(clientType == null || clientType.length() == 0 ? "OBM" : clientType.toUpperCase());
        }
        return r;
    }

    public static UserListCache getUserListCache()
    {
        return userListCache;
    }

    // ---- reports

    public static AccountManager getAccountManager()
    {
        return accountManager;
    }

    public static AccountManager getResellerManager()
    {
        return accountManager;
    }

    public static ReportLockManager getReportLockManager()
    {
        return reportLockManager;
    }

    public static FeatureFlags getFeatureFlags()
    {
        return featureFlags;
    }

    public static UserLockManager getUserLockManager()
    {
        return userLockManager;
    }

    public static UserLockManager getUserLocks()
    {
        return userLockManager;
    }

    // ---- server state

    public static ServerStatus getServerStatus()
    {
        return serverStatus;
    }

    public static ServerStatus getServerState()
    {
        return serverStatus;
    }

    public static ServerStatus getServerMonitor()
    {
        return serverStatus;
    }

    public static long getStartTime()
    {
        return startTime;
    }

    /**
     * The session of the system user who logged on last; the user pages check it.
     */
    public static String getSessionId()
    {
        return sessionId;
    }

    public static String getSystemSessionId()
    {
        return sessionId;
    }

    public static void setSessionId(String id)
    {
        sessionId = id == null ? "" : id;
    }

    public static void registerThread(Thread t)
    {
        workerThreads.add(t);
    }

    public static void unregisterThread(Thread t)
    {
        workerThreads.remove(t);
    }

    public static void addWorkerThread(Thread t)
    {
        registerThread(t);
    }

    public static void removeWorkerThread(Thread t)
    {
        unregisterThread(t);
    }

    // ---- folders

    public static File getBaseDir()
    {
        return baseDir;
    }

    public static File getConfDir()
    {
        return confDir;
    }

    public static File getLogDir()
    {
        return logDir;
    }

    public static File getUsageDir()
    {
        File f = new File(confDir, "usage");
        f.mkdirs();
        return f;
    }

    public static File getEnvDir()
    {
        return confDir;
    }

    /**
     * The path of a user's base folder (the folder that holds Profile.xml).
     */
    public static String resolveBaseDir(File profileDir)
    {
        return profileDir.getAbsolutePath();
    }

    // ---- ads (the server's own ad files, under conf/ads)

    private static AdStatistics adStatistics = new AdStatistics();

    public static AdManager getAdManager()
    {
        return new AdManager(new File(confDir, "ads"));
    }

    public static AdStatistics getAdStatistics()
    {
        return adStatistics;
    }

    // ---- user groups and policy groups (conf/groupPolicy.xml)

    private static PolicyGroupManager policyGroupManager;

    public static synchronized PolicyGroupManager getPolicyGroupManager()
    {
        if (policyGroupManager == null || !policyGroupManager.isIn(confDir))
            policyGroupManager = new PolicyGroupManager(new File(confDir, "groupPolicy.xml"));
        return policyGroupManager;
    }

    public static GroupPolicyManager getGroupPolicyManager()
    {
        return getPolicyGroupManager();
    }

    public static GroupPolicyManager getPolicyManager()
    {
        return getPolicyGroupManager();
    }

    /** Drops the group changes not saved. */
    public static void reload(boolean users, boolean systemUsers, boolean policies)
    {
        getPolicyGroupManager().load();
    }

    public static void flushState(boolean users, boolean systemUsers, boolean policies)
    {
        reload(users, systemUsers, policies);
    }

    public static void reloadPolicies()
    {
        reload(false, false, true);
    }

    // ---- the admin pages' and API's user getters

    /** Who is online: UserManager.isOnline */
    public static UserManager getOnlineUserTracker()
    {
        return fileManager;
    }

    /** The users' folders the admin lists: the user store */
    public static UserStore getBackupUserSource()
    {
        return getUserStore();
    }

    /** The owners of backup users by the host name their clients call: AccessControl */
    public static AccessControl getUserResolver()
    {
        return accessControl;
    }

    /** The cpf user records (with their policies) of users and system users */
    public static QuotaKey getUserConfigManager()
    {
        return getQuotaKey();
    }

    public static QuotaKey getUserRepository()
    {
        return getQuotaKey();
    }

    public static ServerConfig getServerInfo()
    {
        return serverConfig;
    }

    public static ServerRegistry getServerRegistry()
    {
        return new ServerRegistry();
    }

    public static ServerRegistry getResourceManager()
    {
        return new ServerRegistry();
    }

    public static ServerRegistry getQuotaPlanStore()
    {
        return new ServerRegistry();
    }

    /** Reads the system users and the backup users again */
    public static void refresh()
    {
        systemUserManager.refresh();
        fileManager.reload();
    }

    /** The admin session that now works on a user's pages */
    public static void refreshSession(String id)
    {
        setSessionId(id);
    }

    /** Drops the users loaded (after a page failed on one) */
    public static void releaseResources()
    {
        fileManager.clearUserCache();
    }

    /** The licence settings (licensee and key) */
    public static LicenseSettings getLicenseSettings()
    {
        return new LicenseSettings(serverConfig);
    }

    public static FunctionAreaSource getFunctionAreaSource()
    {
        return new FunctionAreaSource();
    }


    // ---- backup storage services of the upload handlers

    private static final FileIndexService fileIndexService = new FileIndexService();

    private static final QuotaManager quotaManager = new QuotaManager();

    private static final SessionMonitor sessionMonitor = new SessionMonitor();

    private static final BackupSetLock backupSetLock = new BackupSetLock();

    /** The stored files of the backup sets (the file index under another name) */
    public static FileIndexService getFileService()
    {
        return fileIndexService;
    }

    public static QuotaManager getQuotaManager()
    {
        return quotaManager;
    }

    public static QuotaManager getGroupQuotaManager()
    {
        return quotaManager;
    }

    public static QuotaManager getQuotaCalculator()
    {
        return quotaManager;
    }

    public static SessionMonitor getSessionMonitor()
    {
        return sessionMonitor;
    }

    public static SessionMonitor getActivityMonitor()
    {
        return sessionMonitor;
    }

    public static SessionMonitor getBackupActivityTracker()
    {
        return sessionMonitor;
    }

    public static BackupSetLock getBackupSetLock()
    {
        return backupSetLock;
    }
}
