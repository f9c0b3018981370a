package com.ixdaria.obs;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * A backup user as the client protocol sees it: its home, its usage counters and the state of its
 * session. It is the same object the user admin loads (a UserRecord).
 */
public class UserAccount extends UserRecord
{
    private long pendingUsage = 0;

    private long cdpDataSize = 0;

    private long quotaReminderPercent = 0;

    private long lastLoginTime = 0;

    private transient boolean changed = false;

    private transient long loadTime = System.currentTimeMillis();

    public UserAccount()
    {
    }

    public UserAccount(File baseDir)
    {
        super(baseDir);
    }

    public String getName()
    {
        return getLoginName();
    }

    public String getId()
    {
        return getUserId();
    }

    public String getOwnerId()
    {
        return getOwner();
    }

    /** The client type the user backs up with (OBM or ACB) */
    public String getProductType()
    {
        return getClientType();
    }

    public String getTimeZoneId()
    {
        String tz = getTimezone();
        return tz == null || tz.length() == 0 ? TimeZone.getDefault().getID() : tz;
    }

    public String getUserHome()
    {
        return getBaseDir();
    }

    /** The folder of the user's saved Profile.xml (UpdateBackupSet reads the profile as saved from it) */
    public String getDataPath()
    {
        return getBaseDir();
    }

    public String getStorageInfo()
    {
        return getBaseDir();
    }

    public String getStorageLocation()
    {
        return getBaseDir();
    }

    public String getLogContext()
    {
        return LogContextUtil.getLogContext(getLoginName(), getBaseDir());
    }

    public String getLogToken()
    {
        return getLogContext();
    }

    public String getLoginKey()
    {
        return getUserKey();
    }

    /** How uploads count against the quota: "" counts data and retention */
    public String getComputeQuotaMode()
    {
        return "";
    }

    // ---- usage

    public long getDataUsage()
    {
        return getDataSize();
    }

    public long getBackupUsage()
    {
        return getDataSize();
    }

    public long getRetentionUsage()
    {
        return getArchiveSize();
    }

    public long getRetentionSize()
    {
        return getArchiveSize();
    }

    public long getDeltaUsage()
    {
        return getDeltaSize();
    }

    public long getVersionUsage()
    {
        return getArchiveSize();
    }

    public long getPendingUsage()
    {
        return pendingUsage;
    }

    public long getTempDeltaUsage()
    {
        return pendingUsage;
    }

    public long getTemporaryUsage()
    {
        return pendingUsage;
    }

    public long getCdpDataSize()
    {
        return cdpDataSize;
    }

    public long getSnapshotSize()
    {
        return cdpDataSize;
    }

    public long getSnapshotDataSize()
    {
        return cdpDataSize;
    }

    /**
     * Adds to a usage counter: "data", "delta", "retention", "pending" or "cdp".
     */
    public synchronized void addUsage(long size, String category)
    {
        if ("delta".equals(category))
            setDeltaSize(getDeltaSize() + size);
        else if ("retention".equals(category))
            setArchiveSize(getArchiveSize() + size);
        else if ("pending".equals(category))
            pendingUsage += size;
        else if ("cdp".equals(category))
            cdpDataSize += size;
        else
            setDataSize(getDataSize() + size);
        changed = true;
    }

    public synchronized void addFileSize(long files, long size)
    {
        setFileCount(getFileCount() + files);
        setDataSize(getDataSize() + size);
        changed = true;
    }

    public long getQuotaReminderPercent()
    {
        return quotaReminderPercent;
    }

    public void setQuotaReminderPercent(long percent)
    {
        quotaReminderPercent = percent;
    }

    // ---- state

    public void setChanged(boolean changed)
    {
        this.changed = changed;
        setModified(changed);
    }

    public boolean isChanged()
    {
        return changed;
    }

    /** Whether Profile.xml changed on disk since this object was loaded */
    public boolean isReloadRequired()
    {
        return getProfileFile().lastModified() > loadTime;
    }

    public boolean needsReload()
    {
        return isReloadRequired();
    }

    public boolean isSessionExpired()
    {
        return isReloadRequired();
    }

    public boolean isExternalAuth()
    {
        return false;
    }

    public boolean isActiveDirectoryUser()
    {
        return hasAdGroups();
    }

    public void updateLastLoginTime()
    {
        lastLoginTime = System.currentTimeMillis();
        changed = true;
    }

    public long getLastLoginTime()
    {
        return lastLoginTime;
    }

    public void setBackupSets(ArrayList sets)
    {
        replaceBackupSets(sets);
        changed = true;
    }

    /** Saves the profile when it changed (save) and reads it again when it changed on disk (reload) */
    public void update(boolean reload, boolean save) throws UserApiException
    {
        if (save && (changed || isModified()))
            persist();
        if (reload && isReloadRequired())
        {
            refresh(true, true);
            loadTime = System.currentTimeMillis();
        }
    }

    public void persist() throws UserApiException
    {
        save();
        changed = false;
        loadTime = System.currentTimeMillis();
    }

    /** Saves the profile and writes the changes from old to the audit log */
    public void writeChanges(UserAccount old, ArrayList changes) throws UserApiException
    {
        writeAudit("Update User", old, changes);
        persist();
    }

    void markLoaded()
    {
        setLoaded(true);
        loadTime = System.currentTimeMillis();
    }

    // ---- the profile the backup client reads and sends (GetProfile, SetProfile)

    private String level = "";

    private String reportSetting = "";

    private String alertSetting = "";

    private String notificationSetting = "";

    /** The user level, as ValueCodec encodes it */
    public String getLevel()
    {
        return level;
    }

    public void setLevel(String level)
    {
        this.level = level == null ? "" : level;
    }

    public String getTimeZone()
    {
        return getTimezone();
    }

    public String getReportSetting()
    {
        return reportSetting;
    }

    public void setReportSetting(String s)
    {
        reportSetting = s == null ? "" : s;
    }

    public String getAlertSetting()
    {
        return alertSetting;
    }

    public void setAlertSetting(String s)
    {
        alertSetting = s == null ? "" : s;
    }

    public String getNotificationSetting()
    {
        return notificationSetting;
    }

    public void setNotificationSetting(String s)
    {
        notificationSetting = s == null ? "" : s;
    }

    /** The contacts as the client's Contact elements */
    public String getContact()
    {
        StringBuffer sb = new StringBuffer();
        for (java.util.Iterator i = getContacts().iterator(); i.hasNext();)
        {
            ContactInfo c = (ContactInfo) i.next();
            sb.append("<Contact").append(xmlAttribute("NAME", c.getName())).append(xmlAttribute("EMAIL", c.getEmail())).append("/>");
        }
        return sb.toString();
    }

    /** Takes the contacts from the client's Contact elements */
    public void setContact(String contactXml)
    {
        ArrayList contacts = new ArrayList();
        org.w3c.dom.NodeList nodes = parseElements(contactXml).getElementsByTagName("Contact");
        for (int i = 0; i < nodes.getLength(); i++)
        {
            org.w3c.dom.Element e = (org.w3c.dom.Element) nodes.item(i);
            contacts.add(new ContactInfo(e.getAttribute("NAME"), e.getAttribute("EMAIL")));
        }
        setContacts(contacts);
        changed = true;
    }

    /**
     * The backup sets as the client's BackupSet elements, by operating system: the sets serve
     * every system the user backs up from, so there is one entry, "".
     */
    public java.util.Map getProfiles()
    {
        java.util.Map m = new java.util.LinkedHashMap();
        StringBuffer sb = new StringBuffer();
        for (java.util.Iterator i = getBackupSets().iterator(); i.hasNext();)
            appendBackupSetXml(sb, (BackupSet) i.next());
        m.put("", sb.toString());
        return m;
    }

    /**
     * Takes the backup sets the client sent (BackupSet elements): a set keeps its server-side
     * settings when its id is known; the sets the client no longer lists are dropped.
     */
    public void setProfile(String backupSetXml, boolean merge, String os)
    {
        setBackupSets(readBackupSetsXml(parseElements(backupSetXml), this));
    }

    /** Writes the profile the client changed (save) */
    public void updateEmailPair(boolean notify, boolean save) throws UserApiException
    {
        if (save)
            persist();
    }

    /** The login name the forgotten-password report is made for */
    public String getForgotPwdInfo()
    {
        return getLoginName();
    }


    // ---- upload handlers

    /** The account's status, an expired trial being suspended first */
    public String getStatus()
    {
        return getStatus(true);
    }

    /** A stored file changed size: the usage of the profile is to be saved */
    public void updateFileInfo(String path, long size)
    {
        changed = true;
    }

    /** Counts a new file of a CDP job: one file more and its bytes */
    public void addFileSize(String path, long size)
    {
        addFileSize(1, size);
    }
}
