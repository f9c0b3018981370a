/*
 * Holds one backup user's account in memory: identity and password hashes, account type and
 * status, quota, module switches, usage counters, contacts, directory group ids and the list of
 * backup sets. Many reads are not plain. They consult the license snapshot, suspend settings and
 * shared-quota policies through ServerContext, and they may log, rewrite fields, or suspend or
 * delete the account through the user manager. Backup sets are refreshed from the latest policy
 * sets on read, merged by id and given global filters. compareWith and describeUser turn profiles
 * into Before/After audit lines that writeAudit logs. A small XML layer writes BackupSet elements
 * and reads them back, and parseXml replaces the whole set list from an update document.
 */
package com.ixdaria.obs;

import com.ixdaria.config.DefaultBackupSetPolicy;
import com.ixdaria.config.GlobalFilterPolicy;
import com.ixdaria.config.SharedQuotaPolicy;
import com.ixdaria.config.User;
import com.ixdaria.afc.cxp.SettingException;
import com.ixdaria.afc.util.ByteSizeFormatter;
import com.ixdaria.afc.util.StringCodec;
import com.ixdaria.obs.www.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UserProfile
{
    /**
     * Three update-mode names kept in a public array. The array reference is final, but its
     * entries can still be reassigned by any caller.
     */
    public static final String UPDATE_MODES[] = { "Auto", "Prompt", "Never" };

    /**
     * Read once from ServerContext when the class is initialised, so every profile in the process
     * sees the same value.
     */
    public final static long startTime = ServerContext.getStartTime();

    /** User status */
    private String status;

    /**
     * User's Login ID.
     */
    private String loginName;

    /**
     * User's password hash.
     */
    private String password;

    /**
     * Reset code for resetting password
     */
    private String resetPassword;

    /**
     * User's alias.
     */
    private String alias;

    /**
     * The user's default language.
     */
    private String language;

    /**
     * The user type: PAID or TRIAL.
     */
    private String type;

    /**
     * User's category.
     */
    private String category;

    private String timezone;

    /**
     * Usage totals start at zero in the main constructor and are copied as they are by the copy
     * constructor. getUsedSpace, getReservedSpace and getFreeSpace derive their results from
     * dataSize, archiveSize and overhead.
     */
    protected long fileCount;

    protected long byteCount;

    protected long dataSize;

    protected long deltaSize;

    protected long archiveSize;

    protected long overhead;

    /**
     * Profile creation date
     */
    private Date creationDate;

    /**
     * Profile suspend date
     */
    protected Date suspendDate;

    /**
     * Profile expiry date
     */
    protected Date expiryDate;

    /**
     * The getters and setters of these day counts clamp negative values to zero. A negative value
     * that a subclass writes straight into the protected field still reads as 0.
     */
    protected long trialDays;

    protected long suspendDays;

    protected long lockDays;

    protected long archiveDays;

    private String homeDir;

    private String baseDir;

    /**
     * Maximum disk space in bytes that the user is allowed to use.
     */
    private long quota;

    private String logDir;

    /**
     * Each module switch starts as the literal shown, and its String setter maps null to a
     * literal, so the field is never null. compareUserFields calls equals on these fields directly
     * and relies on that. The getters re-check the license snapshot on every read.
     */
    private String policyBackupSetName = "";

    private String exchangeSetting = "";

    /**
     * Reported by getExchangeQuota only while the exchange switch, read through its checked
     * getter, equals the literal tested there. In every other case that getter reports 0 and
     * leaves this value untouched.
     */
    private long exchangeQuota = 1;

    private String oracleEnabled = "";

    private String lotusDominoEnabled = "";

    private String lotusNotesEnabled = "";

    private String sqlServerEnabled = "";

    private String deltaBlockEnabled = "";

    private String exchangeMailboxEnabled = "";

    private String nasClientEnabled = "";

    private String deltaMergeEnabled = "";

    private String msVmEnabled = "";

    private long msVmQuota = 0;

    private String vmwareEnabled = "";

    private long vmwareQuota = 0;

    /**
     * Set by the public constructor and compared in audits as BANDWIDTH. It is distinct from
     * bandwidth further down, which only setMaxBandwidth writes and getBandwidth reads.
     */
    private long bandwidthLimit = 0;

    /**
     * Reads go through isShadowCopyEnabled, which rewrites this field to false whenever the
     * license snapshot lacks shadow copy support. The value kept here can therefore change during
     * a read.
     */
    private boolean shadowCopy = false;

    private boolean strictAuth = true;

    private boolean strictOwner = true;

    /**
     * Both start at zero in the main constructor. getRetainFile reports retainCount under another
     * name.
     */
    protected int retainCount;

    protected int maxRetain;

    private String customPath;

    private long sequence;

    private long bandwidth;

    private String notesText;

    private long cdpQuota;

    private String cdpPath;

    private boolean quotaEnabled = true;

    private long exchangeMailboxQuota = 0;

    protected String logPath = "";

    /**
     * Their synchronized getters report non-positive values as 0, so the initial 0 and any
     * negative value look the same to callers.
     */
    protected long backupStartTime = 0;

    protected long backupSetTime = 0;

    private String clientType = "";

    private String clientNote = "";

    /**
     * Live activity counters, zeroed by the main constructor. Their synchronized setters store
     * negative input as 0, and the getters lock on the profile object.
     */
    protected long transferCount = 0;

    protected long deltaCount = 0;

    protected long uploadCount = 0;

    protected long retentionCount = 0;

    protected long flushCount = 0;

    protected long syncCount = 0;

    protected long queueCount = 0;

    protected long cdpQueueCount = 0;

    protected long failCount = 0;

    protected long pendingCount = 0;

    protected int maxThreads = 0;

    protected int threadLimit = 0;

    protected long cdpCount = 0;

    protected long offlineCount = 0;

    private boolean dedup = false;

    private boolean cpuBound = false;

    private boolean uploadPermission = false;

    private long offlineDays = 0;

    private long offlineHours = 0;

    private boolean cdpEnabled = false;

    private boolean shadowProtectBareMetal = false;

    private boolean winServer2008BareMetal = false;

    /**
     * A list of backup sets associated with this user.
     */
    private ArrayList backupSets = new ArrayList();

    /**
     * The list of ContactInfo objects of this user profile.
     */
    private ArrayList contacts = new ArrayList();

    /**
     * A list of AD group ids.
     */
    private ArrayList adGroupIds = new ArrayList();

    /**
     * isOwnerLocked compares this value with a literal. suspendExpiredTrial combines that test
     * with suspendPaidDate for PAID accounts, and describeUser writes the value as
     * SUSPEND_PAID_USER.
     */
    private String lockReason = "";

    /**
     * A millisecond instant that suspendExpiredTrial compares with System.currentTimeMillis. It
     * starts at 0, which is earlier than any current time.
     */
    private long suspendPaidDate = 0;

    /**
     * Reset to 0 by suspendProfile. incrementFailedLoginCount adds one with no cap and no locking.
     */
    private int failedLoginCount = 0;

    /**
     * -1 marks the state without a lock. lockProfile stores the current time here and
     * suspendProfile stores -1 again.
     */
    private long lockTime = -1;

    /**
     * Reseller login that owns this user. It feeds getEffectiveLoginName, getUserKey, getDirName
     * and the owner-included name passed to every log call. The field is public, so callers can
     * change it without going through setOwner.
     */
    public String owner = "";

    /**
     * Unlike the other switches, this one has no license check. getEnableMySQL returns it
     * directly, and setMySqlEnabled maps null to a literal.
     */
    private String mySqlEnabled = "";

    /**
     * The settings from here down are kept only on this object. The copy constructor does not copy
     * them and compareUserFields does not compare them.
     */
    private boolean autoCreate = false;

    private boolean postProcess = false;

    private long retention = 0;

    private long purge = 0;

    private long retentionPeriod = 0;

    private boolean extendedOsqlDump = false;

    private boolean extendedOracleRman = false;

    private boolean extendedMsExchange = false;

    private String enableAccess = "Y";

    //
    //  Constructors
    //

    public UserProfile()
    {
    }

    /**
     * Copy constructor
     */
    public UserProfile(UserProfile profile)
    {
        // Copies field by field. Dates, strings and the elements of the lists are shared with the
        // source. Fields not assigned here, such as dedup, cpuBound, mySqlEnabled, autoCreate, the
        // retention settings and enableAccess, keep their initial values in the copy.
        loginName = profile.loginName;
        password = profile.password;
        resetPassword = profile.resetPassword;
        alias = profile.alias;
        language = profile.language;
        category = profile.category;
        timezone = profile.timezone;

        type = profile.type;
        status = profile.status;
        creationDate = profile.creationDate;
        suspendDate = profile.suspendDate;
        expiryDate = profile.expiryDate;

        trialDays = profile.trialDays;
        suspendDays = profile.suspendDays;
        lockDays = profile.lockDays;
        archiveDays = profile.archiveDays;

        fileCount = profile.fileCount;
        byteCount = profile.byteCount;
        dataSize = profile.dataSize;
        deltaSize = profile.deltaSize;
        archiveSize = profile.archiveSize;
        overhead = profile.overhead;

        homeDir = profile.homeDir;
        baseDir = profile.baseDir;
        quota = profile.quota;
        logDir = profile.logDir;

        customPath = profile.customPath;

        maxRetain = profile.maxRetain;
        sequence = profile.sequence;
        retainCount = profile.retainCount;

        // Fresh ArrayList shells, so adding or removing sets or contacts on the copy leaves the
        // source's lists unchanged. The BackupSet and ContactInfo objects inside are still shared,
        // so a change made in place to one of them shows up in both profiles.
        backupSets = new ArrayList(profile.backupSets);
        contacts = new ArrayList(profile.contacts);
        adGroupIds = new ArrayList(profile.adGroupIds);

        sequence = profile.sequence;

        bandwidth = profile.bandwidth;

        policyBackupSetName = profile.policyBackupSetName;
        sqlServerEnabled = profile.sqlServerEnabled;
        exchangeSetting = profile.exchangeSetting;
        exchangeQuota = profile.exchangeQuota;
        oracleEnabled = profile.oracleEnabled;
        lotusDominoEnabled = profile.lotusDominoEnabled;
        lotusNotesEnabled = profile.lotusNotesEnabled;
        deltaBlockEnabled = profile.deltaBlockEnabled;
        nasClientEnabled = profile.nasClientEnabled;
        deltaMergeEnabled = profile.deltaMergeEnabled;

        shadowCopy = profile.shadowCopy;
        strictOwner = profile.strictOwner;
        strictAuth = profile.strictAuth;
        bandwidthLimit = profile.bandwidthLimit;

        notesText = profile.notesText;

        cdpQuota = profile.cdpQuota;
        quotaEnabled = profile.quotaEnabled;
        cdpPath = profile.cdpPath;

        exchangeMailboxEnabled = profile.exchangeMailboxEnabled;
        exchangeMailboxQuota = profile.exchangeMailboxQuota;

        logPath = profile.logPath;
        backupStartTime = profile.backupStartTime;
        backupSetTime = profile.backupSetTime;

        clientType = profile.clientType;
        clientNote = profile.clientNote;

        // This replaces the list copied above with the source's own list object. From here on both
        // profiles hold the same adGroupIds list.
        adGroupIds = profile.adGroupIds;

        transferCount = profile.transferCount;
        uploadCount = profile.uploadCount;
        deltaCount = profile.deltaCount;
        retentionCount = profile.retentionCount;
        flushCount = profile.flushCount;
        syncCount = profile.syncCount;
        queueCount = profile.queueCount;
        cdpQueueCount = profile.cdpQueueCount;
        failCount = profile.failCount;
        pendingCount = profile.pendingCount;
        maxThreads = profile.maxThreads;
        threadLimit = profile.threadLimit;
        cdpCount = profile.cdpCount;
        offlineCount = profile.offlineCount;

        uploadPermission = profile.uploadPermission;

        offlineDays = profile.offlineDays;
        offlineHours = profile.offlineHours;

        cdpEnabled = profile.cdpEnabled;

        shadowProtectBareMetal = profile.shadowProtectBareMetal;
        winServer2008BareMetal = profile.winServer2008BareMetal;

        msVmEnabled = profile.msVmEnabled;
        msVmQuota = profile.msVmQuota;

        vmwareEnabled = profile.vmwareEnabled;
        vmwareQuota = profile.vmwareQuota;

        lockReason = profile.lockReason;
        suspendPaidDate = profile.suspendPaidDate;
        failedLoginCount = profile.failedLoginCount;
        lockTime = profile.lockTime;

        owner = profile.owner;
    }

    /**
     * Builds an otherwise empty profile whose baseDir comes from ServerContext.resolveBaseDir. The
     * login name stays null, so equals must not be called on this object until a name is set.
     */
    public UserProfile(File profileDir)
    {
        this.baseDir = ServerContext.resolveBaseDir(profileDir);
    }

    public UserProfile(String loginName, String password, String alias, String language, String type, String category, String homeDir, String baseDir, long quota, long bandwidthLimit)
    {
        // New accounts get status ENABLE, the current time as creation date, no suspend or expiry
        // date, quota checking on, zero failed logins and lock time -1. The remaining literal
        // arguments fill the other positions of the private constructor.
        this(loginName, password, alias, language, type, "ENABLE", "", category, new Date(), null, null, 0, 0, 0, homeDir, baseDir, quota, 131072L, "C:\\Temp\\",
                "Auto", "ALL", "", bandwidthLimit, "", 0, true, 0, 0, "", "", "", false, 0, 0, 0, -1);
    }

    /**
     * The main constructor. The transient counters are reset to zero.
     */
    private UserProfile(String loginName, String password, String alias, String language, String type, String status, String category, String timezone,
            Date creationDate, Date suspendDate, Date expiryDate, long trialDays, long archiveSize, long suspendDays, String homeDir, String baseDir, long quota,
            long logSize, String tempDir, String logDir, String customPath, String resetPassword, long bandwidthLimit, String notesText, long cdpQuota,
            boolean quotaEnabled, long backupStartTime, long backupSetTime, String clientType, String clientNote, String unusedText, boolean uploadPermission,
            long offlineDays, long offlineHours, int failedLoginCount, long lockTime)
    {
        this.loginName = loginName;
        this.password = password;
        this.resetPassword = resetPassword;
        this.alias = alias;
        this.language = language;
        this.type = type;
        this.status = status;
        this.category = category;
        this.timezone = timezone;

        this.creationDate = creationDate;
        this.suspendDate = suspendDate;
        this.expiryDate = expiryDate;

        this.trialDays = trialDays;
        this.archiveSize = archiveSize;
        this.suspendDays = suspendDays;

        // Usage totals and the activity counters below always start at zero here. That includes
        // archiveSize, so the archiveSize assigned from the argument above does not last.
        this.byteCount = 0;
        this.fileCount = 0;
        this.deltaSize = 0;
        this.dataSize = 0;
        this.overhead = 0;
        this.archiveSize = 0;

        maxRetain = 0;
        retainCount = 0;
        sequence = 0;

        this.homeDir = homeDir;
        this.baseDir = baseDir;
        this.quota = quota;

        this.logDir = logDir;

        this.customPath = customPath;

        this.bandwidthLimit = bandwidthLimit;

        this.notesText = notesText;

        this.cdpQuota = cdpQuota;

        this.quotaEnabled = quotaEnabled;

        this.backupStartTime = backupStartTime;
        this.backupSetTime = backupSetTime;
        this.clientType = clientType;
        this.clientNote = clientNote;

        this.transferCount = 0;
        this.deltaCount = 0;
        this.uploadCount = 0;
        this.retentionCount = 0;
        this.flushCount = 0;
        this.syncCount = 0;
        this.queueCount = 0;
        this.cdpQueueCount = 0;
        this.failCount = 0;
        this.pendingCount = 0;
        this.maxThreads = 0;
        this.threadLimit = 0;
        this.cdpCount = 0;
        this.offlineCount = 0;

        this.uploadPermission = uploadPermission;

        this.offlineDays = offlineDays;
        this.offlineHours = offlineHours;
        this.failedLoginCount = failedLoginCount;
        this.lockTime = lockTime;
    } // end of constructor

    /**
     * Returns true when the two profiles have the same login name.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Identity is the login name alone, so two profiles of different owners with the same
        // login name are equal. loginName must be non-null on this side, or the call throws
        // NullPointerException.
        if(obj != null && obj instanceof UserProfile)
        {
            UserProfile obProfile = (UserProfile) obj;
            return loginName.equals(obProfile.getLoginName());
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Consistent with equals: profiles with the same login name get the same hash, and a null
        // name hashes to 0.
        return loginName == null ? 0 : loginName.hashCode();
    }

    public String getDisplayNameOf()
    {
        return StringEncoder.encode(loginName);
    }

    public String getDisplayName()
    {
        // Passes the result of getDisplayNameOf, which is already encoded, through
        // StringEncoder.encode a second time.
        return StringEncoder.encode(getDisplayNameOf());
    }

    public String getLoginName()
    {
        return loginName;
    }

    public void setLoginName(String loginName)
    {
        this.loginName = loginName;
    }

    public String getPasswordHash()
    {
        return password;
    }

    public void setPasswordHash(String passwordHash)
    {
        password = passwordHash;
    }

    public String getResetPasswordHash()
    {
        return resetPassword;
    }

    public void setResetPasswordHash(String resetPasswordCodeHash)
    {
        resetPassword = resetPasswordCodeHash;
    }

    public String getResetPassword()
    {
        // The field holds the StringCodec-encoded form that setResetPassword stores. This getter
        // decodes it, while getResetPasswordHash returns the stored form unchanged.
        return StringCodec.decode(resetPassword);
    }

    public void setResetPassword(String resetPassword)
    {
        this.resetPassword = StringCodec.encode(resetPassword);
    }

    public String getAlias()
    {
        return this.alias;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public String getBaseDir()
    {
        return baseDir;
    }

    public void setBaseDir(String baseDir)
    {
        this.baseDir = baseDir;
    }

    // methods for maintain Quota

    public long resolveQuota(Collection sharedQuota)
    {
        // Order matters here. The shared policy may replace quota, then the trial step caps it at
        // the license maximum and the free-trial limit. Only after that may applyUserQuotaLimit
        // suspend or delete an expired trial, and it reads the capped quota. Each call overwrites
        // the stored quota field.
        applySharedQuotaPolicy(sharedQuota);

        applyTrialQuota();

        applyUserQuotaLimit();

        return quota;
    }

    /**
     * Resolve user quota. Applies the shared quota policy and the trial quota check if "applyQuotaOptions" is true.
     * 
     * @param applyQuotaOptions
     *            "true" will check for shared quota and trial quota. "false" will bypass.
     * @param sharedQuota
     *            Collection of User in shared quota
     */
    public long resolveQuota(boolean applyQuotaOptions, Collection sharedQuota)
    {
        // With false nothing is recomputed and the stored quota comes back unchanged.
        // compareUserFields and describeUser rely on this to read quota without changing it or
        // touching the account.
        if(applyQuotaOptions)
        {
            applySharedQuotaPolicy(sharedQuota);

            applyTrialQuota();
        }
        return quota;
    } // public long resolveQuota(boolean, Collection)

    private void applySharedQuotaPolicy(Collection sharedQuota)
    {
        SharedQuotaPolicy sp;
        // A non-empty collection is searched for the policy of this user's effective login name. A
        // null or empty collection falls back to the manager's own lookup by that name.
        if(sharedQuota != null && sharedQuota.size() != 0)
        {
            // obtain shared quota from "sharedQuota"
            sp = (SharedQuotaPolicy) ServerContext.getSharedQuotaManager().findPolicy(sharedQuota, getEffectiveLoginName());
        }
        else
        {
            sp = ServerContext.getSharedQuotaManager().getPolicy(getEffectiveLoginName());
        }

        if(sp != null && sp.isEnabled())
        {
            // The multiplications run before the division, so a percentage is applied to the full
            // byte count rather than to a truncated figure. Example: quota 10 and percentage 50
            // give 10 × 1073741824 × 50 / 100 = 5368709120 bytes. A missing or disabled policy
            // leaves quota as it was.
            quota = sp.getQuota() * 1024L * 1024L * 1024L * sp.getPercentage() / 100L;
        }
    } // private void applySharedQuotaPolicy(Collection)

    public void applyUserQuotaLimit()
    {
        // Chooses the grace period: auto-delete days when auto-delete is on, otherwise
        // auto-suspend days. With neither setting on, the method returns before any trial check.
        // Example: auto-delete off and auto-suspend at 14 days lead to disableExpiredTrial(14).
        SuspendSettings suspenSetting = ServerContext.getSuspendSettings();
        int days = -1;
        int gracePeriod;

        if(suspenSetting.isAutoDeleteEnabled())
        {
            gracePeriod = suspenSetting.getAutoDeleteDays();
        }
        else
        {
            if(!suspenSetting.isAutoSuspendEnabled())
            {
                return;
            }
            gracePeriod = suspenSetting.getAutoSuspendDays();
        }

        // In debug mode the chosen settings are logged, except for the policy and system logins.
        // That logging has no effect on the outcome.
        if(DebugConfig.DEBUG_ENABLED)
        {
            String message = "" + Boolean.toString(suspenSetting.isAutoDeleteEnabled()) + " Suspend user = "
                    + Boolean.toString(suspenSetting.isAutoSuspendEnabled()) + " and Inactive days = " + Integer.toString(gracePeriod);
            // The access-control instance returned by this call is discarded. The owner-included
            // name comes from a static helper on AccessControl, and the same pattern repeats
            // throughout the class.
            ServerContext.getAccessControl();
            String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);

            if(!loginName.equals(ServerContext.POLICY_LOGIN_NAME) && !loginName.equals(ServerContext.SYSTEM_LOGIN_NAME))
            {
                ServerContext.getReport().logMessage(message, ownerIncluded, "");
            }
        } // if (DebugConfig.DEBUG_ENABLED)

        disableExpiredTrial(gracePeriod);
    } // public void applyUserQuotaLimit()

    public void applyTrialQuota()
    {
        try
        {
            SuspendSettings suspenSetting = ServerContext.getSuspendSettings();

            // Limit the quota to the maximum quota of the server
            UsageSnapshot snapshot = ServerContext.getLicenseContext().getSnapshot();
            // The license maximum caps quota for every account type, unless the maximum equals the
            // fixed constant compared here, in which case no cap applies. Example: quota 200 GB
            // against a license maximum of 100 GB sets quota to that maximum and logs the
            // formatted size.
            if(snapshot.getMaxQuota() != 68718428160L && snapshot.getMaxQuota() < quota)
            {
                String msg = "";

                msg = MessageFormat.format(" Maximum Quota exceeded. Using maximum quota of {0}.", ByteSizeFormatter.format(snapshot.getMaxQuota()));

                ServerContext.getAccessControl();
                String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
                ServerContext.getReport().logMessage(msg, ownerIncluded, "");

                quota = snapshot.getMaxQuota();
            }

            // Trial accounts only. Once the creation time plus the auto-delete grace period has
            // passed, quota may be cut to the free-quota limit; the grace is 0 when auto-delete is
            // off. getCreationDate must not return null here.
            if("TRIAL".equals(getType()))
            {
                long currentTime = System.currentTimeMillis();
                long creationTime = getCreationDate().getTime();
                long gracePeriod = 0;
                if(suspenSetting.isAutoDeleteEnabled())
                {
                    gracePeriod = 24 * 60 * 60 * 1000L * suspenSetting.getAutoDeleteDays();
                }

                if(creationTime + gracePeriod < currentTime)
                {
                    long freeQuotaLimit = SystemContext.getSuspendSettings().getFreeQuotaLimit();

                    // The cut applies only when the license model name does not begin with the
                    // fixed ten-character prefix compared here, auto-delete is on, and quota
                    // exceeds the limit. regionMatches returns false for a model name shorter than
                    // ten characters, so such a name counts as not matching the prefix.
                    if(!"ClearMedia".regionMatches(0, ServerContext.getLicenseContext().getModelName(), 0, 10) && suspenSetting.isAutoDeleteEnabled()
                            && quota > freeQuotaLimit)
                    {
                        quota = freeQuotaLimit;
                    }
                }
            }
        }
        catch(ProfileException e)
        {
            // Only ProfileException is caught here. Quota keeps whatever value the steps before
            // the failure gave it, and the error is logged under the owner-included name.
            String msg = ReportConstants.TRIAL_QUOTA_ERROR;
            ServerContext.getAccessControl();
            String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
            ServerContext.getReport().logError(msg, e, ownerIncluded, "");
        }
    } // public void applyTrialQuota()

    public void disableExpiredTrial(int inActiveDays)
    {
        // A negative day count turns the check off entirely, before any clock read or user-manager
        // lookup.
        if(inActiveDays < 0)
        {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // The cut-off instant: a trial created before now minus the grace days is overdue.
        // Example: with 30 days and a profile created 40 days ago, creationTime is earlier than
        // onDisableDate, so the checks below run.
        long onDisableDate = currentTime - 24 * 60 * 60 * 1000L * inActiveDays;
        // One year is taken as 365 days. It is used only by the model-name exemption below.
        long aYearAgo = currentTime - 1000 * 60 * 60 * 24 * 365L;

        UserManager um = ServerContext.getUserManager();
        try
        {
            // Non-trial accounts return here, so paid users are never suspended or deleted by this
            // method.
            if(!"TRIAL".equals(getType()))
            {
                return; // not a trial user
            }

            long creationTime = getCreationDate().getTime();
            if(onDisableDate < creationTime)
            {
                return; // within grace period
            }

            // Exemption for licenses whose model name starts with the fixed prefix. Trials with
            // quota of at most 1 GiB (1073741824 bytes) that were created less than 365 days ago
            // are left alone.
            if("ClearMedia".regionMatches(0, ServerContext.getLicenseContext().getModelName(), 0, 10) && quota <= 1 * 1024 * 1024 * 1024L && aYearAgo < creationTime)
            {
                return; // under 1GB quota and created within the last year
            }

            SuspendSettings suspenSetting = ServerContext.getSuspendSettings();

            // Auto-delete takes precedence over auto-suspend, and suspension is skipped when the
            // status already reads SUSPENDED. Both actions go through the user manager by login
            // and owner, not through this object, so this profile's fields do not change here.
            if(suspenSetting.isAutoDeleteEnabled())
            {
                um.deleteUser(getLoginName(), getOwner());
            }
            else if(suspenSetting.isAutoSuspendEnabled() && !getStatus(false).equals("SUSPENDED"))
            {
                um.suspendUser(getLoginName(), getOwner());
            }
        } //try
        catch(Exception e)
        {
            // Any exception, including a null creation date, is logged with this tag and the
            // account stays as it was.
            String msg = "[Profile.disable]";
            ServerContext.getAccessControl();
            String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
            ServerContext.getReport().logError(msg, e, ownerIncluded, "");
        }
    } // public void disableExpiredTrial(int)

    /**
     * Changes status on this object directly. Unlike disableExpiredTrial, it never calls the user
     * manager, so persisting the new status is left to the caller.
     */
    public void suspendExpiredTrial()
    {
        SuspendSettings suspenSetting = ServerContext.getSuspendSettings();

        long currentTime = System.currentTimeMillis();

        if("TRIAL".equals(getType()) && suspenSetting.isAutoSuspendEnabled())
        {
            long creationTime = getCreationDate().getTime();
            long gracePeriod = 0;
            // The grace period always equals the auto-suspend days, because the outer test already
            // requires auto-suspend. Example: 14 days and a profile created 15 days ago lead to
            // suspension.
            if(suspenSetting.isAutoSuspendEnabled())
            {
                gracePeriod = 24 * 60 * 60 * 1000L * suspenSetting.getAutoSuspendDays();
            }

            if(creationTime + gracePeriod < currentTime)
            {
                status = "SUSPENDED";

                // suspendProfile also clears the failed-login count and the lock time.
                suspendProfile(status);
            }
        }
        // PAID accounts are suspended when isOwnerLocked holds and the stored suspendPaidDate
        // instant has passed. That field defaults to 0, so a value never set counts as passed.
        if("PAID".equals(getType()) && isOwnerLocked())
        {
            if(getSuspendPaidDate() < currentTime)
            {
                status = "SUSPENDED";

                suspendProfile(status);
            }
        }
    }

    public boolean isTrialExpired()
    {
        if("TRIAL".equals(getType()))
        {
            SuspendSettings suspenSetting = ServerContext.getSuspendSettings();

            long currentTime = System.currentTimeMillis();
            long creationTime = getCreationDate().getTime();
            long gracePeriod = 0;
            // Same grace choice as applyUserQuotaLimit: delete days first, then suspend days. With
            // neither setting on, the grace is 0, so any trial created before now counts as
            // expired. Example: auto-delete at 7 days and creation 8 days ago give true. No status
            // is changed.
            if(suspenSetting.isAutoDeleteEnabled())
            {
                gracePeriod = 24 * 60 * 60 * 1000L * suspenSetting.getAutoDeleteDays();
            }
            else if(suspenSetting.isAutoSuspendEnabled())
            {
                gracePeriod = 24 * 60 * 60 * 1000L * suspenSetting.getAutoSuspendDays();
            }

            if(creationTime + gracePeriod < currentTime)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the remark.
     **/
    public String getRemark()
    {
        // Stored in logPath. getNotes reads it under another name.
        return logPath;
    }

    /**
     * Sets the remark.
     **/
    public void setRemark(String r)
    {
        this.logPath = r;
    }

    public void setQuota(long q)
    {
        quota = q;
    }

    public Date getSuspendDate()
    {
        return suspendDate;
    }

    public void setSuspendDate(Date j)
    {
        this.suspendDate = j;
    }

    public Date getCreationDate()
    {
        return creationDate;
    }

    public void setCreationDate(Date date)
    {
        this.creationDate = date;
    }

    public long getTrialDays()
    {
        // Negative stored values read as 0 here, matching the clamping done by the setter below.
        return (trialDays > 0 ? trialDays : 0);
    }

    public void setTrialDays(long days)
    {
        trialDays = days > 0 ? days : 0;
    }

    public long getLockDays()
    {
        return (lockDays > 0 ? lockDays : 0);
    }

    public void setLockDays(long days)
    {
        lockDays = days > 0 ? days : 0;
    }

    public long getSuspendDays()
    {
        return (suspendDays > 0 ? suspendDays : 0);
    }

    public void setSuspendDays(long days)
    {
        suspendDays = days > 0 ? days : 0;
    }

    public long getArchiveDays()
    {
        return (archiveDays > 0 ? archiveDays : 0);
    }

    public void setArchiveDays(long days)
    {
        archiveDays = days > 0 ? days : 0;
    }

    public long getFileCount()
    {
        return fileCount;
    }

    public void setFileCount(long fileCount)
    {
        this.fileCount = fileCount;
    }

    public long getByteCount()
    {
        return byteCount;
    }

    public void setByteCount(long byteCount)
    {
        this.byteCount = byteCount;
    }

    public long getDataSize()
    {
        return dataSize;
    }

    public void setDataSize(long dataSize)
    {
        this.dataSize = dataSize;
    }

    public long getDeltaSize()
    {
        return deltaSize;
    }

    public void setDeltaSize(long deltaSize)
    {
        this.deltaSize = deltaSize;
    }

    public long getArchiveSize()
    {
        return archiveSize;
    }

    public void setArchiveSize(long archiveSize)
    {
        this.archiveSize = archiveSize;
    }

    public long getOverhead()
    {
        return overhead;
    }

    public void setOverhead(long overhead)
    {
        this.overhead = overhead;
    }

    public final String getTimezone()
    {
        return timezone;
    }

    public final void setTimezone(String timezone)
    {
        this.timezone = timezone;
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public boolean isPolicyBackupSetNameEmpty()
    {
        // Goes through the checked getter, so the license lookup and any error logging run on
        // every call.
        if("".equals(getPolicyBackupSetName()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getPolicyBackupSetName()
    {
        ServerContext.getAccessControl();
        String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
        try
        {
            // On every read the license snapshot is consulted. When policy backup sets are
            // unsupported and the stored value equals the literal tested, an error is logged with
            // a new Exception for its stack trace and the literal is stored again. The stored
            // value is returned either way.
            if((!ServerContext.getLicenseContext().getSnapshot().isPolicyBackupSetSupported()) && "".equals(policyBackupSetName))
            {
                String statusMsg = ReportConstants.POLICY_BACKUP_SET_NOT_SUPPORTED;
                ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
                policyBackupSetName = "";
            }
        }
        catch(ProfileException e)
        {
            // A failed license lookup is logged and answered with a literal, without touching the
            // stored field.
            String statusMsg = ReportConstants.POLICY_BACKUP_SET_ERROR;
            ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
            return "";
        }
        return policyBackupSetName;
    }

    public void setPolicyBackupSetName(boolean enable)
    {
        // Maps the flag to one of two literals and stores it through the String overload below.
        String value = enable ? "" : "";
        setPolicyBackupSetName(value);
    }

    public void setPolicyBackupSetName(String value)
    {
        // null becomes a literal, so the field is never null after this setter.
        if(value == null)
        {
            policyBackupSetName = "";
        }
        else
        {
            policyBackupSetName = value;
        }
    }

    public boolean isExchangeSettingEmpty()
    {
        // Calls the checked getter, which may log on each call.
        if("".equals(getExchangeSetting()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getExchangeSetting()
    {
        ServerContext.getAccessControl();
        String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
        try
        {
            // Same rule as the policy name: when exchange is unsupported and the value equals the
            // tested literal, an error is logged and that literal is stored again. The value is
            // returned in every case except a ProfileException.
            if((!ServerContext.getLicenseContext().getSnapshot().isExchangeSupported()) && "".equals(exchangeSetting))
            {
                String statusMsg = ReportConstants.EXCHANGE_NOT_SUPPORTED;
                ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
                exchangeSetting = "";
            }
        }
        catch(ProfileException e)
        {
            // On a ProfileException the stored field stays as it is and a literal is returned.
            String statusMsg = ReportConstants.EXCHANGE_ERROR;
            ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
            return "";
        }
        return exchangeSetting;
    }

    public void setExchangeSetting(boolean enable)
    {
        // Maps the flag to a literal and stores it through the String setter.
        String value = enable ? "" : "";
        setExchangeSetting(value);
    }

    public void setExchangeSetting(String value)
    {
        if(value == null)
        {
            exchangeSetting = "";
        }
        else
        {
            exchangeSetting = value;
        }
    }

    public void setExchangeQuota(long q)
    {
        exchangeQuota = q;
    }

    public long getExchangeQuota()
    {
        // The stored count is reported only while the checked exchange switch equals the literal
        // tested; any other switch value yields 0. setExchangeQuota stores without any check, so
        // the stored value can differ from what this getter reports.
        if("".equals(getExchangeSetting()))
        {
            return exchangeQuota;
        }
        else
        {
            return 0;
        }
    }

    public boolean isExchangeMailboxEnabledEmpty()
    {
        // Calls the checked getter, which may log on each call.
        if("".equals(getExchangeMailboxEnabled()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getExchangeMailboxEnabled()
    {
        ServerContext.getAccessControl();
        String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
        try
        {
            // Same license check as the other switches. When mailbox support is missing, the
            // message logged is the exchange not-supported constant.
            if((!ServerContext.getLicenseContext().getSnapshot().isExchangeMailboxSupported()) && "".equals(exchangeMailboxEnabled))
            {
                String statusMsg = ReportConstants.EXCHANGE_NOT_SUPPORTED;
                ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
                exchangeMailboxEnabled = "";
            }
        }
        catch(ProfileException e)
        {
            // A lookup failure is logged with the mailbox error constant and answered with a
            // literal.
            String statusMsg = ReportConstants.EXCHANGE_MAILBOX_ERROR;
            ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
            return "";
        }
        return exchangeMailboxEnabled;
    }

    public void setExchangeMailboxEnabled(boolean enable)
    {
        // Maps the flag to a literal for the String setter.
        String value = enable ? "" : "";
        setExchangeMailboxEnabled(value);
    }

    public void setExchangeMailboxEnabled(String value)
    {
        if(value == null)
        {
            exchangeMailboxEnabled = "";
        }
        else
        {
            this.exchangeMailboxEnabled = value;
        }
    }

    public boolean isSqlServerEnabledEmpty()
    {
        // Calls the checked getter, which may log on each call.
        if("".equals(getSqlServerEnabled()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getSqlServerEnabled()
    {
        ServerContext.getAccessControl();
        String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
        try
        {
            // When the snapshot lacks support for this module and the value equals the tested
            // literal, an error is logged and the literal is stored again.
            if((!ServerContext.getLicenseContext().getSnapshot().isSqlServerSupported()) && "".equals(sqlServerEnabled))
            {
                String statusMsg = ReportConstants.SQL_SERVER_NOT_SUPPORTED;
                ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
                sqlServerEnabled = "";
            }
        }
        catch(ProfileException e)
        {
            // The field is untouched on a ProfileException; a literal is returned instead.
            String statusMsg = ReportConstants.SQL_SERVER_ERROR;
            ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
            return "";
        }
        return sqlServerEnabled;
    }

    public void setSqlServerEnabled(boolean enable)
    {
        // Maps the flag to a literal for the String setter.
        String value = enable ? "" : "";
        setSqlServerEnabled(value);
    }

    public void setSqlServerEnabled(String value)
    {
        if(value == null)
        {
            sqlServerEnabled = "";
        }
        else
        {
            sqlServerEnabled = value;
        }
    }

    public boolean isOracleEnabledEmpty()
    {
        // Calls the checked getter, which may log on each call.
        if("".equals(getOracleEnabled()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getOracleEnabled()
    {
        ServerContext.getAccessControl();
        String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
        try
        {
            // When support is missing and the value equals the literal, an error is logged and the
            // literal is kept.
            if((!ServerContext.getLicenseContext().getSnapshot().isOracleSupported()) && "".equals(oracleEnabled))
            {
                String statusMsg = ReportConstants.ORACLE_NOT_SUPPORTED;
                ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
                oracleEnabled = "";
            }
        }
        catch(ProfileException e)
        {
            // A lookup failure yields a literal and leaves the field unchanged.
            String statusMsg = ReportConstants.ORACLE_ERROR;
            ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
            return "";
        }
        return oracleEnabled;
    }

    public void setOracleEnabled(boolean enable)
    {
        // Maps the flag to a literal for the String setter.
        String value = enable ? "" : "";
        setOracleEnabled(value);
    }

    public void setOracleEnabled(String value)
    {
        if(value == null)
        {
            this.oracleEnabled = "";
        }
        else
        {
            this.oracleEnabled = value;
        }
    }

    public boolean isLotusDominoEnabledEmpty()
    {
        // Calls the checked getter, which may log on each call.
        if("".equals(getLotusDominoEnabled()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getLotusDominoEnabled()
    {
        ServerContext.getAccessControl();
        String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
        try
        {
            // The license support test and error logging run on every read.
            if((!ServerContext.getLicenseContext().getSnapshot().isLotusDominoSupported()) && "".equals(lotusDominoEnabled))
            {
                String statusMsg = ReportConstants.LOTUS_DOMINO_NOT_SUPPORTED;
                ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
                lotusDominoEnabled = "";
            }
        }
        catch(ProfileException e)
        {
            // A lookup failure yields a literal and leaves the field unchanged.
            String statusMsg = ReportConstants.LOTUS_DOMINO_ERROR;
            ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
            return "";
        }

        return lotusDominoEnabled;
    }

    public void setLotusDominoEnabled(boolean enable)
    {
        // Maps the flag to a literal for the String setter.
        String value = enable ? "" : "";
        setLotusDominoEnabled(value);
    }

    public void setLotusDominoEnabled(String value)
    {
        if(value == null)
        {
            lotusDominoEnabled = "";
        }
        else
        {
            lotusDominoEnabled = value;
        }
    }

    public boolean isLotusNotesEnabledEmpty()
    {
        // Calls the checked getter, which may log on each call.
        if("".equals(getLotusNotesEnabled()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getLotusNotesEnabled()
    {
        ServerContext.getAccessControl();
        String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
        try
        {
            // When support is missing and the value equals the literal, an error is logged and the
            // literal is kept.
            if((!ServerContext.getLicenseContext().getSnapshot().isLotusNotesSupported()) && "".equals(lotusNotesEnabled))
            {
                String statusMsg = ReportConstants.LOTUS_NOTES_NOT_SUPPORTED;
                ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
                lotusNotesEnabled = "";
            }
        }
        catch(ProfileException e)
        {
            // A lookup failure yields a literal and leaves the field unchanged.
            String statusMsg = ReportConstants.LOTUS_NOTES_ERROR;
            ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
            return "";
        }
        return lotusNotesEnabled;
    }

    public void setLotusNotesEnabled(boolean enable)
    {
        // Maps the flag to a literal for the String setter.
        String value = enable ? "" : "";
        setLotusNotesEnabled(value);
    }

    public void setLotusNotesEnabled(String value)
    {
        if(value == null)
        {
            this.lotusNotesEnabled = "";
        }
        else
        {
            this.lotusNotesEnabled = value;
        }
    }

    public boolean isDeltaBlockEnabledEmpty()
    {
        // Calls the checked getter, which may log on each call.
        if("".equals(getDeltaBlockEnabled()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getDeltaBlockEnabled()
    {
        ServerContext.getAccessControl();
        String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
        try
        {
            // When support is missing and the value equals the literal, an error is logged and the
            // literal is kept.
            if((!ServerContext.getLicenseContext().getSnapshot().isDeltaBlockSupported()) && "".equals(deltaBlockEnabled))
            {
                String statusMsg = ReportConstants.DELTA_BLOCK_NOT_SUPPORTED;
                ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
                deltaBlockEnabled = "";
            }
        }
        catch(ProfileException e)
        {
            // A lookup failure yields a literal and leaves the field unchanged.
            String statusMsg = ReportConstants.DELTA_BLOCK_ERROR;
            ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
            return "";
        }
        return deltaBlockEnabled;
    }

    public void setDeltaBlockEnabled(boolean enable)
    {
        // Each branch passes a literal to the String overload.
        if(enable)
        {
            setDeltaBlockEnabled("");
        }
        else
        {
            setDeltaBlockEnabled("");
        }
    }

    public void setDeltaBlockEnabled(String value)
    {
        if(value == null)
        {
            this.deltaBlockEnabled = "";
        }
        else
        {
            deltaBlockEnabled = value;
        }
    }

    public boolean isNasClientEnabledEmpty()
    {
        // Calls the checked getter, which may log on each call.
        if("".equals(getNasClientEnabled()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getNasClientEnabled()
    {
        ServerContext.getAccessControl();
        String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
        try
        {
            // When support is missing and the value equals the literal, an error is logged and the
            // literal is kept.
            if((!ServerContext.getLicenseContext().getSnapshot().isNasClientSupported()) && "".equals(nasClientEnabled))
            {
                String statusMsg = ReportConstants.NAS_CLIENT_NOT_SUPPORTED;
                ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
                nasClientEnabled = "";
            }
        }
        catch(ProfileException e)
        {
            // A lookup failure yields a literal and leaves the field unchanged.
            String statusMsg = ReportConstants.NAS_CLIENT_ERROR;
            ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
            return "";
        }
        return nasClientEnabled;
    }

    public void setNasClientEnabled(boolean enable)
    {
        // Maps the flag to a literal for the String setter.
        String value = enable ? "" : "";
        setNasClientEnabled(value);
    }

    public void setNasClientEnabled(String value)
    {
        if(value == null)
        {
            this.nasClientEnabled = "";
        }
        else
        {
            this.nasClientEnabled = value;
        }
    }

    public boolean isDeltaMergeEnabledEmpty()
    {
        // Calls the checked getter, which may log on each call.
        if("".equals(getDeltaMergeEnabled()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getDeltaMergeEnabled()
    {
        ServerContext.getAccessControl();
        String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
        try
        {
            // When support is missing and the value equals the literal, an error is logged and the
            // literal is kept.
            if((!ServerContext.getLicenseContext().getSnapshot().isDeltaMergeSupported()) && "".equals(deltaMergeEnabled))
            {
                String statusMsg = ReportConstants.DELTA_MERGE_NOT_SUPPORTED;
                ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
                deltaMergeEnabled = "";
            }
        }
        catch(ProfileException e)
        {
            // A lookup failure yields a literal and leaves the field unchanged.
            String statusMsg = ReportConstants.DELTA_MERGE_ERROR;
            ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
            return "";
        }
        return deltaMergeEnabled;
    }

    public void setDeltaMergeEnabled(boolean enable)
    {
        // Maps the flag to a literal for the String setter.
        String value = enable ? "" : "";
        setDeltaMergeEnabled(value);
    }

    public void setDeltaMergeEnabled(String value)
    {
        if(value == null)
        {
            this.deltaMergeEnabled = "";
        }
        else
        {
            this.deltaMergeEnabled = value;
        }
    }

    public boolean isMsVmEnabledEmpty()
    {
        // Calls the checked getter, which may log on each call.
        if("".equals(getMsVmEnabled()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getMsVmEnabled()
    {
        ServerContext.getAccessControl();
        String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
        try
        {
            // When support is missing and the value equals the literal, an error is logged and the
            // literal is kept.
            if((!ServerContext.getLicenseContext().getSnapshot().isMsVmSupported()) && "".equals(msVmEnabled))
            {
                String statusMsg = ReportConstants.MS_VM_NOT_SUPPORTED;
                ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
                msVmEnabled = "";
            }
        }
        catch(ProfileException e)
        {
            // A lookup failure yields a literal and leaves the field unchanged.
            String statusMsg = ReportConstants.MS_VM_ERROR;
            ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
            return "";
        }
        return msVmEnabled;
    }

    public void setMsVmEnabled(boolean enable)
    {
        // Maps the flag to a literal for the String setter.
        String value = enable ? "" : "";
        setMsVmEnabled(value);
    }

    public void setMsVmEnabled(String value)
    {
        if(value == null)
        {
            this.msVmEnabled = "";
        }
        else
        {
            this.msVmEnabled = value;
        }
    }

    public void setMsVmQuota(long q)
    {
        msVmQuota = q;
    }

    public long getMsVmQuota()
    {
        // As with the exchange quota, the stored count is reported only while the checked switch
        // equals the tested literal, and 0 otherwise. The setter above stores without checks.
        if("".equals(getMsVmEnabled()))
        {
            return msVmQuota;
        }
        else
        {
            return 0;
        }
    }

    public boolean isVmwareEnabledEmpty()
    {
        // Calls the checked getter, which may log on each call.
        if("".equals(getVmwareEnabled()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getVmwareEnabled()
    {
        ServerContext.getAccessControl();
        String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
        try
        {
            // When support is missing and the value equals the literal, an error is logged and the
            // literal is kept.
            if((!ServerContext.getLicenseContext().getSnapshot().isVmwareSupported()) && "".equals(vmwareEnabled))
            {
                String statusMsg = ReportConstants.VMWARE_NOT_SUPPORTED;
                ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
                vmwareEnabled = "";
            }
        }
        catch(ProfileException e)
        {
            // A lookup failure yields a literal and leaves the field unchanged.
            String statusMsg = ReportConstants.VMWARE_ERROR;
            ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
            return "";
        }
        return vmwareEnabled;
    }

    public void setVmwareEnabled(boolean enable)
    {
        // Maps the flag to a literal for the String setter.
        String value = enable ? "" : "";
        setVmwareEnabled(value);
    }

    public void setVmwareEnabled(String value)
    {
        if(value == null)
        {
            this.vmwareEnabled = "";
        }
        else
        {
            this.vmwareEnabled = value;
        }
    }

    public void setVmwareQuota(long q)
    {
        vmwareQuota = q;
    }

    public long getVmwareQuota()
    {
        // Reported only while the checked switch equals the tested literal, and 0 otherwise.
        if("".equals(getVmwareEnabled()))
        {
            return vmwareQuota;
        }
        else
        {
            return 0;
        }
    }

    public String getHomeDir()
    {
        return homeDir;
    }

    public void setHomeDir(String homeDir)
    {
        this.homeDir = homeDir;
    }

    public String getLogDir()
    {
        return logDir;
    }

    public void setLogDir(String logDir)
    {
        this.logDir = logDir;
    }

    public String getCustomPath()
    {
        return this.customPath;
    }

    public void setCustomPath(String cp)
    {
        this.customPath = cp;
    }

    public String getLanguage()
    {
        return this.language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    /**
     * Returns the user's status after the expiry and quota checks have been applied.
     */
    public String getStatusRefreshed()
    {
        // suspendExpiredTrial runs first, so an overdue trial may already read SUSPENDED here.
        // applyUserQuotaLimit may then delete or suspend the account through the user manager. The
        // returned value is this object's field as those calls leave it.
        suspendExpiredTrial();
        applyUserQuotaLimit();

        return status;
    }

    public String getStatus(boolean suspendExpiredTrial)
    {
        // With true, the trial and paid-suspension check of suspendExpiredTrial runs first and may
        // change the status. With false, the stored value comes back untouched.
        if(suspendExpiredTrial)
        {
            suspendExpiredTrial();
        }

        return status;
    }

    public void setStatus(String value)
    {
        status = value;
    }

    /**
     * Get the user type, TRIAL or PAID. Any other stored value is reset to PAID.
     */
    public String getType()
    {
        try
        {
            // When the license key has trials disabled, every profile reads as PAID and the stored
            // field is left alone. If the key cannot be read, the failure is logged and the stored
            // type is used.
            if(!ServerContext.getKeyManager().getKey().isTrialEnabled())
            {
                return "PAID";
            }
        }
        catch(Exception e)
        {
            ServerContext.getAccessControl();
            String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
            ServerContext.getReport().logError("GetLicense", e, ownerIncluded, "");
        }

        // Normalises in place: any stored value other than PAID or TRIAL, including null, is
        // replaced by PAID. A read can therefore change the field.
        if(!("PAID".equals(type) || "TRIAL".equals(type)))
        {
            type = "PAID";
        }
        return type;
    }

    /**
     * Set the user type, TRIAL or PAID. Any other value is stored as PAID.
     */
    public void setType(String type)
    {
        try
        {
            // With trials disabled in the license key, the type is forced to PAID whatever was
            // passed. If the key cannot be read, the value is validated as usual after the error
            // is logged.
            if(!ServerContext.getKeyManager().getKey().isTrialEnabled())
            {
                this.type = "PAID";
                return;
            }
        }
        catch(Exception e)
        {
            ServerContext.getReport().logError("GetLicense", e, this.loginName, "");
        }

        // null and any value other than PAID or TRIAL are stored as PAID.
        if(type == null)
        {
            this.type = "PAID";
        }
        else if(type.equals("PAID") || type.equals("TRIAL"))
        {
            this.type = type;
        }
        else
        {
            this.type = "PAID";
        }

    }

    public Date getExpiryDate()
    {
        return expiryDate;
    }

    public void setExpiryDate(Date date)
    {
        expiryDate = date;
    }

    public void setAdGroupIds(ArrayList adGroupIds)
    {
        // Stores the caller's list by reference, so later changes the caller makes to that list
        // show up in this profile.
        this.adGroupIds = adGroupIds;
    }

    public ArrayList getContacts()
    {
        return this.contacts;
    }

    public ArrayList getAdGroupIds()
    {
        return this.adGroupIds;
    }

    /**
     * Removes the first contact with the given id from this user profile.
     */
    public void removeContact(String contactId)
    {
        // Stops after the first match, so later contacts with the same id stay. Every contact
        // checked before the match must have a non-null id.
        for(int i = 0; i < contacts.size(); i++)
        {
            if(((ContactInfo) contacts.get(i)).getId().equals(contactId))
            {
                contacts.remove(i);
                break;
            }
        }
    }

    public void setContacts(ArrayList list)
    {
        contacts = list;
    }

//
//  BackupSet Management
//

    public ArrayList getBackupSets()
    {
        // Returns the live list after the policy refresh in loadBackupSets. Adding to it, as
        // createBackupSet does, changes this profile.
        return getBackupSets("");
    }

    public ArrayList getBackupSets(String clientVersion)
    {
        return loadBackupSets(clientVersion, false);
    }

    /**
     * Returns all the backup sets of this user. Unless "isBackupSetInitiated" is set, the policy backup sets are
     * refreshed from the latest settings first.
     */
    public ArrayList loadBackupSets(String clientVersion, boolean isBackupSetInitiated)
    {
        // The refresh is skipped for a null login, for the policy and system logins, and when the
        // caller sets isBackupSetInitiated. In those cases the list comes back as stored.
        if(loginName != null && !ServerContext.POLICY_LOGIN_NAME.equals(loginName) && !ServerContext.SYSTEM_LOGIN_NAME.equals(loginName)
                && !isBackupSetInitiated)
        {
            try
            {
                QuotaKey qk = ServerContext.getQuotaKey();
                SetIdParser setIdParser = ServerContext.getSetIdParser();

                Collection latestBSs = new ArrayList();
                // Copies of the latest sets for this login and owner, so the merge below never
                // changes the parser's own objects.
                Collection latestBackupSets = setIdParser.listBackupSets(loginName, owner);
                for(Iterator iter = latestBackupSets.iterator(); iter.hasNext();)
                {
                    BackupSet bs = (BackupSet) iter.next();
                    BackupSet backupSet = new BackupSet(bs);
                    latestBSs.add(backupSet);
                }

                ServerContext.getAccessControl();
                String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);

                // The user record found under the owner-included name decides whether old policy
                // sets are kept and whether global filters apply. A missing record means neither
                // happens.
                User user = qk.findUser(ownerIncluded, false);

                for(Iterator iter = backupSets.iterator(); iter.hasNext();)
                {
                    BackupSet existingBackupSet = (BackupSet) iter.next();

                    // Only policy sets take part; other sets stay in the list untouched.
                    if(!DefaultBackupSetPolicy.isPolicyBackupSet(existingBackupSet.getId()))
                    {
                        continue;
                    }

                    for(Iterator iterator = latestBSs.iterator(); iterator.hasNext();)
                    {
                        BackupSet backupSet = (BackupSet) iterator.next();

                        if(backupSet.equals(existingBackupSet))
                        {
                            // Carries usage, hosts, credentials and type-specific settings from
                            // the set this profile holds onto the matching fresh copy, so the copy
                            // that replaces it keeps what the server recorded. Matching uses
                            // BackupSet.equals.
                            applyBackupSetSettings(backupSet, existingBackupSet);
                            break;
                        }
                    }

                    if(user == null || !user.isPolicyBackupSetKept())
                    {
                        // Unless the user record keeps policy sets, the old entry is dropped here.
                        // mergeBackupSets then inserts the fresh copy that now carries its
                        // settings.
                        iter.remove();
                    }
                }

                // After the loop above, any policy set still in the list is merged with its fresh
                // copy by id. Fresh copies with no match are inserted.
                mergeBackupSets(latestBSs);

                if(user != null)
                {
                    if(user.isGlobalFilterEnabled())
                    {
                        // With global filters on, the policy filters from the default record are
                        // pushed into each set. Without them, every '-'-prefixed filter is
                        // stripped instead.
                        applyUserPolicy(user);
                    }
                    else
                    {
                        removeExcludedFilters();
                    }
                }
                else
                {
                    removeExcludedFilters();
                }
            }
            catch(Exception e)
            {
                // Any failure during the refresh is logged, and the list is returned as it stands,
                // possibly partly merged.
                String msg = "[getBackupSet]";
                ServerContext.getAccessControl();
                String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
                ServerContext.getReport().logError(msg, e, ownerIncluded, "");
            }

            // When the raw clientType matches the literal tested, the first set is passed to
            // Util.setAcbInfileDeltaGlobalSetting. An empty list is skipped so get(0) cannot fail.
            if("".equals(clientType) && backupSets.size() != 0)
            {
                BackupSet bs = (BackupSet) backupSets.get(0);
                Util.setAcbInfileDeltaGlobalSetting(bs);
            }
        }
        return backupSets;
    }

    private void mergeBackupSets(Collection latestBackupSets)
    {
        // remove policy backup sets of the profile that are not in the latest backup sets
        for(int i = 0; i < backupSets.size(); i++)
        {
            boolean isBackupSetExist = false;
            BackupSet existingBackupSet = (BackupSet) backupSets.get(i);

            // Non-policy sets are never removed by the merge.
            if(!DefaultBackupSetPolicy.isPolicyBackupSet(existingBackupSet.getId()))
            {
                continue; // skip merge for non-policy backup set
            }

            for(Iterator iterator = latestBackupSets.iterator(); iterator.hasNext();)
            {
                BackupSet backupSet = (BackupSet) iterator.next();

                if(backupSet.equals(existingBackupSet))
                {
                    isBackupSetExist = true;
                }
            }

            if(isBackupSetExist == false)
            {
                // Policy sets with no equal set among the latest ones are removed.
                backupSets.remove(i);
            }
        }

        // merge the latest backup sets into the profile
        int index = 0;
        // Inserts new sets at the front in arrival order, advancing the index each time. With
        // latest [A, B] and existing [X], the list becomes [A, B, X].
        for(Iterator iterator = latestBackupSets.iterator(); iterator.hasNext();)
        {
            BackupSet newBackupSet = (BackupSet) iterator.next();
            boolean isNewBackupSet = true;
            boolean isExisted = false;
            int existingBackupSetIndex = -1;

            for(int i = 0; i < backupSets.size(); i++)
            {
                BackupSet existingBackupSet = (BackupSet) backupSets.get(i);

                // In this phase the match is by id string, whereas the removal phase above matches
                // with BackupSet.equals.
                if(existingBackupSet.getId().equals(newBackupSet.getId()))
                {
                    isNewBackupSet = false;
                    isExisted = true;
                    existingBackupSetIndex = i;
                    break;
                }
            }

            if(isNewBackupSet == true)
            {
                if("".equals(clientType))
                {
                    backupSets.add(index, newBackupSet);
                    index++;
                }
                else if("".equals(clientType))
                {
                    backupSets.add(newBackupSet);
                }
            }

            if(isExisted == true && existingBackupSetIndex > -1)
            {
                BackupSet existingBackupSet = (BackupSet) backupSets.get(existingBackupSetIndex);
                // A set already present keeps its position and absorbs the fresh settings through
                // mergeFrom.
                existingBackupSet.mergeFrom(newBackupSet);
            }
        }
    }

    private BackupSet applyBackupSetSettings(BackupSet baseSet, BackupSet toSet)
    {
        // Copies from toSet onto baseSet and returns baseSet. In loadBackupSets, baseSet is the
        // fresh policy copy and toSet is the set the profile held before the refresh.
        baseSet.setFileCount(toSet.getFileCount());
        baseSet.setDataSize(toSet.getDataSize());
        baseSet.setByteCount(toSet.getByteCount());
        baseSet.setCdpFileCount(toSet.getCdpFileCount());
        baseSet.setDeltaSize(toSet.getDeltaSize());
        baseSet.setCdpByteCount(toSet.getCdpByteCount());
        baseSet.setArchiveSize(toSet.getArchiveSize());
        baseSet.setDataSize(toSet.getDataSize());
        baseSet.setOverhead(toSet.getOverhead());
        baseSet.setRetentionSize(toSet.getRetentionSize());
        baseSet.setTotalSize(toSet.getTotalSize());
        baseSet.setScheduleHost(toSet.getScheduleHost());
        // Feature hosts are copied only when the feature is on in baseSet, so a host is never
        // carried over for a feature the fresh set has turned off.
        if(baseSet.isLogoutBackupEnabled())
        {
            baseSet.setLogoutBackupHost(toSet.getLogoutBackupHost());
        }
        if(baseSet.isCdpEnabled())
        {
            baseSet.setCdpHost(toSet.getCdpHost());
        }
        if(baseSet.isOfflineBackupEnabled())
        {
            baseSet.setOfflineBackupHost(toSet.getOfflineBackupHost());
        }

        // A set with any schedule but no schedule host gets DEFAULT_HOST. The three checks below
        // do the same for the logout, CDP and offline hosts, so enabled features always end with a
        // host named.
        if((baseSet.getDailySchedules().size() > 0 || baseSet.getWeeklySchedules().size() > 0 || baseSet.getMonthlySchedules().size() > 0
                || baseSet.getCustomSchedules().size() > 0)
                && (baseSet.getScheduleHost() == null || baseSet.getScheduleHost().length() == 0))
        {
            baseSet.setScheduleHost(BackupSet.DEFAULT_HOST);
        }

        if(baseSet.isLogoutBackupEnabled() && (baseSet.getLogoutBackupHost() == null || baseSet.getLogoutBackupHost().length() == 0))
        {
            baseSet.setLogoutBackupHost(BackupSet.DEFAULT_HOST);
        }

        if(baseSet.isCdpEnabled() && (baseSet.getCdpHost() == null || baseSet.getCdpHost().length() == 0))
        {
            baseSet.setCdpHost(BackupSet.DEFAULT_HOST);
        }

        if(baseSet.isOfflineBackupEnabled() && (baseSet.getOfflineBackupHost() == null || baseSet.getOfflineBackupHost().length() == 0))
        {
            baseSet.setOfflineBackupHost(BackupSet.DEFAULT_HOST);
        }

        baseSet.setLanDomain(toSet.getLanDomain());
        baseSet.setLanUsername(toSet.getLanUsername());
        baseSet.setLanPassword(toSet.getLanPassword());
        baseSet.setDeltaMergeEnabled(toSet.isDeltaMergeEnabled());

        // Type-specific fields are copied according to toSet's type name. One branch is
        // intentionally empty, and types not listed copy nothing extra.
        if("Lotus Domino".equals(toSet.getType()))
        {
            baseSet.setNotesIni(toSet.getNotesIni());
        }
        else if("Lotus Notes".equals(toSet.getType()))
        {
            baseSet.setNotesIni(toSet.getNotesIni());
        }
        else if("Microsoft SQL Server".equals(toSet.getType()))
        {
            baseSet.setDatabaseHost(toSet.getDatabaseHost());
            baseSet.setAdminUsername(toSet.getAdminUsername());
            baseSet.setAdminPassword(toSet.getAdminPassword());
        }
        else if("MySQL".equals(toSet.getType()))
        {
            baseSet.setAdminUsername(toSet.getAdminUsername());
            baseSet.setAdminPassword(toSet.getAdminPassword());
            baseSet.setDatabaseHost(toSet.getDatabaseHost());
            baseSet.setInstanceName(toSet.getInstanceName());
            baseSet.setNotesIni(toSet.getNotesIni());
        }
        else if("Oracle Database Server".equals(toSet.getType()))
        {
            baseSet.setAdminUsername(toSet.getAdminUsername());
            baseSet.setAdminPassword(toSet.getAdminPassword());
            baseSet.setDatabaseHost(toSet.getDatabaseHost());
            baseSet.setInstanceName(toSet.getInstanceName());
            baseSet.setOracleSid(toSet.getOracleSid());
        }
        else if("System State".equals(toSet.getType()))
        {
            baseSet.setWorkingDir(toSet.getWorkingDir());
        }
        else if("ShadowProtect Bare Metal".equals(toSet.getType()))
        {
            baseSet.setNotesIni(toSet.getNotesIni());
        }
        else if("Microsoft Windows Virtualization".equals(toSet.getType()))
        {
            // no type specific settings
        }
        else if("VMware Virtualization".equals(toSet.getType()))
        {
            baseSet.setAdminUsername(toSet.getAdminUsername());
            baseSet.setAdminPassword(toSet.getAdminPassword());
            baseSet.setDatabaseHost(toSet.getDatabaseHost());
            baseSet.setInstanceName(toSet.getInstanceName());
            baseSet.setOracleSid(toSet.getOracleSid());
        }

        // The option blocks, index flags and run settings are copied for every type, after the
        // type-specific branch.
        baseSet.setSourceOptions(toSet.getSourceOptions(), "");
        baseSet.setFilterOptions(toSet.getFilterOptions());
        baseSet.setLocalOptions(toSet.getLocalOptions());
        baseSet.setDeleteOptions(toSet.getDeleteOptions());
        baseSet.setCdpOptions(toSet.getCdpOptions());
        baseSet.setCompleteBfsIndex(toSet.isCompleteBfsIndex());
        baseSet.setIndexContainsAll(toSet.isIndexContainsAll());
        baseSet.setRunEnabled(toSet.isRunEnabled());

        baseSet.setRunBackupType(toSet.getRunBackupType());

        baseSet.setLocked(toSet.isLocked());

        return baseSet;
    } //private BackupSet applyBackupSetSettings(BackupSet baseSet, BackupSet toSet)

    private void applyUserPolicy(User user)
    {
        // For each set whose id does not begin with '-', the filters the policy names are copied
        // from the set of the same type in the user record from ServerContext. Then any other
        // '-'-prefixed filter is pruned. Only FILE and the two type names tested further down are
        // handled.
        GlobalFilterPolicy filterPolicy = user.getGlobalFilterPolicy();
        UserRecord record = ServerContext.getUserRecord("");
        if("".equals(clientType))
        {
            record = ServerContext.getUserRecord("");
        }

        for(int i = 0; i < backupSets.size(); i++)
        {
            BackupSet bs = (BackupSet) backupSets.get(i);
            // Sets whose id starts with '-' are passed over and keep their filters unchanged.
            if(bs.getId().startsWith("-"))
            {
                continue;
            }

            BackupSet defaultSet = null;

            if("FILE".equals(bs.getType()))
            {
                defaultSet = record.findBackupSetByType("FILE");

                if(defaultSet != null)
                {
                    // The clientType test picks the filter group. The first branch carries the
                    // file include and exclude filters, the second the four delta filters and the
                    // four CDP delta filters.
                    if("".equals(clientType))
                    {
                        BackupFilter exclude = defaultSet.findFilter(filterPolicy.getFileExcludeFilter());
                        if(exclude != null)
                        {
                            // A copy is added when the filter is absent. When it is present,
                            // replaceFilter receives the record's own filter object rather than a
                            // copy, so the two sets share it afterwards.
                            BackupFilter excludeFilter = bs.findFilter(exclude.getId());

                            if(excludeFilter == null)
                            {
                                BackupFilter f1 = new BackupFilter(exclude);
                                bs.addFilter(f1);
                            }
                            else
                            {
                                bs.replaceFilter(exclude.getId(), exclude);
                            }
                        }

                        BackupFilter include = defaultSet.findFilter(filterPolicy.getFileIncludeFilter());
                        if(include != null)
                        {
                            BackupFilter includeFilter = bs.findFilter(include.getId());

                            if(includeFilter == null)
                            {
                                BackupFilter f1 = new BackupFilter(include);
                                bs.addFilter(f1);
                            }
                            else
                            {
                                bs.replaceFilter(include.getId(), include);
                            }
                        }

                        // Runs after both adds, so the two policy filters just placed survive the
                        // pruning.
                        pruneFileFilters(bs, filterPolicy);
                    }
                    else if("".equals(clientType))
                    {
                        // Each of the four delta filters follows the same rule: add a copy when
                        // absent, otherwise replace with the record's own object.
                        BackupFilter excludeDeltaDirFilter = defaultSet.findFilter(filterPolicy.getDeltaDirFilter());
                        if(excludeDeltaDirFilter != null)
                        {
                            BackupFilter update = bs.findFilter(excludeDeltaDirFilter.getId());
                            if(update == null)
                            {
                                BackupFilter f = new BackupFilter(excludeDeltaDirFilter);
                                bs.addFilter(f);
                            }
                            else
                            {
                                bs.replaceFilter(excludeDeltaDirFilter.getId(), excludeDeltaDirFilter);
                            }
                        }

                        BackupFilter excludeDeltaDirAllFilter = defaultSet.findFilter(filterPolicy.getDeltaDirAllFilter());
                        if(excludeDeltaDirAllFilter != null)
                        {
                            BackupFilter update = bs.findFilter(excludeDeltaDirAllFilter.getId());
                            if(update == null)
                            {
                                BackupFilter f = new BackupFilter(excludeDeltaDirAllFilter);
                                bs.addFilter(f);
                            }
                            else
                            {
                                bs.replaceFilter(excludeDeltaDirAllFilter.getId(), excludeDeltaDirAllFilter);
                            }
                        }

                        BackupFilter excludeDeltaExtFilter = defaultSet.findFilter(filterPolicy.getDeltaExtFilter());
                        if(excludeDeltaExtFilter != null)
                        {
                            BackupFilter update = bs.findFilter(excludeDeltaExtFilter.getId());
                            if(update == null)
                            {
                                BackupFilter f = new BackupFilter(excludeDeltaExtFilter);
                                bs.addFilter(f);
                            }
                            else
                            {
                                bs.replaceFilter(excludeDeltaExtFilter.getId(), excludeDeltaExtFilter);
                            }
                        }

                        BackupFilter excludeDeltaExtAllFilter = defaultSet.findFilter(filterPolicy.getDeltaExtAllFilter());
                        if(excludeDeltaExtAllFilter != null)
                        {
                            BackupFilter update = bs.findFilter(excludeDeltaExtAllFilter.getId());
                            if(update == null)
                            {
                                BackupFilter f = new BackupFilter(excludeDeltaExtAllFilter);
                                bs.addFilter(f);
                            }
                            else
                            {
                                bs.replaceFilter(excludeDeltaExtAllFilter.getId(), excludeDeltaExtAllFilter);
                            }
                        }

                        // Pruning runs after all four adds, so only the four delta policy ids stay
                        // among the '-'-prefixed plain filters.
                        pruneDeltaFilters(bs, filterPolicy);

                        // CDP filters live in a separate list with their own find, add and replace
                        // methods, so they are handled apart from the plain filters.
                        BackupFilter excludeCdpDeltaDirFilter = defaultSet.findCdpFilter(filterPolicy.getCdpDeltaDirFilter());
                        if(excludeCdpDeltaDirFilter != null)
                        {
                            BackupFilter update = bs.findCdpFilter(excludeCdpDeltaDirFilter.getId());
                            if(update == null)
                            {
                                BackupFilter f = new BackupFilter(excludeCdpDeltaDirFilter);
                                bs.addCdpFilter(f);
                            }
                            else
                            {
                                bs.replaceCdpFilter(excludeCdpDeltaDirFilter.getId(), excludeCdpDeltaDirFilter);
                            }
                        }

                        BackupFilter excludeCdpDeltaDirAllFilter = defaultSet.findCdpFilter(filterPolicy.getCdpDeltaDirAllFilter());
                        if(excludeCdpDeltaDirAllFilter != null)
                        {
                            BackupFilter update = bs.findCdpFilter(excludeCdpDeltaDirAllFilter.getId());
                            if(update == null)
                            {
                                BackupFilter f = new BackupFilter(excludeCdpDeltaDirAllFilter);
                                bs.addCdpFilter(f);
                            }
                            else
                            {
                                bs.replaceCdpFilter(excludeCdpDeltaDirAllFilter.getId(), excludeCdpDeltaDirAllFilter);
                            }
                        }

                        BackupFilter excludeCdpDeltaExtFilter = defaultSet.findCdpFilter(filterPolicy.getCdpDeltaExtFilter());
                        if(excludeCdpDeltaExtFilter != null)
                        {
                            BackupFilter update = bs.findCdpFilter(excludeCdpDeltaExtFilter.getId());
                            if(update == null)
                            {
                                BackupFilter f = new BackupFilter(excludeCdpDeltaExtFilter);
                                bs.addCdpFilter(f);
                            }
                            else
                            {
                                bs.replaceCdpFilter(excludeCdpDeltaExtFilter.getId(), excludeCdpDeltaExtFilter);
                            }
                        }

                        BackupFilter excludeCdpDeltaExtAllFilter = defaultSet.findCdpFilter(filterPolicy.getCdpDeltaExtAllFilter());
                        if(excludeCdpDeltaExtAllFilter != null)
                        {
                            BackupFilter update = bs.findCdpFilter(excludeCdpDeltaExtAllFilter.getId());
                            if(update == null)
                            {
                                BackupFilter f = new BackupFilter(excludeCdpDeltaExtAllFilter);
                                bs.addCdpFilter(f);
                            }
                            else
                            {
                                bs.replaceCdpFilter(excludeCdpDeltaExtAllFilter.getId(), excludeCdpDeltaExtAllFilter);
                            }
                        }

                        // Prunes only the CDP filter list, keeping the four CDP delta policy ids.
                        pruneCdpDeltaFilters(bs, filterPolicy);
                    }
                } // if (defaultSet != null)
            } // end of 'if FILE'
            else if("Lotus Domino".equals(bs.getType()))
            {
                // Handled only when the record holds a set of the same type; otherwise this set's
                // filters stay as they are.
                defaultSet = record.findBackupSetByType("Lotus Domino");

                if(defaultSet != null)
                {
                    BackupFilter includeDominoLogNameFilter = defaultSet.findFilter(filterPolicy.getDominoLogNameFilter());
                    if(includeDominoLogNameFilter != null)
                    {
                        BackupFilter dominoLogNameFilter = bs.findFilter(includeDominoLogNameFilter.getId());

                        if(dominoLogNameFilter == null)
                        {
                            BackupFilter f1 = new BackupFilter(includeDominoLogNameFilter);
                            bs.addFilter(f1);
                        }
                        else
                        {
                            bs.replaceFilter(includeDominoLogNameFilter.getId(), includeDominoLogNameFilter);
                        }
                    }

                    BackupFilter includeDominoLogAllFilter = defaultSet.findFilter(filterPolicy.getDominoLogAllFilter());
                    if(includeDominoLogAllFilter != null)
                    {
                        BackupFilter dominoLogAllFilter = bs.findFilter(includeDominoLogAllFilter.getId());

                        if(dominoLogAllFilter == null)
                        {
                            BackupFilter f1 = new BackupFilter(includeDominoLogAllFilter);
                            bs.addFilter(f1);
                        }
                        else
                        {
                            bs.replaceFilter(includeDominoLogAllFilter.getId(), includeDominoLogAllFilter);
                        }
                    }
                    // Keeps the two log filters the policy names and drops any other '-'-prefixed
                    // filter.
                    pruneDominoFilters(bs, filterPolicy);
                }
            }
            else if("Lotus Notes".equals(bs.getType()))
            {
                // Handled like the branch above, but with a single policy filter.
                defaultSet = record.findBackupSetByType("Lotus Notes");
                if(defaultSet != null)
                {
                    BackupFilter includeFilter = defaultSet.findFilter(filterPolicy.getNotesFilter());
                    if(includeFilter != null)
                    {
                        BackupFilter notesFilter = bs.findFilter(includeFilter.getId());

                        if(notesFilter == null)
                        {
                            BackupFilter f1 = new BackupFilter(includeFilter);
                            bs.addFilter(f1);
                        }
                        else
                        {
                            bs.replaceFilter(includeFilter.getId(), includeFilter);
                        }
                    }
                    pruneNotesFilters(bs, filterPolicy);
                }
            }
        } // for (int i = 0; i < backupSets.size(); i++)
    } // private void applyUserPolicy(User user)

    /**
     * Used when global filters are off. Every filter id must be non-empty, because charAt(0)
     * throws on an empty string.
     */
    private void removeExcludedFilters()
    {
        for(Iterator i = this.backupSets.iterator(); i.hasNext();)
        {
            BackupSet bs = (BackupSet) i.next();

            if(bs.getId().startsWith("-"))
            {
                continue;
            }

            for(Iterator j = bs.getFilters().iterator(); j.hasNext();)
            {
                BackupFilter f = (BackupFilter) j.next();
                if(f.getId().charAt(0) == '-')
                {
                    j.remove();
                }
            }

            for(Iterator j = bs.getCdpFilters().iterator(); j.hasNext();)
            {
                BackupFilter f = (BackupFilter) j.next();
                if(f.getId().charAt(0) == '-')
                {
                    j.remove();
                }
            }
        }
    }

    private void pruneFileFilters(BackupSet bs, GlobalFilterPolicy filterPolicy)
    {
        // Keeps plain filters and the two policy ids among the '-'-prefixed ones. Example: exclude
        // "-ex", include "-in" and filters [-ex, -old, docs] leave [-ex, docs].
        for(Iterator i = bs.getFilters().iterator(); i.hasNext();)
        {
            BackupFilter f = (BackupFilter) i.next();
            if(f.getId().charAt(0) == '-')
            {
                if(!f.getId().equals(filterPolicy.getFileExcludeFilter()) && !f.getId().equals(filterPolicy.getFileIncludeFilter()))
                {
                    i.remove();
                }
            }
        }

    }

    private void pruneDeltaFilters(BackupSet bs, GlobalFilterPolicy filterPolicy)
    {
        for(Iterator i = bs.getFilters().iterator(); i.hasNext();)
        {
            BackupFilter f = (BackupFilter) i.next();

            // Keeps only the four delta policy ids among the '-'-prefixed filters; other filters
            // pass through.
            if(f.getId().charAt(0) == '-')
            {
                if(!f.getId().equals(filterPolicy.getDeltaDirFilter()) && !f.getId().equals(filterPolicy.getDeltaDirAllFilter())
                        && !f.getId().equals(filterPolicy.getDeltaExtFilter()) && !f.getId().equals(filterPolicy.getDeltaExtAllFilter()))
                {
                    i.remove();
                }
            }

        }

    }

    private void pruneCdpDeltaFilters(BackupSet bs, GlobalFilterPolicy filterPolicy)
    {
        for(Iterator i = bs.getCdpFilters().iterator(); i.hasNext();)
        {
            BackupFilter f = (BackupFilter) i.next();
            // Works on the CDP list only; the plain filter list is untouched.
            if(f.getId().charAt(0) == '-')
            {
                if(!f.getId().equals(filterPolicy.getCdpDeltaDirFilter()) && !f.getId().equals(filterPolicy.getCdpDeltaDirAllFilter())
                        && !f.getId().equals(filterPolicy.getCdpDeltaExtFilter()) && !f.getId().equals(filterPolicy.getCdpDeltaExtAllFilter()))
                {
                    i.remove();
                }
            }
        }
    }

    private void pruneDominoFilters(BackupSet bs, GlobalFilterPolicy filterPolicy)
    {
        for(Iterator i = bs.getFilters().iterator(); i.hasNext();)
        {
            BackupFilter f = (BackupFilter) i.next();

            // Keeps the two log filter ids and drops other '-'-prefixed filters.
            if(f.getId().charAt(0) == '-')
            {
                if(!f.getId().equals(filterPolicy.getDominoLogNameFilter()) && !f.getId().equals(filterPolicy.getDominoLogAllFilter()))
                {
                    i.remove();
                }
            }

        }

    }

    private void pruneNotesFilters(BackupSet bs, GlobalFilterPolicy filterPolicy)
    {
        for(Iterator i = bs.getFilters().iterator(); i.hasNext();)
        {
            BackupFilter f = (BackupFilter) i.next();

            // Only the single notes filter id survives among the '-'-prefixed filters.
            if(f.getId().charAt(0) == '-')
            {
                if(!f.getId().equals(filterPolicy.getNotesFilter()))
                {
                    i.remove();
                }
            }

        }

    }

    public void addBackupSet(BackupSet bs)
    {
        // Locks on the list object, the same lock the find methods below use. Replacing the list
        // reference, as parseXml does, also changes which object serves as the lock.
        synchronized(backupSets)
        {
            backupSets.add(bs);
        }
    }

    public BackupSet findBackupSet(String displayName, String type)
    {
        synchronized(backupSets)
        {
            for(int i = 0; i < backupSets.size(); i++)
            {
                BackupSet bs = (BackupSet) backupSets.get(i);

                // Matches the id, not the display name, together with the type code. The first
                // match wins.
                if(bs.getId().equals(displayName) && bs.getTypeCode().equals(type))
                {
                    return bs;
                }
            }
        }
        return null;
    }

    /*
     * Get BackupSet by id no matter what the type is
     */
    public BackupSet findBackupSetByName(String name)
    {
        synchronized(backupSets)
        {
            for(int i = 0; i < backupSets.size(); i++)
            {
                BackupSet bs = (BackupSet) backupSets.get(i);

                // Matches by id. When the raw clientType matches the literal tested, the found set
                // is first passed to Util.setAcbInfileDeltaGlobalSetting, so this lookup can
                // change the set.
                if(bs.getId().equals(name))
                {
                    if("".equals(clientType))
                    {
                        Util.setAcbInfileDeltaGlobalSetting(bs);
                    }
                    return bs;
                }
            }
        }
        return null;
    }

    public BackupSet findBackupSetByDisplayName(String displayName)
    {
        synchronized(backupSets)
        {
            for(int i = 0; i < backupSets.size(); i++)
            {
                BackupSet bs = (BackupSet) backupSets.get(i);

                // Matches BackupSet.getName; every set must have a non-null name up to the match.
                if(bs.getName().equals(displayName))
                {
                    return bs;
                }
            }
        }
        return null;
    }

    /*
     * Get BackupSet by type
     */
    public BackupSet findBackupSetByType(String type)
    {
        synchronized(backupSets)
        {
            for(int i = 0; i < backupSets.size(); i++)
            {
                BackupSet bs = (BackupSet) backupSets.get(i);

                // Returns the first set of that type in list order.
                if(bs.getType().equals(type))
                {
                    return bs;
                }
            }
        }

        return null;
    }

    public void removeBackupSet(String name)
    {
        // The scan runs without the lock; only each removal is synchronized.
        for(int i = 0; i < backupSets.size(); i++)
        {
            BackupSet bs = (BackupSet) backupSets.get(i);
            if(bs.getId().equals(name))
            {
                synchronized(backupSets)
                {
                    backupSets.remove(i);
                }
            }
        }
    }

    public void removeBackupSet(String displayName, String type)
    {
        // Same scan as above, restricted to sets whose id and type code both match.
        for(int i = 0; i < backupSets.size(); i++)
        {
            BackupSet bs = (BackupSet) backupSets.get(i);
            if(bs.getId().equals(displayName) && bs.getTypeCode().equals(type))
            {
                synchronized(backupSets)
                {
                    backupSets.remove(i);
                }
            }
        }
    }

    /**
     * Update a backup set. The original backup set will be found and overridden with the given copy.
     */
    public void updateBackupSet(BackupSet bs)
    {
        // Found by id and overwritten in place with copyFrom. An unknown id is ignored and nothing
        // is added, so the call cannot create a set.
        BackupSet backupSet = findBackupSetByName(bs.getId());
        if(backupSet != null)
        {
            backupSet.copyFrom(bs);
        }
    }

    public void replaceBackupSets(ArrayList bsList)
    {
        synchronized(backupSets)
        {
            // The argument is copied first so that passing this profile's own list still works.
            // Without the copy, clear would empty the argument too and addAll would add nothing.
            bsList = new ArrayList(bsList);
            backupSets.clear();
            backupSets.addAll(bsList);
        }
    }

    public void updateBackupSets(ArrayList bsList, boolean isImportBackupSet, String version)
    {
        // must clone it first
        ArrayList clonedBackupSets = new ArrayList(bsList.size());
        // Matched entries are removed from this shallow copy as they are consumed. What remains
        // after the first loop is exactly the incoming sets whose id this profile lacks, and the
        // caller's list is never modified.
        clonedBackupSets.addAll(bsList);

        boolean hasDefaultBackupSet = false;

        for(Iterator i = backupSets.iterator(); i.hasNext();)
        {
            boolean toRemove = false;
            BackupSet thisBS = (BackupSet) i.next();

            String thisBSName = thisBS.getId();

            boolean updated = false;
            for(Iterator j = clonedBackupSets.iterator(); j.hasNext();)
            {
                BackupSet newBS = (BackupSet) j.next();
                String newBSName = newBS.getId();

                if(newBSName.equals(thisBSName))
                {
                    // Updated in place, so references other code holds to this set see the new
                    // values.
                    thisBS.updateFrom(newBS, isImportBackupSet, version);

                    // Remove it once it is updated
                    updated = true;
                    j.remove();

                    if(DefaultBackupSetPolicy.isPolicyBackupSet(newBSName))
                    {
                        // Once any policy set has been updated in this pass, the flag stays set
                        // for every later existing set. This makes the removal outcome depend on
                        // list order.
                        hasDefaultBackupSet = true;
                    }

                    // write info.xml after update
                    try
                    {
                        String bsid = newBS.getName();
                        String bsname = newBS.getId();
                        String bstype = newBS.getType();
                        String client = newBS.getVersion();

                        // info.xml is written under baseDir for each updated set. A failure is
                        // only logged, so the update itself still goes ahead.
                        new InfoXmlWriter().write(getBaseDir(), bsid, bsname, bstype, client);
                    }
                    catch(Exception e)
                    {
                        ServerContext.getAccessControl();
                        String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
                        ServerContext.getReport().logMessage("Writing info.xml error. Exception=" + e.getMessage(), ownerIncluded, "");
                    }

                    break;
                }
            }

            // When the client type test holds, an unmatched set is kept once hasDefaultBackupSet
            // is set. Example: existing [A, P, B], where only policy set P is in the update: A is
            // removed, P is updated and B is kept. Otherwise every unmatched set is removed.
            if("".equals(getClientType()))
            {
                if(updated)
                {
                    toRemove = false;
                }
                else if(hasDefaultBackupSet)
                {
                    toRemove = false;
                }
                else
                {
                    toRemove = true; // since it is not updated, remove it
                }
            }
            else if(updated)
            {
                toRemove = false;
            }
            else
            {
                toRemove = true; // since it is not updated, remove it
            }

            if(toRemove)
            {
                i.remove();
            }
        }

        // Add the remaining ones
        for(Iterator i = clonedBackupSets.iterator(); i.hasNext();)
        {
            BackupSet newBS = (BackupSet) i.next();
            // Incoming sets with no match are appended at the end, without the lock, and each gets
            // its own info.xml.
            backupSets.add(newBS);

            // write info.xml for the added backup set
            try
            {
                String bsid = newBS.getName();
                String bsname = newBS.getId();
                String bstype = newBS.getType();
                String client = newBS.getVersion();

                new InfoXmlWriter().write(getBaseDir(), bsid, bsname, bstype, client);
            }
            catch(Exception e)
            {
                ServerContext.getAccessControl();
                String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
                ServerContext.getReport().logMessage("Writing info.xml error. Exception=" + e.getMessage(), ownerIncluded, "");
            }
        }
    }

    /**
     * Returns the Profile.xml file of this profile.
     **/
    public File getProfileFile()
    {
        // Joins baseDir, the literal path element between the two separators, and Profile.xml
        // using the platform separator.
        String filePath = getBaseDir() + File.separator + "" + File.separator + "Profile.xml";
        return new File(filePath);
    }

    public void setMaxRetain(int max)
    {
        this.maxRetain = max;
    }

    public int getMaxRetain()
    {
        return this.maxRetain;
    }

    public void setSequence(long seq)
    {
        this.sequence = seq;
    }

    public long getSequence()
    {
        return this.sequence;
    }

    public void setRetainCount(int retain)
    {
        this.retainCount = retain;
    }

    public int getRetainCount()
    {
        return this.retainCount;
    }

    public void setMaxBandwidth(long band)
    {
        this.bandwidth = band;
    }

    public long getBandwidth()
    {
        return bandwidth;
    }

    public String createBackupSet(String type)
    {
        // Forwards with literals for the OS and path arguments.
        return createBackupSet("", type, "", "", "", "");
    }

    public String createBackupSet(String os, String type, String sourceOS, String remoteHome, String targetOS, String destOS)
    {
        // The id comes from nextFreeId. The policy login converts it to a platform id, and the
        // system login may replace it with nextIdFromLast.
        String bsName = nextFreeId();
        BackupSet bs = new BackupSet(bsName);
        if(ServerContext.POLICY_LOGIN_NAME.equals(getLoginName()))
        {
            bs.setId(DefaultBackupSetPolicy.toPlatformId(bs.getId(), os));
            bs.setType(type);
            bs.setPlatform(os);
            bs.setRemoteHome(remoteHome);
            // The user manager fills defaults for the source OS first. The host, path and
            // encryption lines after it take precedence for the fields they set.
            ServerContext.getUserManager().applyDefaultSettings(bs, sourceOS);

            bs.setScheduleHost(BackupSet.DEFAULT_HOST);

            LocalBackupSettings cbsSetting = bs.getLocalBackupSettings();
            // ${sys.user.home} is stored as a literal placeholder and is not expanded here.
            // Windows gets a backslash path; the other three platforms get a slash path and a
            // .temp working directory.
            if("windows".equals(os))
            {
                cbsSetting.setPath("${sys.user.home}\\LocalBackup");
            }
            else if("mac".equals(os))
            {
                cbsSetting.setPath("${sys.user.home}/LocalBackup");
                bs.setWorkingDir("${sys.user.home}/.temp");
            }
            else if("linux".equals(os))
            {
                cbsSetting.setPath("${sys.user.home}/LocalBackup");
                bs.setWorkingDir("${sys.user.home}/.temp");
            }
            else if("netware".equals(os))
            {
                cbsSetting.setPath("${sys.user.home}/LocalBackup");
                bs.setWorkingDir("${sys.user.home}/.temp");
            }
            bs.setDestinationPlatform(destOS);
            // When destOS equals the literal tested, encryption is turned off by key type
            // NOENCRYPT.
            if("".equals(destOS))
            {
                bs.getEncryptionSettings().setKeyType("NOENCRYPT");
            }
        }
        else if(ServerContext.SYSTEM_LOGIN_NAME.equals(getLoginName()))
        {
            // use the id following the last backup set
            String nextId = nextIdFromLast();
            // This compares references with the literal returned for an empty list. When they are
            // the same object, the set keeps its nextFreeId id; otherwise it takes nextId.
            if(nextId == "")
            {
            }
            else
            {
                bs.setId(nextId);
            }

            if(type != null)
            {
                bs.setType(type);
            }
        } // end of else if 
        else
        {
            // Ordinary users get the given type, or FILE when the type is null or equals the
            // literal tested.
            if(type != null && !"".equals(type))
            {
                bs.setType(type);
            }
            else
            {
                bs.setType("FILE");
            }
        }

        // The CDP, offline and logout hosts start as INITIAL_HOST. applyBackupSetSettings later
        // falls back to DEFAULT_HOST when a host is empty.
        bs.setCdpHost(BackupSet.INITIAL_HOST);
        bs.setOfflineBackupHost(BackupSet.INITIAL_HOST);
        bs.setLogoutBackupHost(BackupSet.INITIAL_HOST);

        bs.setTargetPlatform(targetOS);

        bs.setCompleteBfsIndex(true);
        bs.setIndexEnabled(true);
        bs.setIndexContainsAll(true);

        // For the virtualization type tested here, the user manager applies its own defaults after
        // the general settings above.
        if("VMware Virtualization".equals(bs.getType()))
        {
            ServerContext.getUserManager().applyVmwareDefaults(bs);
        }
        bs.setCompressType("GzipBestSpeedCompression");

        bs.setScheduleEnabled(true);
        bs.setScheduleActive(true);
        // Appended to the live list from getBackupSets, which refreshes policy sets first for
        // ordinary logins. The returned id reflects any change setId made above.
        getBackupSets().add(bs);
        return bs.getId();
    }

    private String nextFreeId()
    {
        // Counts up from the current number of sets until findBackupSetByName finds no set with
        // the candidate id. Example: three sets using counters 0, 1 and 3 make counter 3 taken, so
        // counter 4 is returned.
        int next = getBackupSets().size();
        while(true)
        {
            String cs = "" + Integer.toString(next);
            if(findBackupSetByName(cs) == null)
                return cs;
            else
                next++;
        }
    }

    private String nextIdFromLast()
    {
        ArrayList bsList = getBackupSets();
        int size = bsList.size();
        // For an empty list the method returns a literal marker, which createBackupSet compares by
        // reference.
        if(size == 0)
        {
            return "";
        }
        else
        {
            int next = size;
            while(true)
            {
                BackupSet bs = (BackupSet) bsList.get(size - 1);
                String bsIndex = bs.getId();
                // The last set's id must parse as a long, or NumberFormatException reaches the
                // caller.
                Long bsCurrent = Long.parseLong(bsIndex);
                // next starts at size, so the first candidate is last + 1, and each miss raises
                // the candidate by one. Example: last id 7 in a list of 3 tries 8, then 9, then
                // 10, until an id is unused.
                String cs = Long.toString(bsCurrent + 1 + next - size);
                if(findBackupSetByName(cs) == null)
                    return cs;
                else
                    next++;
            }
        }
    }

    public void setBandwidthLimit(long band)
    {
        this.bandwidthLimit = band;
    }

    public long getBandwidthLimit()
    {
        return bandwidthLimit;
    }

    public void setShadowCopy(boolean enableSC)
    {
        this.shadowCopy = enableSC;
    }

    public boolean isShadowCopyEnabled()
    {
        ServerContext.getAccessControl();
        String ownerIncluded = AccessControl.getOwnerIncludedName(this.loginName, this.owner);
        try
        {
            UsageSnapshot currentSnapshot = ServerContext.getLicenseContext().getSnapshot();
            // The getter rewrites the field: it stays true only when both the stored flag and
            // license support hold. A stored true without support is logged and cleared, so later
            // reads return false even if the license changes.
            if(currentSnapshot.isShadowCopySupported() && shadowCopy)
            {
                shadowCopy = true;
            }
            else if(!currentSnapshot.isShadowCopySupported() && shadowCopy)
            {
                String statusMsg = ReportConstants.SHADOW_COPY_NOT_SUPPORTED;
                ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
                shadowCopy = false;
            }
            else
            {
                shadowCopy = false;
            }
        }
        catch(ProfileException e)
        {
            String statusMsg = ReportConstants.SHADOW_COPY_ERROR;
            // A ProfileException returns false without changing the field.
            ServerContext.getReport().logError(statusMsg, new Exception(), ownerIncluded, "");
            return false;
        }

        return shadowCopy;
    }

    public void setNotesText(String text)
    {
        this.notesText = text;
    }

    public String getNotesText()
    {
        return notesText;
    }

    public int getMaxCount()
    {
        try
        {
            // Comes from the license snapshot. A ProfileException makes it fall back to 6.
            return SystemContext.getLicenseContext().getSnapshot().getMaxCount();
        }
        catch(ProfileException e)
        {
            return 6;
        }
    }

    public void setCdpPath(String cdpPath)
    {
        this.cdpPath = cdpPath;
    }

    public String getCdpPath()
    {
        return this.cdpPath;
    }

    public void setCdpQuota(long cdpQuota)
    {
        this.cdpQuota = cdpQuota;
    }

    public long getCdpQuota()
    {
        return this.cdpQuota;
    }

    public void setQuotaEnabled(boolean flag)
    {
        this.quotaEnabled = flag;
    }

    public boolean isQuotaEnabled()
    {
        return this.quotaEnabled;
    }

    public void setExchangeMailboxQuota(long q)
    {
        this.exchangeMailboxQuota = q;
    }

    public long getExchangeMailboxQuota()
    {
        // Reported only while the checked mailbox switch equals the tested literal, and 0
        // otherwise.
        if("".equals(getExchangeMailboxEnabled()))
        {
            return this.exchangeMailboxQuota;
        }
        return 0;
    }

    public void setClientType(String value)
    {
        this.clientType = value;
    }

    public String getClientType()
    {
        // Only OBM and ACB pass through; any other stored value, including null, reads as a
        // literal. Several methods in this class test the raw field instead, so the two can
        // disagree for other stored values.
        if("OBM".equals(clientType) || "ACB".equals(clientType))
        {
            return clientType;
        }
        else
        {
            return "";
        }
    }

    public void setClientNote(String cn)
    {
        this.clientNote = cn;
    }

    public String getClientNote()
    {
        return this.clientNote;
    }

    public String getAdGroupIdsString()
    {
        String allIds = "";
        // Each entry is cast to Long, so the list must hold Long values or ClassCastException
        // follows. Null entries are skipped and the rest are joined with commas in list order.
        for(final Iterator iterator = adGroupIds.iterator(); iterator.hasNext();)
        {
            final Long id = (Long) iterator.next();

            if(id != null)
            {
                if("".equals(allIds))
                {
                    allIds = id.toString();
                }
                else
                {
                    allIds = allIds + "," + id.toString();
                }
            }
        }

        if("".equals(allIds))
        {
            allIds = "";
        }
        return allIds;
    }

    /**
     * @return boolean return true if there are some AD groups for user
     */
    public boolean hasAdGroups()
    {
        // True when the list has any entry, including null ones. isLdapUser relies on this.
        return !adGroupIds.isEmpty();
    }

    public synchronized void setBackupStartTime(long s)
    {
        this.backupStartTime = s;
    }

    public synchronized long getBackupStartTime()
    {
        // Non-positive values read as 0.
        return this.backupStartTime > 0 ? this.backupStartTime : 0;
    }

    public synchronized void setBackupSetTime(long s)
    {
        this.backupSetTime = s;
    }

    public synchronized long getBackupSetTime()
    {
        return this.backupSetTime > 0 ? this.backupSetTime : 0;
    }

    public synchronized long getUploadCount()
    {
        return uploadCount;
    }

    public synchronized void setUploadCount(long count)
    {
        // Negative counts are stored as 0 so the counters never go below zero.
        uploadCount = count > 0 ? count : 0;
    }

    public synchronized long getTransferCount()
    {
        return transferCount;
    }

    public synchronized void setTransferCount(long count)
    {
        transferCount = count > 0 ? count : 0;
    }

    public synchronized long getCdpCount()
    {
        return cdpCount;
    }

    public synchronized void setCdpCount(long count)
    {
        cdpCount = count > 0 ? count : 0;
    }

    public synchronized long getRetentionCount()
    {
        return retentionCount;
    }

    public synchronized void setRetentionCount(long count)
    {
        retentionCount = count > 0 ? count : 0;
    }

    public synchronized long getDeltaCount()
    {
        return deltaCount;
    }

    public synchronized void setDeltaCount(long count)
    {
        deltaCount = count > 0 ? count : 0;
    }

    public synchronized long getOfflineCount()
    {
        return offlineCount;
    }

    public synchronized void setOfflineCount(long count)
    {
        offlineCount = count > 0 ? count : 0;
    }

    public synchronized long getSyncCount()
    {
        return syncCount;
    }

    public synchronized void setSyncCount(long count)
    {
        syncCount = count > 0 ? count : 0;
    }

    public synchronized long getFlushCount()
    {
        return flushCount;
    }

    public synchronized void setFlushCount(long count)
    {
        flushCount = count > 0 ? count : 0;
    }

    public synchronized long getCdpQueueCount()
    {
        return this.cdpQueueCount > 0 ? this.cdpQueueCount : 0;
    }

    public synchronized void setCdpQueueCount(long count)
    {
        this.cdpQueueCount = count > 0 ? count : 0;
    }

    public synchronized long getQueueCount()
    {
        return this.queueCount > 0 ? this.queueCount : 0;
    }

    public synchronized void setQueueCount(long count)
    {
        this.queueCount = count > 0 ? count : 0;
    }

    public synchronized long getPendingCount()
    {
        return this.pendingCount > 0 ? this.pendingCount : 0;
    }

    public synchronized void setPendingCount(long count)
    {
        this.pendingCount = count > 0 ? count : 0;
    }

    public synchronized long getFailCount()
    {
        return this.failCount > 0 ? this.failCount : 0;
    }

    public synchronized void setFailCount(long count)
    {
        this.failCount = count > 0 ? count : 0;
    }

    public synchronized int getMaxThreads()
    {
        return this.maxThreads > 0 ? this.maxThreads : 0;
    }

    public synchronized void setMaxThreads(int threads)
    {
        this.maxThreads = threads > 0 ? threads : 0;
    }

    public synchronized int getThreadLimit()
    {
        return this.threadLimit > 0 ? this.threadLimit : 0;
    }

    public synchronized void setThreadLimit(int threads)
    {
        this.threadLimit = threads > 0 ? threads : 0;
    }

    public void setCpuBound(boolean flag)
    {
        this.cpuBound = flag;
    }

    public boolean isCpuBound()
    {
        return this.cpuBound;
    }

    public void setDedup(boolean flag)
    {
        this.dedup = flag;
    }

    public boolean isDedup()
    {
        return this.dedup;
    }

    public boolean isUploadPermission()
    {
        return uploadPermission;
    }

    public void setUploadPermission(boolean uploadPermission)
    {
        this.uploadPermission = uploadPermission;
    }

    public long getOfflineDays()
    {
        return this.offlineDays;
    }

    public void setOfflineDays(long offlineDays)
    {
        this.offlineDays = offlineDays;
    }

    public long getOfflineHours()
    {
        return this.offlineHours;
    }

    public void setOfflineHours(long offlineHours)
    {
        this.offlineHours = offlineHours;
    }

    public Date getExpiryDate(Date date)
    {
        // Adds the grace period to the given date: auto-delete days when on, otherwise
        // auto-suspend days. Example: date D with auto-delete at 30 days gives D + 30 × 86400000
        // ms. With neither setting on, gracePeriod stays 0 and the result is new Date(0).
        long expiryDate = date.getTime();
        long gracePeriod = 0;
        SuspendSettings suspenSetting = ServerContext.getSuspendSettings();

        if(suspenSetting.isAutoDeleteEnabled())
        {
            gracePeriod = expiryDate + (24 * 60 * 60 * 1000L * suspenSetting.getAutoDeleteDays());
        }
        else if(suspenSetting.isAutoSuspendEnabled())
        {
            gracePeriod = expiryDate + (24 * 60 * 60 * 1000L * suspenSetting.getAutoSuspendDays());
        }
        return new Date(gracePeriod);
    }

    public long getDaysToExpiry(Date checkDate)
    {
        // whole days between today and the given date in the default time zone
        TimeZone tz = TimeZone.getDefault();
        // Both instants are shifted by the zone offset in force at that instant and floored to day
        // numbers before subtracting, so the result counts calendar-day boundaries. Example: now
        // 23:00 local and checkDate 01:00 local the next day give 1, though only two hours apart.
        // Earlier days today give 0, past days negative values.
        return ((checkDate.getTime() + tz.getOffset(checkDate.getTime())) / (24 * 60 * 60 * 1000L)) - ((System.currentTimeMillis() + tz.getOffset(System.currentTimeMillis())) / (24 * 60 * 60 * 1000L));
    }

    public boolean isCdpEnabled()
    {
        return this.cdpEnabled;
    }

    public void setCdpEnabled(boolean flag)
    {
        this.cdpEnabled = flag;
    }

    public boolean isShadowProtectBareMetal()
    {
        return this.shadowProtectBareMetal;
    }

    public void setShadowProtectBareMetal(boolean flag)
    {
        this.shadowProtectBareMetal = flag;
    }

    public boolean isWinServer2008BareMetal()
    {
        return this.winServer2008BareMetal;
    }

    public void setWinServer2008BareMetal(boolean flag)
    {
        this.winServer2008BareMetal = flag;
    }

//
// Profile comparison
//

    public void compareWith(UserProfile other, ArrayList changeList)
    {
        // fixUsage is true here, so deleted sets also subtract their usage from this record. That
        // requires this object to be a UserRecord whenever a set was removed.
        compareWith(other, changeList, true);
    }

    /**
     * Compares current UserProfile object with a specified UserProfile object and finds all the differences.
     * 
     * @param other
     *            A copy of the original UserProfile.
     * @param changeList
     *            An ArrayList of Strings describing the changed fields.
     */
    public void compareWith(UserProfile other, ArrayList changeList, boolean fixUsage)
    {
        // User fields and contacts are compared first, then backup sets. Each difference becomes
        // one line of the form [KEY (Before) … -> (After) …], with Before taken from other and
        // After from this profile.
        compareUserFields(other, changeList);
        compareBackupSets(other, changeList, fixUsage);
    } // void compareWith(UserProfile other, ArrayList changeList)

    private void compareBackupSets(UserProfile other, ArrayList changeList, boolean fixUsage)
    {
        // Compare current ones with the original ones
        for(Iterator i = backupSets.iterator(); i.hasNext();)
        {
            BackupSet thisBS = (BackupSet) i.next();
            boolean found = false;
            String name = thisBS.getId();
            // other.getBackupSets runs loadBackupSets on the original profile on every outer
            // iteration, so its policy sets are refreshed each time. Sets match by non-null id.
            for(Iterator j = other.getBackupSets().iterator(); j.hasNext();)
            {
                BackupSet otherBS = (BackupSet) j.next();
                String otherName = otherBS.getId();

                if(name != null && otherName != null && name.equals(otherName))
                {
                    // Means they are the same backup set
                    found = true;

                    compareBackupSet(thisBS, otherBS, changeList);
                    break;
                }
            }

            // Possibly a new backup set has been added
            if(!found)
            {
                // A set with no id match in the original is described in full as an addition.
                addBackupSetAdded("Add New BackupSet", thisBS, changeList);
            }
        }

        // Now we reverse it to find deleted ones
        for(Iterator i = other.getBackupSets().iterator(); i.hasNext();)
        {
            BackupSet thisBS = (BackupSet) i.next();
            boolean found = false;
            String name = thisBS.getId();
            for(Iterator j = backupSets.iterator(); j.hasNext();)
            {
                BackupSet otherBS = (BackupSet) j.next();
                String otherName = otherBS.getId();

                if(otherName != null && name != null && otherName.equals(name))
                {
                    // Means they are the same backup set
                    found = true;

                    break;
                }
            }

            if(!found)
            {
                // Sets present only in the original are recorded as deleted.
                addBackupSetAdded("Delete BackupSet", thisBS, changeList);
                if(fixUsage)
                {
                    // The cast throws ClassCastException when this profile is not a UserRecord.
                    UserRecord record = (UserRecord) this;
                    // The removed set's usage is added back negated, so the record's totals drop
                    // by what that set held.
                    record.addBackupUsage(-thisBS.getFileCount(), -thisBS.getByteCount(), -thisBS.getDataSize());
                    record.addCdpUsage(-thisBS.getCdpFileCount(), -thisBS.getCdpByteCount(), -thisBS.getDataSize());
                }
            }

        }
    } // private void compareBackupSets(UserProfile other, ArrayList changeList)

    private void compareBackupSet(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        if(thisBS == null || otherBS == null)
        {
            return;
        }

        ArrayList tmpCurrent = new ArrayList();
        ArrayList tmpOther = new ArrayList();

        // Each helper gets the original set first, so inside a helper the first set's values land
        // in Before. Scalar differences collect into one BACKUP_SET line, while sources,
        // schedules, filters and the other lists each add their own line.
        compareName(otherBS, thisBS, tmpCurrent, tmpOther);
        compareType(otherBS, thisBS, tmpCurrent, tmpOther);
        compareAdminAndLocation(otherBS, thisBS, tmpCurrent, tmpOther);
        compareDeltaSettings(otherBS, thisBS, tmpCurrent, tmpOther);
        compareFollowLink(otherBS, thisBS, tmpCurrent, tmpOther);
        compareShadowCopy(otherBS, thisBS, tmpCurrent, tmpOther);
        compareBsetUpload(otherBS, thisBS, tmpCurrent, tmpOther);
        compareOfflineSettings(otherBS, thisBS, tmpCurrent, tmpOther);
        compareLogoutBackup(otherBS, thisBS, tmpCurrent, tmpOther);
        compareTransferBlockSize(otherBS, thisBS, tmpCurrent, tmpOther);
        compareLanDomainDetail(otherBS, thisBS, tmpCurrent, tmpOther);
        compareScheduleHostAndVersion(otherBS, thisBS, tmpCurrent, tmpOther);
        compareIndex(otherBS, thisBS, tmpCurrent, tmpOther);
        compareCompressType(otherBS, thisBS, tmpCurrent, tmpOther);
        // The BACKUP_SET line is written only when at least one scalar helper found a difference.
        if((tmpCurrent.size() > 0) || (tmpOther.size() > 0))
        {
            addListChange("BACKUP_SET", tmpCurrent, tmpOther, changeList);
        }

        compareSelectedSource(otherBS, thisBS, changeList);

        compareDeSource(otherBS, thisBS, changeList);

        compareRunSettings(otherBS, thisBS, changeList);

        compareSchedules(otherBS, thisBS, changeList);

        compareFilters(otherBS, thisBS, changeList);

        compareRetention(otherBS, thisBS, changeList);

        compareCommands(otherBS, thisBS, changeList);

        comparePostCmd(otherBS, thisBS, changeList);

        compareAllowedIps(otherBS, thisBS, changeList);

        compareLocalBackup(otherBS, thisBS, changeList);

        compareDeltaSchedules(otherBS, thisBS, changeList);

        compareCdpSettings(otherBS, thisBS, changeList);

        compareEncryptionSettings(otherBS, thisBS, changeList);
    } // private void compareBackupSet(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)

    private void compareName(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent, ArrayList tmpOther)
    {
        String current = thisBS.getName();
        String other = otherBS.getName();

        if(!current.equals(other))
        {
            addStringChange("NAME", current, other, tmpCurrent, tmpOther);
        }
    }

    private void compareType(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent, ArrayList tmpOther)
    {
        String current = thisBS.getType();
        String other = otherBS.getType();

        if(!current.equals(other))
        {
            addStringChange("TYPE", current, other, tmpCurrent, tmpOther);
        }
    }

    private void compareAdminAndLocation(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent, ArrayList tmpOther)
    {
        String current = null;
        String other = null;

        current = thisBS.getAdminUsername();
        other = otherBS.getAdminUsername();
        if(!current.equals(other))
        {
            addStringChange("ADMIN_USERNAME", current, other, tmpCurrent, tmpOther);
        }

        if(!thisBS.getAdminPassword().equals(otherBS.getAdminPassword()))
        {
            // Passwords are compared but only a fixed mask is written, so the audit text never
            // carries either value.
            addStringChange("ADMIN_PASSWORD", "***", "***", tmpCurrent, tmpOther);
        }

        current = thisBS.getWorkingDir();
        other = otherBS.getWorkingDir();
        if(!current.equals(other))
        {
            addStringChange("WORKING_DIR", current, other, tmpCurrent, tmpOther);
        }

        current = thisBS.getDatabaseHost();
        other = otherBS.getDatabaseHost();
        if(!current.equals(other))
        {
            addStringChange("ORACLE_HOST", current, other, tmpCurrent, tmpOther);
        }

        current = thisBS.getInstanceName();
        other = otherBS.getInstanceName();
        if(!current.equals(other))
        {
            // The instance name uses the literal key shown here; describeBackupSet writes it with
            // the same key.
            addStringChange("", current, other, tmpCurrent, tmpOther);
        }

        current = thisBS.getOracleSid();
        other = otherBS.getOracleSid();
        if(!current.equals(other))
        {
            addStringChange("ORACLE_SID", current, other, tmpCurrent, tmpOther);
        }

        int curr = thisBS.getLogRetentionDays();
        int othr = otherBS.getLogRetentionDays();
        if(curr != othr)
        {
            addLongChange("LOG_RETENTION_DAYS", curr, othr, tmpCurrent, tmpOther);
        }

        boolean currBool = thisBS.isDeleteTempFile();
        boolean otherBool = otherBS.isDeleteTempFile();
        if(currBool != otherBool)
        {
            addBoolChange("DELETE_TEMP_FILE", currBool, otherBool, tmpCurrent, tmpOther);
        }

        current = thisBS.getNotesIni();
        other = otherBS.getNotesIni();
        if(!current.equals(other))
        {
            addStringChange("NOTES_INI", current, other, tmpCurrent, tmpOther);
        }

        current = thisBS.getSqlServer();
        other = otherBS.getSqlServer();
        if(!current.equals(other))
        {
            addStringChange("SQL_SERVER", current, other, tmpCurrent, tmpOther);
        }

        currBool = thisBS.isVmwareAutoEnableCbt();
        otherBool = otherBS.isVmwareAutoEnableCbt();
        if(currBool != otherBool)
        {
            addBoolChange("VMWARE_AUTO_ENABLE_CBT", currBool, otherBool, tmpCurrent, tmpOther);
        }
    } // private void compareAdminAndLocation(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent, ArrayList tmpOther)

    private void compareSelectedSource(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        ArrayList thisSourceList = thisBS.getSelectedSources();
        ArrayList otherSourceList = otherBS.getSelectedSources();

        boolean hasDiff = false;
        // Order-sensitive: the same sources in a new order count as a change. The whole lists are
        // written, not just the differing entries.
        if(thisSourceList.size() == otherSourceList.size())
        {
            for(int i = 0; i < thisSourceList.size(); i++)
            {
                String thisContent = thisSourceList.get(i).toString();
                String otherContent = otherSourceList.get(i).toString();
                if(!thisContent.equals(otherContent))
                {
                    hasDiff = true;
                    break;
                }
            }
        }
        else
        {
            hasDiff = true;
        }

        if(hasDiff)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            for(int i = 0; i < thisSourceList.size(); i++)
            {
                String content = thisSourceList.get(i).toString();
                String str = "{CONTENT=\"" + content + "\"}";
                before.add(str);
            }
            for(int i = 0; i < otherSourceList.size(); i++)
            {
                String content = otherSourceList.get(i).toString();
                String str = "{CONTENT=\"" + content + "\"}";
                after.add(str);
            }

            addListChange("SEL-SOURCE", before, after, changeList);
        }
    }

    private void compareDeSource(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        ArrayList thisSourceList = thisBS.getDeselectedSources();
        ArrayList otherSourceList = otherBS.getDeselectedSources();

        boolean hasDiff = false;
        // Deselected sources follow the same order-sensitive rule and write the full lists.
        if(thisSourceList.size() == otherSourceList.size())
        {
            for(int i = 0; i < thisSourceList.size(); i++)
            {
                String thisContent = thisSourceList.get(i).toString();
                String otherContent = otherSourceList.get(i).toString();
                if(!thisContent.equals(otherContent))
                {
                    hasDiff = true;
                    break;
                }
            }
        }
        else
        {
            hasDiff = true;
        }

        if(hasDiff)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            for(int i = 0; i < thisSourceList.size(); i++)
            {
                String content = thisSourceList.get(i).toString();
                String str = "{CONTENT=\"" + content + "\"}";
                before.add(str);
            }
            for(int i = 0; i < otherSourceList.size(); i++)
            {
                String content = otherSourceList.get(i).toString();
                String str = "{CONTENT=\"" + content + "\"}";
                after.add(str);
            }

            addListChange("DE-SOURCE", before, after, changeList);
        }
    }

    private void compareSchedules(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        compareDailySchedules(thisBS, otherBS, changeList);
        compareWeeklySchedules(thisBS, otherBS, changeList);
        compareMonthlySchedules(thisBS, otherBS, changeList);
        compareCustomSchedules(thisBS, otherBS, changeList);
    }

    private void compareDailySchedules(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        ArrayList thisDailyList = thisBS.getDailySchedules();
        ArrayList otherDailyList = otherBS.getDailySchedules();

        boolean hasDiff = false;
        if(thisDailyList.size() == otherDailyList.size())
        {
            for(int i = 0; i < thisDailyList.size(); i++)
            {
                DailySchedule thisDaily = (DailySchedule) thisDailyList.get(i);
                DailySchedule otherDaily = (DailySchedule) otherDailyList.get(i);

                // Compares name, hour, minute, second and duration in list order. Any other
                // schedule field does not count as a change.
                if(!thisDaily.getName().equals(otherDaily.getName()) || (thisDaily.getTime().getMinute() != otherDaily.getTime().getMinute())
                        || (thisDaily.getTime().getHour() != otherDaily.getTime().getHour())
                        || (thisDaily.getTime().getSecond() != otherDaily.getTime().getSecond()) || (thisDaily.getDuration() != otherDaily.getDuration()))
                {
                    hasDiff = true;
                    break;
                }
            }
        }
        else
        {
            hasDiff = true;
        }

        if(hasDiff)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            for(int i = 0; i < thisDailyList.size(); i++)
            {
                DailySchedule daily = (DailySchedule) thisDailyList.get(i);
                String str = "{" + daily.toString() + "}";
                before.add(str);
            }
            for(int i = 0; i < otherDailyList.size(); i++)
            {
                DailySchedule daily = (DailySchedule) otherDailyList.get(i);
                String str = "{" + daily.toString() + "}";
                after.add(str);
            }

            addListChange("DAILY_SCHEDULE", before, after, changeList);
        }
    }

    private void compareWeeklySchedules(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        ArrayList thisWeeklyList = thisBS.getWeeklySchedules();
        ArrayList otherWeeklyList = otherBS.getWeeklySchedules();

        boolean hasDiff = false;
        if(thisWeeklyList.size() == otherWeeklyList.size())
        {
            for(int i = 0; i < thisWeeklyList.size(); i++)
            {
                WeekSchedule thisWeekly = (WeekSchedule) thisWeeklyList.get(i);
                WeekSchedule otherWeekly = (WeekSchedule) otherWeeklyList.get(i);

                boolean[] thisDays = thisWeekly.getDays();
                boolean[] otherDays = otherWeekly.getDays();
                // Compares the seven day flags by index, so both day arrays must have at least
                // seven entries.
                if(!thisWeekly.getName().equals(otherWeekly.getName()) || (thisDays[0] != otherDays[0]) || (thisDays[1] != otherDays[1]) || (thisDays[2] != otherDays[2])
                        || (thisDays[3] != otherDays[3]) || (thisDays[4] != otherDays[4]) || (thisDays[5] != otherDays[5]) || (thisDays[6] != otherDays[6])
                        || (thisWeekly.getTime().getHour() != otherWeekly.getTime().getHour())
                        || (thisWeekly.getTime().getMinute() != otherWeekly.getTime().getMinute())
                        || (thisWeekly.getTime().getSecond() != otherWeekly.getTime().getSecond()) || (thisWeekly.getDuration() != otherWeekly.getDuration()))
                {
                    hasDiff = true;
                    break;
                }
            }
        }
        else
        {
            hasDiff = true;
        }

        if(hasDiff)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            for(int i = 0; i < thisWeeklyList.size(); i++)
            {
                WeekSchedule weekly = (WeekSchedule) thisWeeklyList.get(i);
                String str = "{" + weekly.toString() + "}";
                before.add(str);
            }
            for(int i = 0; i < otherWeeklyList.size(); i++)
            {
                WeekSchedule weekly = (WeekSchedule) otherWeeklyList.get(i);
                String str = "{" + weekly.toString() + "}";
                after.add(str);
            }

            addListChange("WEEKLY_SCHEDULE", before, after, changeList);
        }
    }

    private void compareMonthlySchedules(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        ArrayList thisMonthlyList = thisBS.getMonthlySchedules();
        ArrayList otherMonthlyList = otherBS.getMonthlySchedules();

        boolean hasDiff = false;
        if(thisMonthlyList.size() == otherMonthlyList.size())
        {
            for(int i = 0; i < thisMonthlyList.size(); i++)
            {
                MonthSchedule thisMonthly = (MonthSchedule) thisMonthlyList.get(i);
                MonthSchedule otherMonthly = (MonthSchedule) otherMonthlyList.get(i);

                // Compares name, criteria, weekday, day, time and duration. Criteria and weekday
                // must be non-null on the first schedule.
                if(!thisMonthly.getName().equals(otherMonthly.getName()) || !thisMonthly.getCriteria().equals(otherMonthly.getCriteria())
                        || !thisMonthly.getWeekday().equals(otherMonthly.getWeekday()) || (thisMonthly.getDay() != otherMonthly.getDay())
                        || (thisMonthly.getTime().getHour() != otherMonthly.getTime().getHour())
                        || (thisMonthly.getTime().getMinute() != otherMonthly.getTime().getMinute())
                        || (thisMonthly.getTime().getSecond() != otherMonthly.getTime().getSecond()) || (thisMonthly.getDuration() != otherMonthly.getDuration()))
                {
                    hasDiff = true;
                    break;
                }
            }
        }
        else
        {
            hasDiff = true;
        }

        if(hasDiff)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            for(int i = 0; i < thisMonthlyList.size(); i++)
            {
                MonthSchedule monthly = (MonthSchedule) thisMonthlyList.get(i);
                String str = "{" + monthly.toString() + "}";
                before.add(str);
            }
            for(int i = 0; i < otherMonthlyList.size(); i++)
            {
                MonthSchedule monthly = (MonthSchedule) otherMonthlyList.get(i);
                String str = "{" + monthly.toString() + "}";
                after.add(str);
            }

            addListChange("MONTH_SCHEDULE", before, after, changeList);
        }
    }

    private void compareCustomSchedules(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        ArrayList thisCustomList = thisBS.getCustomSchedules();
        ArrayList otherCustomList = otherBS.getCustomSchedules();

        boolean hasDiff = false;
        if(thisCustomList.size() == otherCustomList.size())
        {
            for(int i = 0; i < thisCustomList.size(); i++)
            {
                CustomSchedule thisCustom = (CustomSchedule) thisCustomList.get(i);
                CustomSchedule otherCustom = (CustomSchedule) otherCustomList.get(i);

                // Custom schedules compare their date by equals as well as time and duration.
                if(!thisCustom.getName().equals(otherCustom.getName()) || !thisCustom.getDate().equals(otherCustom.getDate())
                        || (thisCustom.getTime().getHour() != otherCustom.getTime().getHour())
                        || (thisCustom.getTime().getMinute() != otherCustom.getTime().getMinute())
                        || (thisCustom.getTime().getSecond() != otherCustom.getTime().getSecond()) || (thisCustom.getDuration() != otherCustom.getDuration()))
                {
                    hasDiff = true;
                    break;
                }
            }
        }
        else
        {
            hasDiff = true;
        }

        if(hasDiff)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            for(int i = 0; i < thisCustomList.size(); i++)
            {
                CustomSchedule custom = (CustomSchedule) thisCustomList.get(i);
                String str = "{" + custom.toString() + "}";
                before.add(str);
            }
            for(int i = 0; i < otherCustomList.size(); i++)
            {
                CustomSchedule custom = (CustomSchedule) otherCustomList.get(i);
                String str = "{" + custom.toString() + "}";
                after.add(str);
            }

            addListChange("CUSTOM_SCHEDULE", before, after, changeList);
        }
    }

    private void compareScheduleHostAndVersion(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent, ArrayList tmpOther)
    {
        String current = null;
        String other = null;

        current = thisBS.getScheduleHost();
        other = otherBS.getScheduleHost();
        // Skipped when the second set's host is null, so a cleared host on that side produces no
        // SCHEDULE_HOST entry.
        if(other != null && !current.equals(other))
        {
            addStringChange("SCHEDULE_HOST", current, other, tmpCurrent, tmpOther);
        }

        current = thisBS.getVersion();
        other = otherBS.getVersion();
        if(!current.equals(other))
        {
            addStringChange("VERSION", current, other, tmpCurrent, tmpOther);
        }
    }

    private void compareDeltaSettings(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent, ArrayList tmpOther)
    {
        // Seven delta values are compared one by one; each difference adds its own key to the
        // shared BACKUP_SET line.
        boolean currBool = thisBS.isDeltaBlockEnabled();
        boolean otherBool = otherBS.isDeltaBlockEnabled();
        if(currBool != otherBool)
        {
            addBoolChange("ENABLED_DELTA_BLOCK", currBool, otherBool, tmpCurrent, tmpOther);
        }

        int curr = thisBS.getDeltaBlockSize();
        int othr = otherBS.getDeltaBlockSize();
        if(curr != othr)
        {
            addLongChange("DELTA_BLOCK_SIZE", curr, othr, tmpCurrent, tmpOther);
        }

        long currLong = thisBS.getMinDeltaFileSize();
        long otherLong = otherBS.getMinDeltaFileSize();
        if(currLong != otherLong)
        {
            addLongChange("MIN_DELTA_FILE_SIZE", currLong, otherLong, tmpCurrent, tmpOther);
        }

        String current = thisBS.getDefaultDeltaType();
        String other = otherBS.getDefaultDeltaType();
        if(!current.equals(other))
        {
            addStringChange("DEFAULT_DELTA_TYPE", current, other, tmpCurrent, tmpOther);
        }

        curr = thisBS.getMaxDeltaNo();
        othr = otherBS.getMaxDeltaNo();
        if(curr != othr)
        {
            addLongChange("MAX_DELTA_NO", curr, othr, tmpCurrent, tmpOther);
        }

        curr = thisBS.getMaxDeltaRatio();
        othr = otherBS.getMaxDeltaRatio();
        if(curr != othr)
        {
            addLongChange("MAX_DELTA_RATIO", curr, othr, tmpCurrent, tmpOther);
        }
        currBool = thisBS.isDeltaMergeEnabled();
        otherBool = otherBS.isDeltaMergeEnabled();
        if(currBool != otherBool)
        {
            addBoolChange("ENABLED_DELTA_MERGE", currBool, otherBool, tmpCurrent, tmpOther);
        }
    }

    private void compareDeltaSchedules(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        // Both delta schedules write their own lines straight to changeList, not into the shared
        // BACKUP_SET line.
        compareDeltaWeeklySchedule(thisBS, otherBS, changeList);
        compareDeltaMonthlySchedule(thisBS, otherBS, changeList);
    }

    private void compareCdpSettings(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        // CDP
        compareCdpEnabled(thisBS, otherBS, changeList);
        // CDP and idle settings each write their own changeList line per changed value.
        compareCdpIntervals(thisBS, otherBS, changeList);
        compareTypeSetting(thisBS, otherBS, changeList);
        compareExcludeSystemFiles(thisBS, otherBS, changeList);
        compareExcludeList(thisBS, otherBS, changeList);
        compareCdpFilters(thisBS, otherBS, changeList);

        // CPU Idle
        compareIdleSettings(thisBS, otherBS, changeList);
    }

    private void compareDeltaWeeklySchedule(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        DeltaWeeklySchedule thisDWS = thisBS.getDeltaWeeklySchedule();
        DeltaWeeklySchedule otherDWS = otherBS.getDeltaWeeklySchedule();

        String current = null;
        String other = null;

        String[] thisList = thisDWS.getDays();
        String[] otherList = otherDWS.getDays();
        // Compares seven day strings by index, so both arrays need at least seven non-null
        // entries.
        if((!thisList[0].equals(otherList[0])) || (!thisList[1].equals(otherList[1])) || (!thisList[2].equals(otherList[2]))
                || (!thisList[3].equals(otherList[3])) || (!thisList[4].equals(otherList[4])) || (!thisList[5].equals(otherList[5]))
                || (!thisList[6].equals(otherList[6])))
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            current = "" + thisDWS.toString() + "}";
            other = "{" + otherDWS.toString() + "}";
            before.add(current);
            after.add(other);
            addListChange("DELTA_WEEKLY_SCHEDULE", before, after, changeList);
        }
    }

    private void compareDeltaMonthlySchedule(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        DeltaMonthlySchedule thisDMS = thisBS.getDeltaMonthlySchedule();
        DeltaMonthlySchedule otherDMS = otherBS.getDeltaMonthlySchedule();

        String current = null;
        String other = null;

        DeltaMonthlyInfo thisInfo = thisDMS.getInfo();
        DeltaMonthlyInfo otherInfo = otherDMS.getInfo();
        // A change in the monthly info writes one line and returns. A month-list change in the
        // same call therefore adds nothing more.
        if((!thisInfo.getType().equals(otherInfo.getType())) || (!thisInfo.getDay().equals(otherInfo.getDay())) || (!thisInfo.getWeek().equals(otherInfo.getWeek())))
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            current = "" + thisDMS.toString() + "}";
            other = "{" + otherDMS.toString() + "}";
            before.add(current);
            after.add(other);
            addListChange("DELTA_MONTHLY_SCHEDULE", before, after, changeList);

            return;
        }

        String[] thisList = thisDMS.getMonths();
        String[] otherList = otherDMS.getMonths();
        // Compares twelve month strings by index; both arrays need at least twelve entries.
        if((!thisList[0].equals(otherList[0])) || (!thisList[1].equals(otherList[1])) || (!thisList[2].equals(otherList[2]))
                || (!thisList[3].equals(otherList[3])) || (!thisList[4].equals(otherList[4])) || (!thisList[5].equals(otherList[5]))
                || (!thisList[6].equals(otherList[6])) || (!thisList[7].equals(otherList[7])) || (!thisList[8].equals(otherList[8]))
                || (!thisList[9].equals(otherList[9])) || (!thisList[10].equals(otherList[10])) || (!thisList[11].equals(otherList[11])))
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            current = "" + thisDMS.toString() + "}";
            other = "{" + otherDMS.toString() + "}";
            before.add(current);
            after.add(other);
            addListChange("DELTA_MONTHLY_SCHEDULE", before, after, changeList);
        }
    }

    private void compareRetention(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        RetentionPolicy thisPolicy = thisBS.getRetentionPolicy();
        RetentionPolicy otherPolicy = otherBS.getRetentionPolicy();

        // The period and unit are written together as one RETENTION_POLICY line when either
        // differs.
        if((!thisPolicy.getUnit().equals(otherPolicy.getUnit())) || (thisPolicy.getPeriod() != otherPolicy.getPeriod()))
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            addLongChange("PERIOD", thisPolicy.getPeriod(), otherPolicy.getPeriod(), before, after);
            addStringChange("UNIT", thisPolicy.getUnit(), otherPolicy.getUnit(), before, after);
            addListChange("RETENTION_POLICY", before, after, changeList);
        }

        compareRetentionSettings(thisPolicy, otherPolicy, changeList);
    }

    private void compareRetentionSettings(RetentionPolicy thisPolicy, RetentionPolicy otherPolicy, ArrayList changeList)
    {
        ArrayList thisList = thisPolicy.getSettings();
        ArrayList otherList = otherPolicy.getSettings();

        boolean hasDiff = false;
        if(thisList.size() == otherList.size())
        {
            for(int i = 0; i < thisList.size(); i++)
            {
                RetentionSetting thisSetting = (RetentionSetting) thisList.get(i);
                RetentionSetting otherSetting = (RetentionSetting) otherList.get(i);

                // A setting differs when its name, its overlap flag or any item differs.
                if((!thisSetting.getName().equals(otherSetting.getName())) || (thisSetting.isOverlapSensitive() != otherSetting.isOverlapSensitive())
                        || retentionChanged(thisSetting, otherSetting))
                {
                    hasDiff = true;
                    break;
                }
            }
        }
        else
        {
            hasDiff = true;
        }

        if(hasDiff)
        {
            // Writes two lines: one with a header per setting for its overlap flag, and one that
            // flattens every item of every setting in order.
            ArrayList headerBefore = new ArrayList();
            ArrayList headerAfter = new ArrayList();
            ArrayList trivialBefore = new ArrayList();
            ArrayList trivialAfter = new ArrayList();

            for(int i = 0; i < thisList.size(); i++)
            {
                RetentionSetting thisSetting = (RetentionSetting) thisList.get(i);
                String header = "OVER_LAP_SENSITIVE=\"" + (thisSetting.isOverlapSensitive() ? "" : "") + "\"";

                headerBefore.add(header);
                ArrayList itemsList = thisSetting.getItems();
                for(int j = 0; j < itemsList.size(); j++)
                {
                    RetentionItem thisItem = (RetentionItem) itemsList.get(j);
                    String item = "{" + thisItem.toString() + "}";
                    trivialBefore.add(item);
                }
            }

            for(int i = 0; i < otherList.size(); i++)
            {
                RetentionSetting otherSetting = (RetentionSetting) otherList.get(i);
                String header = "OVER_LAP_SENSITIVE=\"" + (otherSetting.isOverlapSensitive() ? "" : "") + "\"";

                headerAfter.add(header);
                ArrayList itemsList = otherSetting.getItems();
                for(int j = 0; j < itemsList.size(); j++)
                {
                    RetentionItem otherItem = (RetentionItem) itemsList.get(j);
                    String item = "{" + otherItem.toString() + "}";
                    trivialAfter.add(item);
                }
            }

            addListChange("RETENTION_SETTING", headerBefore, headerAfter, changeList);
            addListChange("SETTING", trivialBefore, trivialAfter, changeList);
        }

    }

    private boolean retentionChanged(RetentionSetting thisSetting, RetentionSetting otherSetting)
    {
        ArrayList thisItems = thisSetting.getItems();
        ArrayList otherItems = otherSetting.getItems();
        // Compares items in order, field by field; a size difference alone counts as a change.
        int size = thisItems.size();
        if(size != otherItems.size())
        {
            return true;
        }

        for(int i = 0; i < size; i++)
        {
            RetentionItem thisItem = (RetentionItem) thisItems.get(i);
            RetentionItem otherItem = (RetentionItem) otherItems.get(i);

            if((!thisItem.getType().equals(otherItem.getType())) || (!thisItem.getName().equals(otherItem.getName())) || (thisItem.getCount() != otherItem.getCount())
                    || (!thisItem.getTime().equals(otherItem.getTime())) || (thisItem.getDay() != otherItem.getDay())
                    || (thisItem.getWeek() != otherItem.getWeek()) || (thisItem.getMonth() != otherItem.getMonth()) || (thisItem.getYear() != otherItem.getYear())
                    || (thisItem.getDayOfWeek() != otherItem.getDayOfWeek()) || (thisItem.getDayOfMonth() != otherItem.getDayOfMonth())
                    || (thisItem.getWeekOfMonth() != otherItem.getWeekOfMonth()) || (thisItem.getMonthOfYear() != otherItem.getMonthOfYear())
                    || (thisItem.getInterval() != otherItem.getInterval()) || (thisItem.getStart() != otherItem.getStart())
                    || (thisItem.getEnd() != otherItem.getEnd()))
            {

                return true;
            }
        }

        return false;
    }

    private void compareShadowCopy(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent, ArrayList tmpOther)
    {
        boolean currBool = thisBS.isShadowCopyEnabled();
        boolean otherBool = otherBS.isShadowCopyEnabled();
        if(currBool != otherBool)
        {
            addBoolChange("ENABLED_SHADOW_COPY", currBool, otherBool, tmpCurrent, tmpOther);
        }
    }

    private void compareBsetUpload(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent, ArrayList tmpOther)
    {
        boolean currBool = thisBS.isUploadPermission();
        boolean otherBool = otherBS.isUploadPermission();
        if(currBool != otherBool)
        {
            addBoolChange("BSET_UPLOAD_PERMISSION", currBool, otherBool, tmpCurrent, tmpOther);
        }
    }

    private void compareOfflineSettings(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent, ArrayList tmpOther)
    {
        boolean currBool = thisBS.isOfflineBackupEnabled();
        int curr = thisBS.getBackupIntervalDay();
        int hour = thisBS.getBackupIntervalHour();
        int notificationDay = thisBS.getOfflineNotificationDay();
        boolean currShowReminder = thisBS.isOfflineShowReminder();
        boolean otherBool = otherBS.isOfflineBackupEnabled();
        int othr = otherBS.getBackupIntervalDay();
        int otherHour = otherBS.getBackupIntervalHour();
        int othrNotificationDay = otherBS.getOfflineNotificationDay();
        boolean otherShowReminder = otherBS.isOfflineShowReminder();
        // Any of the five values differing writes all five, so the audit line shows the whole
        // offline group.
        if(currBool != otherBool || curr != othr || hour != otherHour || notificationDay != othrNotificationDay
                || (currShowReminder != otherShowReminder))
        {

            addBoolChange("ENABLED_OFFLINE_BACKUP", currBool, otherBool, tmpCurrent, tmpOther);
            addLongChange("BACKUP_INTERVAL_DAY", curr, othr, tmpCurrent, tmpOther);
            addLongChange("BACKUP_INTERVAL_HOUR", hour, otherHour, tmpCurrent, tmpOther);
            addLongChange("OFFLINE_NOTIFICATION_DAY", notificationDay, othrNotificationDay, tmpCurrent, tmpOther);
            addBoolChange("OFFLINE_SHOW_REMINDER", currShowReminder, otherShowReminder, tmpCurrent, tmpOther);
        }
    }

    private void compareLogoutBackup(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent, ArrayList tmpOther)
    {
        boolean currBool = thisBS.isLogoutBackupEnabled();
        String currLogoutBackupItem = thisBS.getLogoutType();
        boolean otherBool = otherBS.isLogoutBackupEnabled();
        String otherLogoutBackupItem = otherBS.getLogoutType();
        // A change in either the flag or the logout type writes both values.
        if(currBool != otherBool || !currLogoutBackupItem.equals(otherLogoutBackupItem))
        {
            addBoolChange("ENABLED_LOGOUT_BACKUP", currBool, otherBool, tmpCurrent, tmpOther);
            addStringChange("LOG_OUT_TYPE", currLogoutBackupItem, otherLogoutBackupItem, tmpCurrent, tmpOther);
        }
    }

    private void compareTransferBlockSize(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent, ArrayList tmpOther)
    {
        long curr = thisBS.getTransferBlockSize();
        long othr = otherBS.getTransferBlockSize();
        if(curr != othr)
        {
            addLongChange("TRANSFER_BLOCK_SIZE", curr, othr, tmpCurrent, tmpOther);
        }
    }

    private void compareFilters(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        ArrayList thisList = thisBS.getFilters();
        ArrayList otherList = otherBS.getFilters();

        boolean sameFilters = true;
        // Order-sensitive and deep: name, pattern, type, the four flags and each macro's text in
        // order must all match.
        if(thisList.size() != otherList.size())
        {
            sameFilters = false;
        }

        if(sameFilters)
        {
            for(int i = 0; i < thisList.size(); i++)
            {
                BackupFilter thisFilter = (BackupFilter) thisList.get(i);
                BackupFilter otherFilter = (BackupFilter) otherList.get(i);

                if(!thisFilter.getName().equals(otherFilter.getName()) || !thisFilter.getPattern().equals(otherFilter.getPattern())
                        || !thisFilter.getType().equals(otherFilter.getType()) || (thisFilter.isIncluded() != otherFilter.isIncluded())
                        || (thisFilter.isMatchAll() != otherFilter.isMatchAll()) || (thisFilter.isApplyToFile() != otherFilter.isApplyToFile())
                        || (thisFilter.isApplyToDir() != otherFilter.isApplyToDir()))
                {

                    sameFilters = false;
                    break;
                }

                ArrayList thisMacros = thisFilter.getMacros();
                ArrayList otherMacros = otherFilter.getMacros();

                if(thisMacros.size() != otherMacros.size())
                {
                    sameFilters = false;
                    break;
                }

                for(int j = 0; j < thisMacros.size(); j++)
                {
                    String thisStr = thisMacros.get(j).toString();
                    String otherStr = otherMacros.get(j).toString();

                    if(!thisStr.equals(otherStr))
                    {
                        sameFilters = false;
                        break;
                    }
                }

                if(!sameFilters)
                {
                    break;
                }
            } // for (int i = 0; i < thisList.size(); i++)
        } // if (sameFilters)

        if(!sameFilters)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            for(int i = 0; i < thisList.size(); i++)
            {
                BackupFilter filter = (BackupFilter) thisList.get(i);
                String str = "{" + filter.toString() + "}";
                before.add(str);
            }
            for(int i = 0; i < otherList.size(); i++)
            {
                BackupFilter filter = (BackupFilter) otherList.get(i);
                String str = "{" + filter.toString() + "}";
                after.add(str);
            }

            addListChange("FILTER", before, after, changeList);
        }
    }

    private void compareFollowLink(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent, ArrayList tmpOther)
    {
        String current = thisBS.getFollowLink();
        String other = otherBS.getFollowLink();
        boolean currBool = thisBS.isWinFollowLink();
        boolean otherBool = otherBS.isWinFollowLink();

        // A change in either value writes both, so the link settings appear together.
        if((!current.equals(other)) || (currBool != otherBool))
        {
            addStringChange("FOLLOW_LINK", current, other, tmpCurrent, tmpOther);
            addBoolChange("WIN_FOLLOW_LINK", currBool, otherBool, tmpCurrent, tmpOther);
        }
    }

    private void compareCompressType(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent, ArrayList tmpOther)
    {
        String current = thisBS.getCompressType();
        String other = otherBS.getCompressType();

        if(!current.equals(other))
        {
            addStringChange("COMPRESS_TYPE", current, other, tmpCurrent, tmpOther);
        }
    }

    private void compareLocalBackup(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        LocalBackupSettings thisLBS = thisBS.getLocalBackupSettings();
        LocalBackupSettings otherLBS = otherBS.getLocalBackupSettings();

        // The local backup settings are compared field by field, but written as one toString line
        // per side.
        if((thisLBS.isEnabled() != otherLBS.isEnabled()) || (!thisLBS.getPath().equals(otherLBS.getPath())) || (thisLBS.isCompressed() != otherLBS.isCompressed())
                || (thisLBS.isEncrypted() != otherLBS.isEncrypted()) || (thisLBS.isRetentionEnabled() != otherLBS.isRetentionEnabled())
                || (thisLBS.getRetentionDays() != otherLBS.getRetentionDays()) || (thisLBS.isVolumeShadowCopy() != otherLBS.isVolumeShadowCopy())
                || (!thisLBS.getTempDir().equals(otherLBS.getTempDir())))
        {

            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            String current = "" + thisLBS.toString() + "}";
            String other = "{" + otherLBS.toString() + "}";
            before.add(current);
            after.add(other);
            addListChange("EXTRA_LOCAL_BACKUP", before, after, changeList);
        }
    }

    private void compareLanDomainDetail(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent, ArrayList tmpOther)
    {
        String current = thisBS.getLanDomain();
        String currentUsername = thisBS.getLanUsername();
        String currentPassword = thisBS.getLanPassword();

        String other = otherBS.getLanDomain();
        String otherUsername = otherBS.getLanUsername();
        String otherPassword = otherBS.getLanPassword();
        // Any of the three differing writes domain and user name, with the password masked.
        if((!current.equals(other)) || (!currentUsername.equals(otherUsername)) || (!currentPassword.equals(otherPassword)))
        {

            addStringChange("LAN_DOMAIN", current, other, tmpCurrent, tmpOther);
            addStringChange("LAN_USERNAME", currentUsername, otherUsername, tmpCurrent, tmpOther);
            addStringChange("LAN_PASSWORD", "***", "***", tmpCurrent, tmpOther);
        }
    }

    private void compareCommands(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        ArrayList thisList = thisBS.getPreCommands();
        ArrayList otherList = otherBS.getPreCommands();

        boolean sameFilters = true;
        if(thisList.size() != otherList.size())
        {
            sameFilters = false;
        }

        if(sameFilters)
        {
            for(int i = 0; i < thisList.size(); i++)
            {
                CommandEntry thisCmd = (CommandEntry) thisList.get(i);
                CommandEntry otherCmd = (CommandEntry) otherList.get(i);

                // Pre-commands match on name, command and working directory in list order.
                if(!thisCmd.getName().equals(otherCmd.getName()) || !thisCmd.getCommand().equals(otherCmd.getCommand())
                        || !thisCmd.getWorkingDir().equals(otherCmd.getWorkingDir()))
                {
                    sameFilters = false;
                    break;
                }
            }
        }

        if(!sameFilters)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            for(int i = 0; i < thisList.size(); i++)
            {
                CommandEntry cmd = (CommandEntry) thisList.get(i);
                String str = "{" + cmd.toString() + "}";
                before.add(str);
            }
            for(int i = 0; i < otherList.size(); i++)
            {
                CommandEntry cmd = (CommandEntry) otherList.get(i);
                String str = "{" + cmd.toString() + "}";
                after.add(str);
            }

            addListChange("", before, after, changeList);
        }
    }

    private void comparePostCmd(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        ArrayList thisList = thisBS.getPostCommands();
        ArrayList otherList = otherBS.getPostCommands();

        boolean sameFilters = true;
        if(thisList.size() != otherList.size())
        {
            sameFilters = false;
        }

        if(sameFilters)
        {
            for(int i = 0; i < thisList.size(); i++)
            {
                CommandEntry thisCmd = (CommandEntry) thisList.get(i);
                CommandEntry otherCmd = (CommandEntry) otherList.get(i);

                // Post-commands use the same rule as pre-commands and write the POST_CMD line.
                if(!thisCmd.getName().equals(otherCmd.getName()) || !thisCmd.getCommand().equals(otherCmd.getCommand())
                        || !thisCmd.getWorkingDir().equals(otherCmd.getWorkingDir()))
                {
                    sameFilters = false;
                    break;
                }
            }
        }

        if(!sameFilters)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            for(int i = 0; i < thisList.size(); i++)
            {
                CommandEntry cmd = (CommandEntry) thisList.get(i);
                String str = "{" + cmd.toString() + "}";
                before.add(str);
            }
            for(int i = 0; i < otherList.size(); i++)
            {
                CommandEntry cmd = (CommandEntry) otherList.get(i);
                String str = "{" + cmd.toString() + "}";
                after.add(str);
            }

            addListChange("POST_CMD", before, after, changeList);
        }
    }

    private void compareAllowedIps(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        ArrayList thisList = thisBS.getAllowedIps();
        ArrayList otherList = otherBS.getAllowedIps();

        boolean sameIps = true;
        if(thisList.size() != otherList.size())
        {
            sameIps = false;
        }

        if(sameIps)
        {
            for(int i = 0; i < thisList.size(); i++)
            {
                AllowedIp thisIp = (AllowedIp) thisList.get(i);
                AllowedIp otherIp = (AllowedIp) otherList.get(i);

                // Address ranges match on both ends in list order.
                if((!thisIp.getFromIp().equals(otherIp.getFromIp())) || (!thisIp.getToIp().equals(otherIp.getToIp())))
                {
                    sameIps = false;
                    break;
                }
            }
        }

        if(!sameIps)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            for(int i = 0; i < thisList.size(); i++)
            {
                AllowedIp ip = (AllowedIp) thisList.get(i);
                String str = "{" + ip.toString() + "}";
                before.add(str);
            }
            for(int i = 0; i < otherList.size(); i++)
            {
                AllowedIp ip = (AllowedIp) otherList.get(i);
                String str = "{" + ip.toString() + "}";
                after.add(str);
            }

            addListChange("ALLOWED_IP", before, after, changeList);
        }
    }

    private void compareCdpEnabled(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        boolean tCdpEnabled = thisBS.isCdpEnabled();
        boolean oCdpEnabled = otherBS.isCdpEnabled();

        // The flag is written as one of two literals per side.
        if(tCdpEnabled != oCdpEnabled)
        {
            String thisValue = (tCdpEnabled ? "" : "");
            String otherValue = (oCdpEnabled ? "" : "");

            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add(thisValue);
            after.add(otherValue);
            addListChange("ENABLED_CDP", before, after, changeList);
        }
    }

    private void compareCdpIntervals(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        int tTimeMarkInt = thisBS.getCdpTimeMarkInterval();
        int oTimeMarkInt = otherBS.getCdpTimeMarkInterval();
        // The two CDP intervals are checked separately and each writes its own line.
        if(tTimeMarkInt != oTimeMarkInt)
        {
            String thisValue = Integer.toString(tTimeMarkInt);
            String otherValue = Integer.toString(oTimeMarkInt);

            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add(thisValue);
            after.add(otherValue);

            addListChange("CDP_TIME_MARK_INTERVAL", before, after, changeList);
        }

        int tMinUpdateInt = thisBS.getCdpMinUpdateInterval();
        int oMinUpdateInt = otherBS.getCdpMinUpdateInterval();
        if(tMinUpdateInt != oMinUpdateInt)
        {
            String thisValue = Integer.toString(tMinUpdateInt);
            String otherValue = Integer.toString(oMinUpdateInt);

            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add(thisValue);
            after.add(otherValue);

            addListChange("CDP_MIN_UPDATE_INTERVAL", before, after, changeList);
        }
    }

    private void compareTypeSetting(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        String current = thisBS.getCdpType();
        String other = otherBS.getCdpType();

        if(!current.equals(other))
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add(current);
            after.add(other);
            addListChange("TYPE", before, after, changeList);
        }
    }

    private void compareExcludeSystemFiles(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        boolean tExcSysFile = thisBS.isExcludeSystemFiles();
        boolean oExcSysFile = otherBS.isExcludeSystemFiles();

        if(tExcSysFile != oExcSysFile)
        {
            String thisValue = (tExcSysFile ? "" : "");
            String otherValue = (oExcSysFile ? "" : "");

            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add(thisValue);
            after.add(otherValue);
            addListChange("EXCLUDE_SYSTEM_FILES", before, after, changeList);
        }
    }

    private void compareExcludeList(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        ArrayList thisSourceList = thisBS.getCdpExcludeList();
        ArrayList otherSourceList = otherBS.getCdpExcludeList();

        boolean hasDiff = false;
        if(thisSourceList.size() == otherSourceList.size())
        {
            for(int i = 0; i < thisSourceList.size(); i++)
            {
                String thisContent = thisSourceList.get(i).toString();
                String otherContent = otherSourceList.get(i).toString();
                if(!thisContent.equals(otherContent))
                {
                    hasDiff = true;
                    break;
                }
            }
        }
        else
        {
            hasDiff = true;
        }

        if(hasDiff)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            for(int i = 0; i < thisSourceList.size(); i++)
            {
                String content = thisSourceList.get(i).toString();
                String str = "{CONTENT=\"" + content + "\"}";
                before.add(str);
            }
            for(int i = 0; i < otherSourceList.size(); i++)
            {
                String content = otherSourceList.get(i).toString();
                String str = "{CONTENT=\"" + content + "\"}";
                after.add(str);
            }

            addListChange("", before, after, changeList);
        }
    }

    /**
     * CDP filters use the same deep, order-sensitive rule as compareFilters.
     */
    private void compareCdpFilters(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        ArrayList thisList = thisBS.getCdpFilters();
        ArrayList otherList = otherBS.getCdpFilters();

        boolean sameFilters = true;
        if(thisList.size() != otherList.size())
        {
            sameFilters = false;
        }

        if(sameFilters)
        {
            for(int i = 0; i < thisList.size(); i++)
            {
                BackupFilter thisFilter = (BackupFilter) thisList.get(i);
                BackupFilter otherFilter = (BackupFilter) otherList.get(i);

                if(!thisFilter.getName().equals(otherFilter.getName()) || !thisFilter.getPattern().equals(otherFilter.getPattern())
                        || !thisFilter.getType().equals(otherFilter.getType()) || (thisFilter.isIncluded() != otherFilter.isIncluded())
                        || (thisFilter.isMatchAll() != otherFilter.isMatchAll()) || (thisFilter.isApplyToFile() != otherFilter.isApplyToFile())
                        || (thisFilter.isApplyToDir() != otherFilter.isApplyToDir()))
                {

                    sameFilters = false;
                    break;
                }

                ArrayList thisMacros = thisFilter.getMacros();
                ArrayList otherMacros = otherFilter.getMacros();

                if(thisMacros.size() != otherMacros.size())
                {
                    sameFilters = false;
                    break;
                }

                for(int j = 0; j < thisMacros.size(); j++)
                {
                    String thisStr = thisMacros.get(j).toString();
                    String otherStr = otherMacros.get(j).toString();

                    if(!thisStr.equals(otherStr))
                    {
                        sameFilters = false;
                        break;
                    }
                }

                if(!sameFilters)
                {
                    break;
                }
            } // for (int i = 0; i < thisList.size(); i++)
        } // if (sameFilters)

        if(!sameFilters)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            for(int i = 0; i < thisList.size(); i++)
            {
                BackupFilter filter = (BackupFilter) thisList.get(i);
                String str = "{" + filter.toString() + "}";
                before.add(str);
            }
            for(int i = 0; i < otherList.size(); i++)
            {
                BackupFilter filter = (BackupFilter) otherList.get(i);
                String str = "{" + filter.toString() + "}";
                after.add(str);
            }

            addListChange("CDP_FILTER", before, after, changeList);
        }
    }

    private void compareIdleSettings(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        // Each idle setting that differs writes its own line; booleans are rendered as literals
        // and thresholds as decimal text.
        boolean current = thisBS.isIdleConsiderCpu();
        boolean other = otherBS.isIdleConsiderCpu();
        if(current != other)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add((current ? "" : ""));
            after.add((other ? "" : ""));
            addListChange("IDLEBKP_IS_CONSIDER_CPU", before, after, changeList);
        }

        long currLong = thisBS.getIdleCpuThreshold();
        long otherLong = otherBS.getIdleCpuThreshold();
        if(currLong != otherLong)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add(Long.toString(currLong));
            after.add(Long.toString(otherLong));
            addListChange("", before, after, changeList);
        }

        current = thisBS.isIdleConsiderInput();
        other = otherBS.isIdleConsiderInput();
        if(current != other)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add((current ? "" : ""));
            after.add((other ? "" : ""));
            addListChange("", before, after, changeList);
        }

        currLong = thisBS.getIdleInputThreshold();
        otherLong = otherBS.getIdleInputThreshold();
        if(currLong != otherLong)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add(Long.toString(currLong));
            after.add(Long.toString(otherLong));
            addListChange("", before, after, changeList);
        }

        current = thisBS.isIdleConsiderDrive();
        other = otherBS.isIdleConsiderDrive();
        if(current != other)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add((current ? "" : ""));
            after.add((other ? "" : ""));
            addListChange("", before, after, changeList);
        }

        currLong = thisBS.getIdleObserveSeconds();
        otherLong = otherBS.getIdleObserveSeconds();
        if(currLong != otherLong)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add(Long.toString(currLong));
            after.add(Long.toString(otherLong));
            addListChange("IDLEBKP_IPT_OBSERVE_FOR_SECOND", before, after, changeList);
        }
    }

    private void compareRunSettings(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        boolean thisRun = thisBS.isRunEnabled();
        String thisBackupType = thisBS.getRunBackupType();
        boolean otherRun = otherBS.isRunEnabled();
        String otherBackupType = otherBS.getRunBackupType();

        // A change in either the run flag or the backup type writes both as one RUN_BACKUP line.
        if(thisRun != otherRun || !thisBackupType.equals(otherBackupType))
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            addBoolChange("RUN", thisRun, otherRun, before, after);
            addStringChange("BACKUP_TYPE", thisBackupType, otherBackupType, before, after);
            addListChange("RUN_BACKUP", before, after, changeList);
        }
    }

    private void compareUserFields(UserProfile other, ArrayList changeList)
    {
        ArrayList before = new ArrayList();
        ArrayList after = new ArrayList();

        // Before entries take other's values and After entries this profile's fields. Fields on
        // this side are read raw, while other's are read through its checked getters, which may
        // log and rewrite on that profile.
        if(!alias.equals(other.getAlias()))
        {
            addStringChange("ALIAS", other.getAlias(), alias, before, after);
        }

        if(!password.equals(other.getPasswordHash()))
        {
            addStringChange("PASSWORD", "***", "***", before, after);
        }

        if(!resetPassword.equals(other.getResetPassword()))
        {
            addStringChange("RESET_PWD", "***", "***", before, after);
        }

        // resolveQuota(false, …) returns other's stored quota without recomputing, so this
        // compares the two raw quota fields.
        long byteQuota = other.resolveQuota(false, QuotaKey.SHARED_QUOTA_USERS);
        if(quota != byteQuota)
        {
            addLongChange("QUOTA", byteQuota, quota, before, after);
        }
        if(bandwidthLimit != other.getBandwidthLimit())
        {
            addLongChange("BANDWIDTH", other.getBandwidthLimit(), bandwidthLimit, before, after);
        }

        if(!clientType.equals(other.getClientType()))
        {
            addStringChange("CLIENT_TYPE", other.getClientType(), clientType, before, after);
        }

        compareAdGroups(other, before, after);

        // This profile's raw type is set against other's normalised type, so an invalid stored
        // type on this side shows as a change.
        if((!type.equals(other.getType())))
        {
            addStringChange("TYPE", other.getType(), type, before, after);
        }

        if(!status.equals(other.getStatus(false)))
        {
            addStringChange("STATUS", other.getStatus(false), status, before, after);
        }

        if(!exchangeSetting.equals(other.getExchangeSetting()))
        {
            addStringChange("ENABLED_MSEXCHANGE", other.getExchangeSetting(), exchangeSetting, before, after);
        }

        if(exchangeQuota != other.getExchangeQuota())
        {
            addLongChange("MSEXCHANGE_QUOTA", other.getExchangeQuota(), exchangeQuota, before, after);
        }

        if(!policyBackupSetName.equals(other.getPolicyBackupSetName()))
        {
            addStringChange("", other.getPolicyBackupSetName(), policyBackupSetName, before, after);
        }

        if(!oracleEnabled.equals(other.getOracleEnabled()))
        {
            addStringChange("ENABLED_ORACLE", other.getOracleEnabled(), oracleEnabled, before, after);
        }

        if(!sqlServerEnabled.equals(other.getSqlServerEnabled()))
        {
            addStringChange("", other.getSqlServerEnabled(), sqlServerEnabled, before, after);
        }

        if(!lotusDominoEnabled.equals(other.getLotusDominoEnabled()))
        {
            addStringChange("ENABLED_LOTUS_DOMINO", other.getLotusDominoEnabled(), lotusDominoEnabled, before, after);
        }

        if(!lotusNotesEnabled.equals(other.getLotusNotesEnabled()))
        {
            addStringChange("ENABLED_LOTUS_NOTES", other.getLotusNotesEnabled(), lotusNotesEnabled, before, after);
        }
        if(!deltaBlockEnabled.equals(other.getDeltaBlockEnabled()))
        {
            addStringChange("ENABLED_DELTA_BLOCK", other.getDeltaBlockEnabled(), deltaBlockEnabled, before, after);
        }

        if(shadowCopy != other.isShadowCopyEnabled())
        {
            addBoolChange("ENABLED_SHADOW_COPY", other.isShadowCopyEnabled(), shadowCopy, before, after);
        }

        if(!exchangeMailboxEnabled.equals(other.getExchangeMailboxEnabled()))
        {
            addStringChange("ENABLED_EXCHANGE_MAILBOX", other.getExchangeMailboxEnabled(), exchangeMailboxEnabled, before, after);
        }

        if(exchangeMailboxQuota != other.getExchangeMailboxQuota())
        {
            addLongChange("EXCHANGE_MAILBOX_QUOTA", other.getExchangeMailboxQuota(), exchangeMailboxQuota, before, after);
        }

        if(!nasClientEnabled.equals(other.getNasClientEnabled()))
        {
            addStringChange("ENABLED_NAS_CLIENT", other.getNasClientEnabled(), nasClientEnabled, before, after);
        }

        if(cdpEnabled != other.isCdpEnabled())
        {
            addBoolChange("ENABLED_CDP", other.isCdpEnabled(), cdpEnabled, before, after);
        }

        if(!deltaMergeEnabled.equals(other.getDeltaMergeEnabled()))
        {
            addStringChange("ENABLED_DELTA_MERGE", other.getDeltaMergeEnabled(), deltaMergeEnabled, before, after);
        }

        if(shadowProtectBareMetal != other.isShadowProtectBareMetal())
        {
            addBoolChange("ENABLED_SHADOWPROTECT_BARE_METAL", other.isShadowProtectBareMetal(), shadowProtectBareMetal, before, after);
        }

        if(winServer2008BareMetal != other.isWinServer2008BareMetal())
        {
            addBoolChange("ENABLED_WIN_SERVER_2008_BARE_METAL", other.isWinServer2008BareMetal(), winServer2008BareMetal, before, after);
        }

        if(!msVmEnabled.equals(other.getMsVmEnabled()))
        {
            addStringChange("ENABLED_MS_VM", other.getMsVmEnabled(), msVmEnabled, before, after);
        }

        if(msVmQuota != other.getMsVmQuota())
        {
            addLongChange("", other.getMsVmQuota(), msVmQuota, before, after);
        }

        if(!vmwareEnabled.equals(other.getVmwareEnabled()))
        {
            addStringChange("ENABLED_VMWARE", other.getVmwareEnabled(), vmwareEnabled, before, after);
        }

        if(vmwareQuota != other.getVmwareQuota())
        {
            addLongChange("VMWARE_QUOTA", other.getVmwareQuota(), vmwareQuota, before, after);
        }

        if(!language.equals(other.getLanguage()))
        {
            addStringChange("LANGUAGE", other.getLanguage(), language, before, after);
        }

        if(!timezone.equals(other.getTimezone()))
        {
            addStringChange("TIMEZONE", other.getTimezone(), timezone, before, after);
        }

        if(!notesText.equals(other.getNotesText()))
        {
            addStringChange("NOTES", other.getNotesText(), notesText, before, after);
        }

        // All user-field differences form a single USER line.
        if((before.size() > 0) || (after.size() > 0))
        {
            addListChange("USER", before, after, changeList);
        }

        // Compare contact
        compareContacts(other, changeList);
    } // private void compareUserFields(UserProfile other, ArrayList changeList)

    private void compareAdGroups(UserProfile other, ArrayList before, ArrayList after)
    {
        ADGroupRegistry adGroupRegistry = ServerContext.getADGroupRegistry();
        ArrayList otherAdGroups = other.getAdGroupIds();
        boolean diff = false;
        // Order-insensitive: equal size with every id of this profile present in other counts as
        // no change. Ids are parsed from their text, so entries may be Long values or numeric
        // strings. Example: [5, 3] against [3, 5] writes nothing.
        if(otherAdGroups.size() == adGroupIds.size())
        {
            for(int i = 0; i < adGroupIds.size(); i++)
            {
                boolean foundInOther = false;
                long id = Long.parseLong(adGroupIds.get(i).toString());
                for(int j = 0; j < otherAdGroups.size(); j++)
                {
                    long otherId = Long.parseLong(otherAdGroups.get(j).toString());
                    if(otherId == id)
                    {
                        foundInOther = true;
                        break;
                    }
                }
                if(!foundInOther)
                {
                    diff = true;
                    break;
                }
            }

        }
        else
        {
            diff = true;
        }

        if(diff)
        {
            String otherValues = "";
            String thisValues = "";

            for(int i = 0; i < otherAdGroups.size(); i++)
            {
                // Ids are turned into names through the registry; ids with no group are skipped.
                ADGroup adGroup = adGroupRegistry.findGroup(Long.parseLong(otherAdGroups.get(i).toString()));
                if(adGroup != null)
                {
                    otherValues += adGroup.getName();
                    if(i != (otherAdGroups.size() - 1))
                    {
                        otherValues += ", ";
                    }
                }

            }
            for(int i = 0; i < adGroupIds.size(); i++)
            {
                ADGroup adGroup = adGroupRegistry.findGroup(Long.parseLong(adGroupIds.get(i).toString()));
                if(adGroup != null)
                {
                    thisValues += adGroup.getName();
                    if(i != (adGroupIds.size() - 1))
                    {
                        thisValues += ", ";
                    }
                }

            }
            addStringChange("AD-GROUP", otherValues, thisValues, before, after);
        }
    }

    private void compareContacts(UserProfile other, ArrayList changeList)
    {
        ArrayList otherList = other.getContacts();
        boolean hasDiff = false;

        // Order-sensitive on name and email; both lists are written in full on any difference.
        if(contacts.size() == otherList.size())
        {
            for(int i = 0; i < contacts.size(); i++)
            {
                ContactInfo thisInfo = (ContactInfo) contacts.get(i);
                ContactInfo otherInfo = (ContactInfo) otherList.get(i);
                if((!otherInfo.getName().equals(thisInfo.getName())) || (!otherInfo.getEmail().equals(thisInfo.getEmail())))
                {
                    hasDiff = true;
                    break;
                }
            }
        }
        else
        {
            hasDiff = true;
        }

        if(hasDiff)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            for(int i = 0; i < otherList.size(); i++)
            {
                ContactInfo info = (ContactInfo) otherList.get(i);
                String str = "{NAME = \"" + info.getName() + "\", EMAIL = \"" + info.getEmail() + "\"}";
                before.add(str);
            }
            for(int i = 0; i < contacts.size(); i++)
            {
                ContactInfo info = (ContactInfo) contacts.get(i);
                String str = "{NAME = \"" + info.getName() + "\", EMAIL = \"" + info.getEmail() + "\"}";
                after.add(str);
            }

            addListChange("CONTACT", before, after, changeList);
        }
    }

    private void compareEncryptionSettings(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent)
    {
        // The parameter named tmpCurrent is the shared changeList; each encryption field writes
        // its own line.
        compareKeyType(thisBS, otherBS, tmpCurrent);
        compareAlgorithm(thisBS, otherBS, tmpCurrent);
        compareMode(thisBS, otherBS, tmpCurrent);
        compareLength(thisBS, otherBS, tmpCurrent);
        compareKey(thisBS, otherBS, tmpCurrent);
    }

    private void compareKeyType(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        EncryptionSettings thisSetting = thisBS.getEncryptionSettings();
        EncryptionSettings otherSetting = otherBS.getEncryptionSettings();

        String current = thisSetting.getKeyType();
        String other = otherSetting.getKeyType();

        if(!current.equals(other))
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add(current);
            after.add(other);
            addListChange("KEY_TYPE", before, after, changeList);
        }
    }

    private void compareAlgorithm(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        EncryptionSettings thisSetting = thisBS.getEncryptionSettings();
        EncryptionSettings otherSetting = otherBS.getEncryptionSettings();

        String current = thisSetting.getAlgorithm();
        String other = otherSetting.getAlgorithm();

        if(!current.equals(other))
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add(current);
            after.add(other);
            addListChange("ALGORITHM", before, after, changeList);
        }
    }

    private void compareMode(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        EncryptionSettings thisSetting = thisBS.getEncryptionSettings();
        EncryptionSettings otherSetting = otherBS.getEncryptionSettings();

        String current = thisSetting.getMode();
        String other = otherSetting.getMode();

        if(!current.equals(other))
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add(current);
            after.add(other);
            addListChange("MODE", before, after, changeList);
        }
    }

    private void compareLength(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        EncryptionSettings thisSetting = thisBS.getEncryptionSettings();
        EncryptionSettings otherSetting = otherBS.getEncryptionSettings();

        int curVal = thisSetting.getKeyLength();
        int othVal = otherSetting.getKeyLength();

        if(curVal != othVal)
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add(Integer.toString(curVal));
            after.add(Integer.toString(othVal));
            addListChange("LENGTH", before, after, changeList);
        }
    }

    private void compareKey(BackupSet thisBS, BackupSet otherBS, ArrayList changeList)
    {
        EncryptionSettings thisSetting = thisBS.getEncryptionSettings();
        EncryptionSettings otherSetting = otherBS.getEncryptionSettings();

        // Keys are compared but only a mask is written.
        if(!thisSetting.getKey().equals(otherSetting.getKey()))
        {
            ArrayList before = new ArrayList();
            ArrayList after = new ArrayList();

            before.add("***");
            after.add("***");
            addListChange("KEY", before, after, changeList);
        }
    }

    private void addBoolChange(String key, boolean beforeVal, boolean afterVal, ArrayList before, ArrayList after)
    {
        String strBefore = "";
        String strAfter = "";

        if(beforeVal)
        {
            strBefore = "";
        }

        if(afterVal)
        {
            strAfter = "";
        }

        // Each boolean is rendered as one of two literals and written as key="value" to the
        // matching list.
        String beforeEntry = key + "=\"" + strBefore + "\"";
        String afterEntry = key + "=\"" + strAfter + "\"";

        before.add(beforeEntry);
        after.add(afterEntry);
    }

    private void addStringChange(String key, String beforeVal, String afterVal, ArrayList before, ArrayList after)
    {
        // Values are written between quotes without escaping. Example: ALIAS with "old" and "new"
        // gives ALIAS="old" before and ALIAS="new" after.
        String beforeEntry = key + "=\"" + beforeVal + "\"";
        String afterEntry = key + "=\"" + afterVal + "\"";

        before.add(beforeEntry);
        after.add(afterEntry);
    }

    private void addLongChange(String key, long beforeVal, long afterVal, ArrayList before, ArrayList after)
    {
        String beforeEntry = key + "=\"" + beforeVal + "\"";
        String afterEntry = key + "=\"" + afterVal + "\"";

        before.add(beforeEntry);
        after.add(afterEntry);
    }

    private void addListChange(String key, ArrayList before, ArrayList after, ArrayList changeList)
    {
        // Example: key FILTER with before [{a}] and after [{a}, {b}] gives "[FILTER (Before) {a}
        // -> (After) {a} {b}]".
        String full = "[" + key + " (Before)";
        for(int i = 0; i < before.size(); i++)
        {
            full = full + " " + before.get(i).toString();
        }
        full = full + " -> (After)";
        for(int i = 0; i < after.size(); i++)
        {
            full = full + " " + after.get(i).toString();
        }
        full = full + "]";

        changeList.add(full);
    }

    private void addBackupSetAdded(String reason, BackupSet backupSet, ArrayList changeList)
    {
        String str = "";
        str = reason + " ";
        // The reason prefix is followed by the full one-line description of the set.
        str = str + describeBackupSet(backupSet);
        changeList.add(str);
    }

    private String describeBackupSet(BackupSet backupSet)
    {
        // Flattens most settings of a set into one line, with passwords masked. List values such
        // as sources and excluded paths are joined with commas inside one quoted value.
        String result = "";

        result = result + "NAME= \"" + backupSet.getName() + "\" ";
        result = result + "TYPE=\"" + backupSet.getType() + "\" ";
        result = result + "ADMIN_USERNAME=\"" + backupSet.getAdminUsername() + "\" ";
        result = result + "ADMIN_PASSWORD=\"" + "***" + "\" ";
        result = result + "WORKING_DIR=\"" + backupSet.getWorkingDir() + "\" ";
        result = result + "ORACLE_HOST=\"" + backupSet.getDatabaseHost() + "\" ";
        result = result + "" + "=\"" + backupSet.getInstanceName() + "\" ";
        result = result + "ORACLE_SID=\"" + backupSet.getOracleSid() + "\" ";
        result = result + "LOG_RETENTION_DAYS=\"" + backupSet.getLogRetentionDays() + "\" ";
        result = result + "DELETE_TEMP_FILE=\"" + backupSet.isDeleteTempFile() + "\" ";
        result = result + "VMWARE_AUTO_ENABLE_CBT=\"" + (backupSet.isVmwareAutoEnableCbt() ? "" : "") + "\" ";

        result = result + "SEL-SOURCE=\"";
        ArrayList tmp = backupSet.getSelectedSources();
        for(int i = 0; i < tmp.size(); i++)
        {
            result = result + tmp.get(i).toString();
            if(i != tmp.size() - 1)
            {
                result = result + ", ";
            }
            else
            {
                result = result + "\" ";
            }
        }

        result = result + "DE-SOURCE=\"";
        tmp = backupSet.getDeselectedSources();
        for(int i = 0; i < tmp.size(); i++)
        {
            result = result + tmp.get(i).toString();
            if(i != tmp.size() - 1)
            {
                result = result + ", ";
            }
            else
            {
                result = result + "\" ";
            }
        }

        // Daily
        ArrayList dailyList = backupSet.getDailySchedules();
        // Each schedule is written with its kind as prefix, in list order.
        for(int i = 0; i < dailyList.size(); i++)
        {
            DailySchedule daily = (DailySchedule) dailyList.get(i);
            result = result + "DAILY_SCHEDULE " + daily.toString() + " ";
        }

        // Weekly
        ArrayList weeklyList = backupSet.getWeeklySchedules();
        for(int i = 0; i < weeklyList.size(); i++)
        {
            WeekSchedule weekly = (WeekSchedule) weeklyList.get(i);
            result = result + "WEEKLY_SCHEDULE " + weekly.toString() + " ";
        }

        // Monthly
        ArrayList monthlyList = backupSet.getMonthlySchedules();
        for(int i = 0; i < monthlyList.size(); i++)
        {
            MonthSchedule monthly = (MonthSchedule) monthlyList.get(i);
            result = result + "MONTH_SCHEDULE " + monthly.toString() + " ";
        }

        // Custom
        ArrayList customList = backupSet.getCustomSchedules();
        for(int i = 0; i < customList.size(); i++)
        {
            CustomSchedule custom = (CustomSchedule) customList.get(i);
            result = result + "CUSTOM_SCHEDULE " + custom.toString() + " ";
        }

        result = result + "SCHEDULE_HOST=\"" + backupSet.getScheduleHost() + "\" ";

        // delta settings
        result = result + "ENABLED_DELTA_BLOCK=\"" + (backupSet.isDeltaBlockEnabled() ? "" : "") + "\" ";
        result = result + "DELTA_BLOCK_SIZE=\"" + backupSet.getDeltaBlockSize() + "\" ";
        result = result + "MIN_DELTA_FILE_SIZE=\"" + backupSet.getMinDeltaFileSize() + "\" ";
        result = result + "DEFAULT_DELTA_TYPE=\"" + backupSet.getDefaultDeltaType() + "\" ";
        result = result + "MAX_DELTA_NO=\"" + backupSet.getMaxDeltaNo() + "\" ";
        result = result + "MAX_DELTA_RATIO=\"" + backupSet.getMaxDeltaRatio() + "\" ";
        result = result + "WORKING_DIR=\"" + backupSet.getWorkingDir() + "\" ";

        DeltaWeeklySchedule deltaWS = backupSet.getDeltaWeeklySchedule();
        result = result + "DELTA_WEEKLY_SCHEDULE " + deltaWS.toString() + " ";

        DeltaMonthlySchedule deltaMS = backupSet.getDeltaMonthlySchedule();
        result = result + "DELTA_MONTHLY_SCHEDULE " + deltaMS.toString() + " ";

        // Retention
        RetentionPolicy retentionPolicy = backupSet.getRetentionPolicy();
        // Writes the retention period and unit first, then one header per setting and one SETTING
        // entry per item.
        result = result + "RETENTION_POLICY PERIOD=\"" + retentionPolicy.getPeriod() + "\" " + "UNIT=\"" + retentionPolicy.getUnit() + "\" ";

        ArrayList retentionList = retentionPolicy.getSettings();
        for(int i = 0; i < retentionList.size(); i++)
        {
            RetentionSetting retentionSetting = (RetentionSetting) retentionList.get(i);
            result = result + "RETENTION_SETTING OVER_LAP_SENSITIVE=\"" + (retentionSetting.isOverlapSensitive() ? "" : "") + "\" ";

            ArrayList itemList = retentionSetting.getItems();
            for(int j = 0; j < itemList.size(); j++)
            {
                RetentionItem retentionItem = (RetentionItem) itemList.get(j);
                result = result + "SETTING " + retentionItem.toString() + " ";
            }
        } // for (int i = 0; i < retentionList.size(); i++)

        result = result + "ENABLED_SHADOW_COPY=\"" + (backupSet.isShadowCopyEnabled() ? "" : "") + "\" ";

        result = result + "BSET_UPLOAD_PERMISSION=\"" + (backupSet.isUploadPermission() ? "" : "") + "\" ";

        // Offline backup
        result = result + "ENABLED_OFFLINE_BACKUP=\"" + (backupSet.isOfflineBackupEnabled() ? "" : "") + "\" ";
        result = result + "BACKUP_INTERVAL_DAY=\"" + backupSet.getBackupIntervalDay() + "\" ";
        result = result + "BACKUP_INTERVAL_HOUR=\"" + backupSet.getBackupIntervalHour() + "\" ";
        result = result + "OFFLINE_NOTIFICATION_DAY=\"" + backupSet.getOfflineNotificationDay() + "\" ";
        result = result + "OFFLINE_SHOW_REMINDER=\"" + (backupSet.isOfflineShowReminder() ? "" : "") + "\" ";

        result = result + "ENABLED_LOGOUT_BACKUP=\"" + (backupSet.isLogoutBackupEnabled() ? "" : "") + "\" ";

        result = result + "TRANSFER_BLOCK_SIZE=\"" + backupSet.getTransferBlockSize() + "\" ";

        ArrayList filterList = backupSet.getFilters();
        for(int i = 0; i < filterList.size(); i++)
        {
            BackupFilter backupFilter = (BackupFilter) filterList.get(i);
            result = result + "FILTER " + backupFilter.toString() + " ";
        }

        result = result + "FOLLOW_LINK=\"" + backupSet.getFollowLink() + "\" ";

        // The local backup block is written through its toString, as in compareLocalBackup.
        LocalBackupSettings cbs = backupSet.getLocalBackupSettings();
        result = result + "EXTRA_LOCAL_BACKUP " + cbs.toString() + " ";

        result = result + "LAN_DOMAIN=\"" + backupSet.getLanDomain() + "\" ";
        result = result + "LAN_USERNAME=\"" + backupSet.getLanUsername() + "\" ";
        result = result + "LAN_PASSWORD=\"" + "***" + "\" ";

        ArrayList preCommandList = backupSet.getPreCommands();
        for(int i = 0; i < preCommandList.size(); i++)
        {
            CommandEntry commandEntry = (CommandEntry) preCommandList.get(i);
            result = result + "" + commandEntry.toString() + " ";
        }

        ArrayList postCommandList = backupSet.getPostCommands();
        for(int i = 0; i < postCommandList.size(); i++)
        {
            CommandEntry commandEntry = (CommandEntry) postCommandList.get(i);
            result = result + "POST_CMD " + commandEntry.toString() + " ";
        }

        // Allowed ip
        ArrayList allowedIpList = backupSet.getAllowedIps();
        for(int i = 0; i < allowedIpList.size(); i++)
        {
            AllowedIp allowedIp = (AllowedIp) allowedIpList.get(i);
            result = result + "ALLOWED_IP " + allowedIp.toString() + " ";
        }

        // CDP
        result = result + "ENABLED_CDP = \"" + ((backupSet.isCdpEnabled()) ? "" : "") + "\", ";
        result = result + "CDP_TIME_MARK_INTERVAL = \"" + backupSet.getCdpTimeMarkInterval() + "\", ";
        result = result + "CDP_MIN_UPDATE_INTERVAL = \"" + backupSet.getCdpMinUpdateInterval() + "\", ";
        result = result + "TYPE = \"" + backupSet.getType() + "\", ";

        result = result + "EXCLUDE_SYSTEM_FILES = \"" + ((backupSet.isExcludeSystemFiles()) ? "" : "") + "\", ";
        ArrayList excludeList = backupSet.getCdpExcludeList();
        if(excludeList.size() > 0)
        {
            result = result + "";
        }

        for(int i = 0; i < excludeList.size(); i++)
        {
            String tmpStr = excludeList.get(i).toString();
            result = result + tmpStr;

            if(i != excludeList.size() - 1)
            {
                result = result + ", ";
            }
            else
            {
                result = result + "\" ";
            }
        }

        // CDP filters
        ArrayList cdpFilterList = backupSet.getCdpFilters();
        for(int i = 0; i < cdpFilterList.size(); i++)
        {
            BackupFilter backupFilter = (BackupFilter) cdpFilterList.get(i);
            result = result + "CDP_FILTER " + backupFilter.toString() + " ";
        }

        result = result + "RUN_BACKUP RUN=\"" + (backupSet.isRunEnabled() ? "" : "") + "\" " + "BACKUP_TYPE=\"" + backupSet.getRunBackupType()
                + "\"";

        return result;
    }

    public void describeUser(String ident, UserProfile up, ArrayList strList)
    {
        // Builds one line for up, not for this profile, which only supplies the helpers. The
        // checked getters used here may log or rewrite fields on up, while quota is read without
        // recomputing.
        ADGroupRegistry adGroupRegistry = ServerContext.getADGroupRegistry();
        String str = "";
        str = str + ident;
        str = str + " LOGIN_NAME=\"" + up.getLoginName() + "\" ";
        str = str + "ALIAS=\"" + up.getAlias() + "\" ";
        str = str + "PASSWORD=\"" + "***" + "\" ";
        str = str + "RESET_PWD=\"" + "***" + "\" ";
        str = str + "QUOTA=\"" + up.resolveQuota(false, QuotaKey.SHARED_QUOTA_USERS) + "\" ";
        str = str + "BANDWIDTH=\"" + up.getBandwidthLimit() + "\" ";
        str = str + "CLIENT_TYPE=\"" + up.getClientType() + "\" ";

        // Directory group names are written only when up's client type matches the literal tested.
        if("".equals(up.getClientType()))
        {
            ArrayList adGroupIds = up.getAdGroupIds();
            if(adGroupIds.size() > 0)
            {
                str = str + "AD-GROUP=\"";
            }

            for(int i = 0; i < adGroupIds.size(); i++)
            {
                ADGroup adGroup = adGroupRegistry.findGroup(Long.parseLong(adGroupIds.get(i).toString()));

                if(adGroup != null)
                {
                    str = str + adGroup.getName();
                    if(i != (adGroupIds.size() - 1))
                    {
                        str = str + ", ";
                    }
                    else
                    {
                        str = str + "\" ";
                    }
                }
            }
        }

        str = str + "TYPE=\"" + up.getType() + "\" ";
        str = str + "STATUS=\"" + up.getStatus(false) + "\" ";

        str = str + "ENABLED_MSEXCHANGE=\"" + up.getExchangeSetting() + "\" ";

        str = str + "" + "=\"" + up.getPolicyBackupSetName() + "\" ";

        str = str + "ENABLED_ORACLE=\"" + up.getOracleEnabled() + "\" ";
        str = str + "" + "=\"" + up.getSqlServerEnabled() + "\" ";
        str = str + "ENABLED_LOTUS_DOMINO=\"" + up.getLotusDominoEnabled() + "\" ";
        str = str + "ENABLED_LOTUS_NOTES=\"" + up.getLotusNotesEnabled() + "\" ";
        str = str + "ENABLED_DELTA_BLOCK=\"" + up.getDeltaBlockEnabled() + "\" ";
        str = str + "ENABLED_SHADOW_COPY=\"" + up.isShadowCopyEnabled() + "\" ";
        str = str + "ENABLED_EXCHANGE_MAILBOX=\"" + up.getExchangeMailboxEnabled() + "\" ";
        str = str + "EXCHANGE_MAILBOX_QUOTA=\"" + up.getExchangeMailboxQuota() + "\" ";
        str = str + "ENABLED_NAS_CLIENT=\"" + up.getNasClientEnabled() + "\" ";
        str = str + "ENABLED_CDP=\"" + up.isCdpEnabled() + "\" ";
        str = str + "ENABLED_DELTA_MERGE=\"" + up.getDeltaMergeEnabled() + "\" ";
        str = str + "ENABLED_SHADOWPROTECT_BARE_METAL=\"" + up.isShadowProtectBareMetal() + "\" ";
        str = str + "ENABLED_WIN_SERVER_2008_BARE_METAL=\"" + up.isWinServer2008BareMetal() + "\" ";
        str = str + "ENABLED_MS_VM=\"" + up.getMsVmEnabled() + "\" ";
        str = str + "" + "=\"" + up.getMsVmQuota() + "\" ";
        str = str + "ENABLED_VMWARE=\"" + up.getVmwareEnabled() + "\" ";
        str = str + "VMWARE_QUOTA=\"" + up.getVmwareQuota() + "\" ";
        str = str + "LANGUAGE=\"" + up.getLanguage() + "\" ";
        str = str + "TIMEZONE=\"" + up.getTimezone() + "\" ";
        // The lock reason and paid suspension date are written under the SUSPEND_PAID_USER keys.
        str = str + "SUSPEND_PAID_USER=\"" + up.getLockReason() + "\" ";
        str = str + "SUSPEND_PAID_USER_DATE=\"" + up.getSuspendPaidDate() + "\" ";
        str = str + "OWNER=\"" + up.getOwner() + "\"";

        // Contact
        ArrayList contactList = up.getContacts();
        for(int i = 0; i < contactList.size(); i++)
        {
            ContactInfo info = (ContactInfo) contactList.get(i);
            str = str + "CONTACT NAME=\"" + info.getName() + "\" " + "EMAIL=\"" + info.getEmail() + "\" ";
        }

        // Notes
        str = str + "NOTES=\"" + up.getNotesText() + "\"";

        // Add on Backup set
        ArrayList bsList = up.getBackupSets();
        // The backup sets follow the notes, each written in full with describeBackupSet.
        if(bsList.size() > 0)
        {
            str = str + ", ";
        }
        for(int i = 0; i < bsList.size(); i++)
        {
            BackupSet bs = (BackupSet) bsList.get(i);
            str = str + "BACKUP_SET ";
            str = str + describeBackupSet(bs);
        }

        strList.add(str);
    } // public void describeUser(String ident, UserProfile up, ArrayList strList)

    public boolean isOwnerLocked()
    {
        // True exactly when lockReason equals the literal tested. getSuspendPaidUser and
        // suspendExpiredTrial rely on this test.
        return ("".equals(lockReason));
    }

    public String getLockReason()
    {
        return lockReason;
    }

    public void setLockReason(String lockReason)
    {
        this.lockReason = lockReason;
    }

    public long getSuspendPaidDate()
    {
        return suspendPaidDate;
    }

    public void setSuspendPaidDate(long suspendPaidDate)
    {
        this.suspendPaidDate = suspendPaidDate;
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
    }

    public String getOwner()
    {
        return this.owner;
    }

    /**
     * Get effective user login name. Returns the login name when the user has no owner, the owner has no group, the
     * owner cannot be read or the group is a personal group; otherwise login name + # + reseller group.
     * 
     * @return user effective login name
     */
    public String getEffectiveLoginName()
    {
        String effectiveLoginName;
        if("".equals(this.owner))
        {
            effectiveLoginName = this.loginName;
        }
        else
        {
            ResellerInfo resellerInfo = null;

            try
            {
                final AccessControl ac = ServerContext.getAccessControl();
                String resellerLoginName = this.owner;
                ServerContext.getAccessControl();
                // Any exception while reading the reseller info yields the plain login name, so
                // quota lookups by effective name do not fail on a bad reseller record.
                resellerInfo = ac.getResellerInfo(resellerLoginName, false);
            }
            catch(final SAXException e)
            {
                return this.loginName;
            }
            catch(final SettingException e)
            {
                return this.loginName;
            }
            catch(final Exception e)
            {
                return this.loginName;
            }

            if(resellerInfo == null)
            {
                return this.loginName;
            }

            String resellerGroupName = resellerInfo.getGroupName();

            if("".equals(resellerGroupName) || resellerGroupName == null)
            { // either no group or error
                effectiveLoginName = this.loginName;
            }
            else
            {
                if(resellerInfo.isPersonalGroup())
                {
                    effectiveLoginName = this.loginName;
                }
                else
                {
                    // Example: login alice whose owner's group is sales and not personal gives
                    // alice#sales.
                    effectiveLoginName = this.loginName + '#' + resellerGroupName;
                }
            }
        }
        return effectiveLoginName;
    } // public String getEffectiveLoginName()

    public int getFailedLoginCount()
    {
        return failedLoginCount;
    }

    public void setFailedLoginCount(int count)
    {
        this.failedLoginCount = count;
    }

    public void incrementFailedLoginCount()
    {
        // No cap and no locking; concurrent increments on one profile can be lost.
        this.failedLoginCount++;
    }

    public long getLockTime()
    {
        return lockTime;
    }

    public void setLockTime(long lockTime)
    {
        this.lockTime = lockTime;
    }

    public void lockProfile()
    {
        // Stores the current time and the LOCKED status; the failed-login count is left as it is.
        setLockTime(System.currentTimeMillis());
        setStatus("LOCKED");
    }

    public void suspendProfile(String status)
    {
        // Clears the failed-login count and lock time before storing the given status.
        setFailedLoginCount(0);
        setLockTime(-1L);
        setStatus(status);
    }

    private void compareIndex(BackupSet thisBS, BackupSet otherBS, ArrayList tmpCurrent, ArrayList tmpOther)
    {
        // Compares the two index flags and adds an entry to the BACKUP_SET line for each
        // difference.
        boolean currBool = thisBS.isCompleteBfsIndex();
        boolean otherBool = otherBS.isCompleteBfsIndex();
        if(currBool != otherBool)
        {
            addBoolChange("COMPLETE_BFS_INDEX", currBool, otherBool, tmpCurrent, tmpOther);
        }

        currBool = thisBS.isIndexContainsAll();
        otherBool = otherBS.isIndexContainsAll();
        if(currBool != otherBool)
        {
            addBoolChange("INDEX_CONTAINS_ALL", currBool, otherBool, tmpCurrent, tmpOther);
        }
    } // end of method compareIndex

    public ArrayList getBackupSetsWithoutDefault()
    {
        ArrayList bsList = new ArrayList();

        // Skips the policy refresh and keeps sets whose schedule is active and enabled and whose
        // host is neither the literal tested nor DEFAULT_HOST. The returned list is new, but the
        // sets in it are shared.
        ArrayList backupSets = loadBackupSets("", true);

        for(int i = 0; i < backupSets.size(); i++)
        {
            BackupSet bs = (BackupSet) backupSets.get(i);

            if(bs.isScheduleActive() && bs.isScheduleEnabled())
            {
                if(!"".equals(bs.getScheduleHost()))
                {
                    if(!BackupSet.DEFAULT_HOST.equals(bs.getScheduleHost()))
                    {
                        bsList.add(bs);
                    }
                }
            }
        } // for

        return bsList;
    } // end of method getBackupSetsWithoutDefault 

    //
    //  The names other callers give to the members above
    //

    public long getQuota()
    {
        return quota;
    }

    /** The quota after the shared quota policies of the given users */
    public long getQuota(Collection sharedQuota)
    {
        // Recomputes through resolveQuota, so it can change the stored quota and suspend or delete
        // an expired trial.
        return resolveQuota(sharedQuota);
    }

    /** The quota (QuotaKey.LIMIT: the limit set for the user) */
    public long getQuota(int key)
    {
        return quota;
    }

    public String getAccountStatus()
    {
        return getStatus(false);
    }

    public String getAccountType()
    {
        return getType();
    }

    public void setAccountType(String type)
    {
        setType(type);
    }

    public String getUserType()
    {
        return getType();
    }

    public Date getCreateDate()
    {
        return getCreationDate();
    }

    public Date getRegistrationDate()
    {
        return getCreationDate();
    }

    public String getNotes()
    {
        return getRemark();
    }

    /** The name of the user's folder */
    public String getDirName()
    {
        // Derived from login name and owner through AccessControl, like getUserKey.
        return AccessControl.getUserDirName(loginName, owner);
    }

    public String getUserKey()
    {
        return AccessControl.getUserKey(loginName, owner);
    }

    public String getUserId()
    {
        return AccessControl.getUserKey(loginName, owner);
    }

    public String getHomePath()
    {
        return getBaseDir();
    }

    public String getResellerLoginName()
    {
        return owner;
    }

    public String getFullName()
    {
        return getAlias();
    }

    /** The mail address of the first contact */
    public String getEmail()
    {
        // Takes the first contact's address, or a literal when there are no contacts.
        return contacts.isEmpty() ? "" : ((ContactInfo) contacts.get(0)).getEmail();
    }

    public String getOrganization()
    {
        return "";
    }

    public String getLocation()
    {
        return getHomePath();
    }

    /** The language of the report pages sent to this user */
    public String getTemplatePath()
    {
        return getLanguage();
    }

    // ---- space

    public long getDataFile()
    {
        return getFileCount();
    }

    public long getRetainFile()
    {
        return retainCount;
    }

    public long getRetainSize()
    {
        return getArchiveSize();
    }

    public long getUncompressedSize()
    {
        return getByteCount();
    }

    public long getUsedDataBytes()
    {
        return getDataSize();
    }

    public long getUsedRetentionBytes()
    {
        return getArchiveSize();
    }

    public long getUsedSpace()
    {
        // Only data and archive bytes count as used; overhead is reported separately as reserved
        // space.
        return getDataSize() + getArchiveSize();
    }

    public long getMaxSpace()
    {
        return quota;
    }

    public long getSpaceLimit()
    {
        return quota;
    }

    public long getReservedSpace()
    {
        return getOverhead();
    }

    public long getFreeSpace()
    {
        // Clamped at zero. Example: quota 100, data 60, archive 30 and overhead 20 give max(0,
        // -10) = 0.
        return Math.max(0, quota - getUsedSpace() - getReservedSpace());
    }

    /** The latest backup time of the user's backup sets (0 if none ran) */
    public long getLastBackupTime()
    {
        long t = 0;
        // The maximum over all sets; 0 when the list is empty.
        for (Iterator i = backupSets.iterator(); i.hasNext();)
            t = Math.max(t, ((BackupSet) i.next()).getLastBackupTime());
        return t;
    }

    public Date getLastBackupDate()
    {
        // With no sets the result is new Date(0).
        return new Date(getLastBackupTime());
    }

    // ---- module switches

    private static String flag(boolean b)
    {
        // Turns a boolean into the Y/N form the getEnable getters return.
        return b ? "Y" : "N";
    }

    private static boolean isSet(String value)
    {
        // Accepts Y or true in any case; null and every other value give false.
        return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
    }

    public String getEnableMSSQL() { return getSqlServerEnabled(); }
    public String getEnableMSExchange() { return getExchangeSetting(); }
    public String getEnableExchangeMailbox() { return getExchangeMailboxEnabled(); }
    public String getEnableOracle() { return getOracleEnabled(); }
    public String getEnableLotusDomino() { return getLotusDominoEnabled(); }
    public String getEnableLotusNotes() { return getLotusNotesEnabled(); }
    public String getEnableInFileDelta() { return getDeltaBlockEnabled(); }
    public String getEnableNASClient() { return getNasClientEnabled(); }
    public String getEnableDeltaMerge() { return getDeltaMergeEnabled(); }
    public String getEnableMsVm() { return getMsVmEnabled(); }
    public String getEnableVMware() { return getVmwareEnabled(); }
    public String getEnableMySQL() { return mySqlEnabled; }
    /**
     * The boolean-backed switches come back as Y or N through flag.
     */
    public String getEnableCDP() { return flag(isCdpEnabled()); }
    public String getEnableShadowCopy() { return flag(isShadowCopyEnabled()); }
    public String getEnableShadowProtectBareMetal() { return flag(isShadowProtectBareMetal()); }
    public String getEnableWinServer2008BareMetal() { return flag(isWinServer2008BareMetal()); }
    public String getSuspendPaidUser() { return flag(isOwnerLocked()); }
    public long getSuspendPaidUserDate() { return getSuspendPaidDate(); }

    /**
     * Each of these is true only when the checked getter returns Y or true, so it also triggers
     * that getter's license check and logging.
     */
    public boolean isSqlEnabled() { return isSet(getSqlServerEnabled()); }
    public boolean isMsSQLEnabled() { return isSqlEnabled(); }
    public boolean isMSSQLEnabled() { return isSqlEnabled(); }
    public boolean isMssqlEnabled() { return isSqlEnabled(); }
    public boolean isMsExchangeEnabled() { return isSet(getExchangeSetting()); }
    public boolean isMSExchangeEnabled() { return isMsExchangeEnabled(); }
    public boolean isMsesEnabled() { return isMsExchangeEnabled(); }
    public boolean isExchangeMailboxEnabled() { return isSet(getExchangeMailboxEnabled()); }
    public boolean isMsExchangeMailEnabled() { return isExchangeMailboxEnabled(); }
    public boolean isOracleEnabled() { return isSet(getOracleEnabled()); }
    public boolean isLotusDominoEnabled() { return isSet(getLotusDominoEnabled()); }
    public boolean isDominoEnabled() { return isLotusDominoEnabled(); }
    public boolean isLotusNotesEnabled() { return isSet(getLotusNotesEnabled()); }
    public boolean isNotesEnabled() { return isLotusNotesEnabled(); }
    public boolean isDeltaBlockEnabled() { return isSet(getDeltaBlockEnabled()); }
    public boolean isInFileDeltaEnabled() { return isDeltaBlockEnabled(); }
    public boolean isInfileDeltaEnabled() { return isDeltaBlockEnabled(); }
    public boolean isNasClientEnabled() { return isSet(getNasClientEnabled()); }
    public boolean isNASClientEnabled() { return isNasClientEnabled(); }
    public boolean isNasEnabled() { return isNasClientEnabled(); }
    public boolean isDeltaMergeEnabled() { return isSet(getDeltaMergeEnabled()); }
    public boolean isMsVmEnabled() { return isSet(getMsVmEnabled()); }
    public boolean isVmwareEnabled() { return isSet(getVmwareEnabled()); }
    public boolean isVMwareEnabled() { return isVmwareEnabled(); }
    public boolean isMySQLEnabled() { return isSet(mySqlEnabled); }
    public boolean isMysqlEnabled() { return isMySQLEnabled(); }
    public boolean isCDPEnabled() { return isCdpEnabled(); }
    public boolean isVssEnabled() { return isShadowCopyEnabled(); }
    public boolean isShadowProtectBareMetalEnabled() { return isShadowProtectBareMetal(); }
    public boolean isWinServer2008BareMetalEnabled() { return isWinServer2008BareMetal(); }

    public void setSqlEnabled(boolean b) { setSqlServerEnabled(b); }
    public void setMsExchangeEnabled(boolean b) { setExchangeSetting(b); }
    public void setDominoEnabled(boolean b) { setLotusDominoEnabled(b); }
    public void setNotesEnabled(boolean b) { setLotusNotesEnabled(b); }
    public void setDeltaEnabled(boolean b) { setDeltaBlockEnabled(b); }
    public void setInfileDeltaEnabled(boolean b) { setDeltaBlockEnabled(b); }
    public void setShadowCopyEnabled(boolean b) { setShadowCopy(b); }
    /**
     * null is stored as a literal, like the other switch setters.
     */
    public void setMySqlEnabled(String value) { mySqlEnabled = value == null ? "" : value; }

    public long getMsExchangeQuota() { return getExchangeQuota(); }
    public long getMsExchangeCount() { return getExchangeQuota(); }
    public void setMsExchangeCount(long n) { setExchangeQuota(n); }
    public long getExchangeMailboxCount() { return getExchangeMailboxQuota(); }
    public void setExchangeMailboxCount(long n) { setExchangeMailboxQuota(n); }
    public long getMsVMQuota() { return getMsVmQuota(); }
    public long getMsVmCount() { return getMsVmQuota(); }
    public void setMsVmCount(long n) { setMsVmQuota(n); }
    public long getVMwareQuota() { return getVmwareQuota(); }
    public long getVmwareCount() { return getVmwareQuota(); }
    public void setVmwareCount(long n) { setVmwareQuota(n); }

    // ---- settings the user admin keeps with the profile

    public void setGroupIds(ArrayList ids) { setAdGroupIds(ids); }
    /**
     * Kept only on this object: not copied by the copy constructor and not compared in audits.
     */
    public void setAutoCreate(boolean b) { autoCreate = b; }
    public boolean isAutoCreate() { return autoCreate; }
    public void setPostProcess(boolean b) { postProcess = b; }
    public boolean isPostProcess() { return postProcess; }
    public void setRetention(long n) { retention = n; }
    public long getRetention() { return retention; }
    public void setPurge(long n) { purge = n; }
    public long getPurge() { return purge; }
    public void setRetentionPeriod(long n) { retentionPeriod = n; }
    public long getRetentionPeriod() { return retentionPeriod; }
    public void setExtendedOsqlDump(boolean b) { extendedOsqlDump = b; }
    public boolean isExtendedOsqlDump() { return extendedOsqlDump; }
    public void setExtendedOracleRman(boolean b) { extendedOracleRman = b; }
    public boolean isExtendedOracleRman() { return extendedOracleRman; }
    public void setExtendedMsExchange(boolean b) { extendedMsExchange = b; }
    public boolean isExtendedMsExchange() { return extendedMsExchange; }
    public void setEnableAccess(String value) { enableAccess = value; }
    public String getEnableAccess() { return enableAccess; }

    // ---- backup sets by id

    /** The backup set with this id, or null */
    public BackupSet getBackupSet(String id)
    {
        // No lock is taken here, unlike the find methods above. The first set with an equal id
        // wins.
        for (Iterator i = backupSets.iterator(); i.hasNext();)
        {
            BackupSet bs = (BackupSet) i.next();
            if (bs.getId().equals(id))
                return bs;
        }
        return null;
    }

    public BackupSet getSetting(String id)
    {
        return getBackupSet(id);
    }

    public BackupSet findBackupSet(String id)
    {
        return getBackupSet(id);
    }

    /** The backup sets of a type ("" for all), with or without the policy (default) sets */
    public ArrayList findBackupSets(String type, boolean includeDefault)
    {
        ArrayList l = new ArrayList();
        // With includeDefault the live list is filtered; without it only the scheduled sets from
        // getBackupSetsWithoutDefault are. A null or empty type keeps every set.
        for (Iterator i = (includeDefault ? backupSets : getBackupSetsWithoutDefault()).iterator(); i.hasNext();)
        {
            BackupSet bs = (BackupSet) i.next();
            if (type == null || type.length() == 0 || type.equals(bs.getType()))
                l.add(bs);
        }
        return l;
    }

    /** One line per backup set */
    public String getBackupSetSummary()
    {
        StringBuffer b = new StringBuffer();
        // One summary per set joined by newlines, with no trailing newline.
        for (Iterator i = backupSets.iterator(); i.hasNext();)
            b.append(((BackupSet) i.next()).getSummary()).append(i.hasNext() ? "\n" : "");
        return b.toString();
    }

    // ---- persistence and audit

    /** Reads the profile again from its Profile.xml */
    public void refresh(boolean reloadBackupSets, boolean force)
    {
        // Reads only when the file exists; otherwise the profile stays as it is.
        if (getProfileFile().exists())
            ProfileXml.read(getProfileFile(), this);
    }

    /**
     * Writes the action and the changes from old to this profile to the audit log.
     */
    public void writeAudit(String action, UserProfile old, ArrayList auditList)
    {
        ArrayList changes = new ArrayList();
        // With a distinct old profile, only the differences are recorded; otherwise a full
        // description of this profile is recorded. Comparing through the two-argument compareWith
        // also subtracts the usage of sets that were deleted.
        if (old != null && old != this)
            compareWith(old, changes);
        else
            describeUser("", this, changes);
        // The caller's list, when given, receives the same lines that go to the audit log.
        if (auditList != null)
            auditList.addAll(changes);
        // Logged under this profile's user key and owner.
        ServerContext.getAuditLog().logChanges(action, getUserKey(), "", changes, owner);
    }

    // ---- names the admin pages and the API use

    public String getStatus()
    {
        return getStatus(false);
    }

    /** A user of the directory (AD/LDAP) groups it was taken from */
    public boolean isLdapUser()
    {
        // Any directory group id, even a null entry, makes the user count as a directory user.
        return hasAdGroups();
    }

    /**
     * When the directory server deleted or disabled the user (0 = not). The server keeps its users
     * in their Profile.xml only: no directory server syncs them (UserStore), so it is always 0.
     */
    public long getLdapDeleteUser()
    {
        return 0L;
    }

    public long getLdapDisableUser()
    {
        return 0L;
    }

    // ---- backup sets as XML: the client's profile (BackupSet ID NAME TYPE and the client's other settings,
    // with Source PATH and the client's other paths) and the API

    protected static String xmlAttribute(String name, String value)
    {
        // & is replaced first, so the entities added by the later replacements are not escaped
        // again. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Attribute names are not
        // escaped, so callers must pass valid XML names.
        String v = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        return " " + name + "=\"" + v + "\"";
    }

    protected static void appendBackupSetXml(StringBuffer sb, BackupSet bs)
    {
        // ID, NAME and TYPE come first; readBackupSetsXml skips exactly these three when
        // collecting client settings.
        sb.append("<BackupSet").append(xmlAttribute("ID", bs.getId())).append(xmlAttribute("NAME", bs.getName()))
            .append(xmlAttribute("TYPE", bs.getType()));
        for (Iterator i = bs.getClientSettings().iterator(); i.hasNext();)
        {
            // Each client setting is name=value split at the first '=', so values may contain '='.
            // Example: PLATFORM=win gives PLATFORM="win". An entry without '=' makes nv[1] throw
            // ArrayIndexOutOfBoundsException.
            String[] nv = String.valueOf(i.next()).split("=", 2);
            sb.append(xmlAttribute(nv[0], nv[1]));
        }
        sb.append(">");
        for (Iterator i = bs.getSelectedSources().iterator(); i.hasNext();)
            sb.append("<Source").append(xmlAttribute("PATH", String.valueOf(i.next()))).append("/>");
        for (Iterator i = bs.getClientPaths().iterator(); i.hasNext();)
        {
            String[] tp = String.valueOf(i.next()).split("=", 2);
            // A client path tag=path becomes <tag PATH="path"/>. readBackupSetsXml reads such
            // children back into the client paths.
            sb.append("<").append(tp[0]).append(xmlAttribute("PATH", tp[1])).append("/>");
        }
        sb.append("</BackupSet>");
    }

    /** The elements of an XML fragment, under one element */
    protected static Element parseElements(String xml)
    {
        try
        {
            // Wraps the fragment in one element so several top-level elements form a single
            // document; null counts as an empty fragment. Any IOException, including invalid XML,
            // becomes an IllegalArgumentException.
            return parseDocument(new ByteArrayInputStream(("<x>" + (xml == null ? "" : xml) + "</x>").getBytes("UTF8")));
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    private static Element parseDocument(InputStream in) throws IOException
    {
        try
        {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // Entity references are not expanded, and the parser is set to reject any document
            // with a DOCTYPE declaration. Such input fails as a SAXException and comes back as
            // IOException "Invalid XML". A parser without that feature fails at setFeature
            // instead.
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return f.newDocumentBuilder().parse(in).getDocumentElement();
        }
        catch (ParserConfigurationException e)
        {
            throw new IOException(e.getMessage());
        }
        catch (SAXException e)
        {
            throw new IOException("Invalid XML: " + e.getMessage());
        }
    }

    /**
     * The backup sets of the BackupSet elements under parent; a set the profile has keeps its
     * other settings.
     */
    protected static ArrayList readBackupSetsXml(Element parent, UserProfile profile)
    {
        ArrayList sets = new ArrayList();
        // getElementsByTagName searches all descendants, so BackupSet elements at any depth under
        // parent are read, in document order.
        NodeList nodes = parent.getElementsByTagName("BackupSet");
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Element e = (Element) nodes.item(i);
            BackupSet old = profile.getBackupSet(e.getAttribute("ID"));
            // An existing set is copied rather than edited, so the profile's own object is
            // untouched until the caller installs the new list.
            BackupSet bs = old == null ? new BackupSet(e.getAttribute("ID")) : new BackupSet(old);
            // NAME is always set; a missing attribute yields the empty value DOM returns for an
            // absent attribute.
            bs.setName(e.getAttribute("NAME"));
            if (e.hasAttribute("TYPE"))
                bs.setType(e.getAttribute("TYPE"));
            ArrayList sources = new ArrayList();
            NodeList paths = e.getElementsByTagName("Source");
            for (int j = 0; j < paths.getLength(); j++)
                sources.add(((Element) paths.item(j)).getAttribute("PATH"));
            // Sources are replaced only when the element has Source children or the set is new. An
            // update without Source keeps the old selection.
            if (paths.getLength() > 0 || old == null)
                bs.setSelectedSources(sources);
            ArrayList settings = new ArrayList();
            for (int j = 0; j < e.getAttributes().getLength(); j++)
            {
                org.w3c.dom.Node a = e.getAttributes().item(j);
                // Every other attribute is kept as name=value, including VERSION and PLATFORM
                // themselves.
                if (!"ID".equals(a.getNodeName()) && !"NAME".equals(a.getNodeName()) && !"TYPE".equals(a.getNodeName()))
                    settings.add(a.getNodeName() + "=" + a.getNodeValue());
            }
            ArrayList others = new ArrayList();
            // Only direct children with a PATH attribute, other than Source, become client paths.
            for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
                if (c instanceof Element && !"Source".equals(c.getNodeName()) && ((Element) c).hasAttribute("PATH"))
                    others.add(c.getNodeName() + "=" + ((Element) c).getAttribute("PATH"));
            // Client settings, paths, version and platform are replaced only when the element
            // carries some attribute besides ID, NAME and TYPE. Otherwise the copied values stay.
            if (settings.size() > 0)
            {
                bs.setClientSettings(settings);
                bs.setClientPaths(others);
                bs.setVersion(e.getAttribute("VERSION"));
                bs.setPlatform(e.getAttribute("PLATFORM"));
            }
            sets.add(bs);
        }
        return sets;
    }

    /**
     * Reads &lt;ROOT&gt;&lt;USER LOGIN_NAME/&gt;&lt;BackupSet ...&gt;...&lt;/ROOT&gt; (the API's backup set update; the sets
     * may also stand inside USER) into this profile: its login name and backup sets.
     */
    public void parseXml(InputStream in) throws XmlParseException
    {
        try
        {
            Element root = parseDocument(in);
            NodeList users = root.getElementsByTagName("USER");
            // Only the first USER element is used, and only for its login name.
            if (users.getLength() == 0)
                throw new XmlParseException("[Error] No USER element");
            setLoginName(((Element) users.item(0)).getAttribute("LOGIN_NAME"));
            // readBackupSetsXml gets this profile before the field is reassigned, so lookups by id
            // use the old list. The whole list is replaced, and sets absent from the document are
            // dropped.
            backupSets = readBackupSetsXml(root, this);
        }
        catch (IOException e)
        {
            // Parse and I/O failures are reported as XmlParseException with an "[Error] " prefix.
            throw new XmlParseException("[Error] " + e.getMessage());
        }
    }

    /**
     * The users the account stands for in the billing: itself and one clone per further member of
     * an Exchange DAG its mail sets back up. The server keeps no DAG members, so it is 1.
     */
    public int getGroupUserCount()
    {
        return 1;
    }
} // public class UserProfile
