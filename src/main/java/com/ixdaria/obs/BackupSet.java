/*
 * Holds one backup set's settings and the usage counters kept for it, each with plain accessors.
 * copyFields walks the declared fields by reflection, so copyFrom and the copy constructor pick up
 * any new field without edits: ArrayList fields get new lists, and every other object is shared.
 * mergeFrom takes the incoming set wholesale, then writes back the counters it saved first, so a
 * new counter must join its restore list to survive a merge. updateFrom adds the same for the
 * hosts. Filters live in two lists searched by id, and the has*Type checks compare the type string
 * against fixed names.
 */
package com.ixdaria.obs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The settings of one backup set of a backup user, as the client sends them (sources, filters,
 * schedules, database and CDP options) and the usage counted on the server. It is kept in the
 * user's Profile.xml with the profile.
 */
public class BackupSet implements Serializable
{
    /** The address list that lets any computer run the set */
    public static final String ANY_ADDRESS = "*";

    /** The host that runs the schedule when none is named */
    public static final String DEFAULT_HOST = "*";

    /** The host value of a set that has not run anywhere yet */
    public static final String INITIAL_HOST = "";

    /**
     * String settings start as empty strings, so a set built without copying returns "" rather
     * than null from every getter. The setters store whatever they are given, null included, and
     * copyFrom takes the other set's values as they are.
     */
    private String id = "";
    private String name = "";
    private String type = "";
    private String typeCode = "";
    private String category = "";
    private String version = "";
    private String platform = "";
    private String rootDir = "";
    private String timeZone = "";
    private String backupType = "";
    private String exchangeVss = "";
    private String scheduleId = "";
    private String pathHashKey = "";
    private String addresses = "";
    private String destinationPlatform = "";
    private String targetPlatform = "";
    private String remoteHome = "";
    private String adminUsername = "";
    private String adminPassword = "";
    private String databaseHost = "";
    private String instanceName = "";
    private String oracleSid = "";
    private String notesIni = "";
    private String workingDir = "";
    private String lanDomain = "";
    private String lanUsername = "";
    private String lanPassword = "";
    private String scheduleHost = "";
    private String logoutBackupHost = "";
    private String cdpHost = "";
    private String offlineBackupHost = "";
    private String compressType = "";
    private String cdpType = "";
    private String defaultDeltaType = "";
    private String followLink = "";
    private String logoutType = "";
    private String runBackupType = "";
    private String sqlServer = "";
    private String sourceOptions = "";
    private String filterOptions = "";
    private String localOptions = "";
    private String deleteOptions = "";
    private String cdpOptions = "";
    /**
     * These are the usage counters that mergeFrom saves before copying and writes back afterwards,
     * from fileCount through totalSize. An update from the client therefore never changes them;
     * only their own setters and the short setters at the end of the class do.
     */
    private long fileCount;
    private long byteCount;
    private long dataSize;
    private long deltaSize;
    private long cdpFileCount;
    private long cdpByteCount;
    private long archiveSize;
    private long overhead;
    private long retentionSize;
    private long totalSize;
    /**
     * The idle, delta-size and transfer-block values from here to transferBlockSize are not in
     * mergeFrom's saved list, so a merge replaces them with the incoming set's numbers.
     */
    private long idleCpuThreshold;
    private long idleInputThreshold;
    private long idleObserveSeconds;
    private long minDeltaFileSize;
    private long transferBlockSize;
    /**
     * lastBackupTime and lastAccessTime sit after the settings but are saved and restored by
     * mergeFrom like the counters above, so they keep their server values across a merge.
     */
    private long lastBackupTime;
    private long lastAccessTime;
    /**
     * The int settings default to 0 and are stored without range checks; copyFrom, mergeFrom and
     * updateFrom all take them from the other set.
     */
    private int backupIntervalDay;
    private int backupIntervalHour;
    private int cdpMinUpdateInterval;
    private int cdpTimeMarkInterval;
    private int deltaBlockSize;
    private int logRetentionDays;
    private int offlineNotificationDay;
    private int maxDeltaNo;
    private int maxDeltaRatio;
    /**
     * enabled, backupEnabled, indexEnabled, indexValid, runEnabled, scheduleActive and
     * scheduleEnabled start true; every other flag starts false. A copy or merge takes all of them
     * from the other set, since none is in mergeFrom's saved list.
     */
    private boolean enabled = true;
    private boolean locked;
    /**
     * No setter exists for this flag; markDeleted raises it, and copyFrom or mergeFrom can lower
     * it again by taking the other set's value.
     */
    private boolean deleted;
    private boolean backupEnabled = true;
    private boolean cdpEnabled;
    private boolean completeBfsIndex;
    private boolean deleteTempFile;
    private boolean deltaBlockEnabled;
    private boolean deltaMergeEnabled;
    private boolean excludeSystemFiles;
    private boolean idleConsiderCpu;
    private boolean idleConsiderDrive;
    private boolean idleConsiderInput;
    private boolean indexContainsAll;
    private boolean indexEnabled = true;
    private boolean indexValid = true;
    private boolean logoutBackupEnabled;
    private boolean offlineBackupEnabled;
    private boolean offlineShowReminder;
    private boolean runEnabled = true;
    private boolean scheduleActive = true;
    private boolean scheduleEnabled = true;
    private boolean shadowCopyEnabled;
    private boolean uploadPermission;
    private boolean vmwareAutoEnableCbt;
    private boolean winFollowLink;
    private boolean addressLimited;
    /**
     * The getters hand out these same list objects, so a caller who adds to one changes the set
     * directly. copyFields gives each copy its own list, but the items in it are shared between
     * the two sets.
     */
    private ArrayList selectedSources = new ArrayList();
    private ArrayList deselectedSources = new ArrayList();
    /** The client's other settings of the set ("NAME=value", its BackupSet attributes but ID NAME TYPE) */
    private ArrayList clientSettings = new ArrayList();
    /** The client's other paths of the set ("Tag=path", e.g. HiddenKernelObject, SymbolicLink) */
    private ArrayList clientPaths = new ArrayList();
    private ArrayList cdpExcludeList = new ArrayList();
    private ArrayList filters = new ArrayList();
    private ArrayList cdpFilters = new ArrayList();
    private ArrayList dailySchedules = new ArrayList();
    private ArrayList weeklySchedules = new ArrayList();
    private ArrayList monthlySchedules = new ArrayList();
    private ArrayList customSchedules = new ArrayList();
    private ArrayList allowedIps = new ArrayList();
    private ArrayList preCommands = new ArrayList();
    private ArrayList postCommands = new ArrayList();
    /**
     * copyFields assigns these holder objects by reference. After copyFrom, this set and the
     * source point at the same schedule, encryption, local backup and retention objects, so a
     * change made through one set shows in the other.
     */
    private DeltaWeeklySchedule deltaWeeklySchedule = new DeltaWeeklySchedule();
    private DeltaMonthlySchedule deltaMonthlySchedule = new DeltaMonthlySchedule();
    private EncryptionSettings encryptionSettings = new EncryptionSettings();
    private LocalBackupSettings localBackupSettings = new LocalBackupSettings();
    private RetentionPolicy retentionPolicy = new RetentionPolicy();

    /**
     * Leaves every field at its initializer value: empty strings, zero numbers, the flag defaults
     * noted above, empty lists and fresh holder objects.
     */
    public BackupSet()
    {
    }

    /**
     * Only the id differs from a set built by the no-argument constructor.
     */
    public BackupSet(String id)
    {
        this.id = id;
    }

    /**
     * A copy of another set; the lists are copied, their items are shared.
     */
    public BackupSet(BackupSet other)
    {
        // Field initializers have already run at this point. copyFrom overwrites their fresh lists
        // with copies of the other set's lists, and their fresh holders with the other set's own
        // holder objects.
        copyFrom(other);
    }

    /**
     * Takes every setting and counter of the other set.
     */
    public void copyFrom(BackupSet other)
    {
        // Passing BackupSet.class rather than getClass() limits the copy to fields declared in
        // BackupSet. Fields a subclass declares are left untouched, even when both objects belong
        // to that subclass.
        copyFields(BackupSet.class, other, this);
    }

    /**
     * Copies the fields of the class (and its superclasses) from one object to the other; the
     * lists are copied, their items are shared. BackupFilter copies itself the same way.
     */
    static void copyFields(Class type, Object from, Object to)
    {
        try
        {
            // Walks from the given class up through its superclasses, stopping before Object, so
            // inherited fields are copied too. BackupSet's superclass is Object, so copyFrom makes
            // one pass.
            for (Class c = type; c != Object.class; c = c.getSuperclass())
            {
                java.lang.reflect.Field[] fields = c.getDeclaredFields();
                for (int i = 0; i < fields.length; i++)
                {
                    // Static fields such as ANY_ADDRESS and DEFAULT_HOST belong to the class, not
                    // the object, and are final. Setting them through reflection would fail, so
                    // they are skipped.
                    if (java.lang.reflect.Modifier.isStatic(fields[i].getModifiers()))
                        continue;
                    // Every field here is private; without setAccessible, get and set would throw
                    // IllegalAccessException.
                    fields[i].setAccessible(true);
                    // get boxes primitive values and set unboxes them again, so longs, ints and
                    // booleans copy through the same Object path as strings.
                    Object v = fields[i].get(from);
                    // An ArrayList value is copied into a new ArrayList holding the same elements,
                    // so adding to or removing from one set's list leaves the other's alone.
                    // Everything else is assigned as is. Example: a filters list of two
                    // BackupFilter objects becomes a second list holding those same two objects,
                    // and editing one filter shows in both sets.
                    fields[i].set(to, v instanceof ArrayList ? new ArrayList((ArrayList) v) : v);
                }
            }
        }
        catch (IllegalAccessException e)
        {
            // IllegalAccessException is a checked exception. Wrapping it in the unchecked
            // IllegalStateException keeps throws clauses off copyFields, copyFrom, the copy
            // constructor and the merge methods.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes the settings of a newer copy of this set (as the client sent it) but keeps the usage
     * counted on the server.
     */
    public void mergeFrom(BackupSet newer)
    {
        // The counters are read before copyFrom, because copyFrom overwrites them with the newer
        // set's values. The array order matches the write-back below. Example: fileCount 1200 here
        // and 0 in the newer set leaves fileCount 1200 after the merge.
        long[] usage = { fileCount, byteCount, dataSize, deltaSize, cdpFileCount, cdpByteCount, archiveSize, overhead, retentionSize, totalSize,
            lastBackupTime, lastAccessTime };
        // A full copy of this set taken before the overwrite. The upload-handler totals below are
        // read back from it, so it must be made before copyFrom runs.
        BackupSet kept = new BackupSet(this);
        // Takes every field of the newer set, including id, name, hosts, flags, lists and
        // counters. The lines after it put back only the counters and totals.
        copyFrom(newer);
        fileCount = usage[0];
        byteCount = usage[1];
        dataSize = usage[2];
        deltaSize = usage[3];
        cdpFileCount = usage[4];
        cdpByteCount = usage[5];
        archiveSize = usage[6];
        overhead = usage[7];
        retentionSize = usage[8];
        totalSize = usage[9];
        lastBackupTime = usage[10];
        lastAccessTime = usage[11];
        // The totals the upload handlers set are restored from the saved copy in the same way.
        // Each field written by the short setters at the end of the class therefore keeps its
        // server value across a merge.
        retainedFileCount = kept.retainedFileCount; retainedFileSize = kept.retainedFileSize; deltaFileCount = kept.deltaFileCount;
        minFileTime = kept.minFileTime; maxFileTime = kept.maxFileTime; blockFileTime = kept.blockFileTime;
        fileVersionsInFileTime = kept.fileVersionsInFileTime; movedFileCount = kept.movedFileCount; movedFileSize = kept.movedFileSize;
        lastMoveTime = kept.lastMoveTime; cdpSize = kept.cdpSize; cdpLastSize = kept.cdpLastSize; cdpVolumeSize = kept.cdpVolumeSize;
        cdpRetainedSize = kept.cdpRetainedSize; cdpRetainedLastSize = kept.cdpRetainedLastSize; cdpRetainedVolumeSize = kept.cdpRetainedVolumeSize;
        cdpDeletedSize = kept.cdpDeletedSize; cdpDeletedLastSize = kept.cdpDeletedLastSize; cdpDeletedVolumeSize = kept.cdpDeletedVolumeSize;
        cdpLastSuccessBackup = kept.cdpLastSuccessBackup; cdpLastCompletedBackup = kept.cdpLastCompletedBackup; cdpLastBackup = kept.cdpLastBackup;
        cdpLastBackupFileSize = kept.cdpLastBackupFileSize; cdpLastCompletedBackupFileSize = kept.cdpLastCompletedBackupFileSize;
    }

    /**
     * Takes the settings of the other set; with keepHosts the hosts that run this set stay. The
     * version is the client version that sent the settings.
     */
    public void updateFrom(BackupSet other, boolean keepHosts, String version)
    {
        // The hosts are read before mergeFrom, because mergeFrom replaces them with the other
        // set's hosts; without keepHosts, those replacements stay.
        String[] hosts = { scheduleHost, logoutBackupHost, cdpHost, offlineBackupHost };
        mergeFrom(other);
        if (keepHosts)
        {
            scheduleHost = hosts[0];
            logoutBackupHost = hosts[1];
            cdpHost = hosts[2];
            offlineBackupHost = hosts[3];
        }
        // A null or empty version leaves the version that mergeFrom took from the other set, not
        // the one this set had before. Example: this set at "A" and the other at "B" gives "B" for
        // an empty version and "C" for version "C".
        if (version != null && version.length() > 0)
            this.version = version;
    }

    public void markDeleted()
    {
        // Raises the flag only; no other field of the set changes.
        deleted = true;
    }

    /** The addresses that may run the set, from "a,b;c" */
    public static String[] splitAddresses(String addresses)
    {
        ArrayList l = new ArrayList();
        // Splits on runs of commas, semicolons and whitespace, so "a, b;c" and "a,b;c" give the
        // same three entries. A null string gives an empty array without calling split.
        String[] a = addresses == null ? new String[0] : addresses.split("[,;\\s]+");
        // A leading separator makes split return an empty first element, and the empty string
        // splits to one empty element; the length check drops both. Example: " a,,b" splits to "",
        // "a", "b" and yields {"a", "b"}, while "" yields an empty array.
        for (int i = 0; i < a.length; i++)
            if (a[i].length() > 0)
                l.add(a[i]);
        return (String[]) l.toArray(new String[l.size()]);
    }

    public void setSourceOptions(String sourceOptions, String platform)
    {
        this.sourceOptions = sourceOptions;
        // The platform changes only when a non-null, non-empty value is given, or the previous one
        // stays. The source options are always replaced, null included.
        if (platform != null && platform.length() > 0)
            this.platform = platform;
    }

    public String getBackupSetType()
    {
        // Reads the same field as getType.
        return type;
    }

    public String getRootPath()
    {
        // Reads the same field as getRootDir.
        return rootDir;
    }

    public ArrayList getDaySchedules()
    {
        // Returns the same live list as getDailySchedules, not a copy; the week and month forms
        // likewise share their lists with getWeeklySchedules and getMonthlySchedules.
        return dailySchedules;
    }

    public ArrayList getWeekSchedules()
    {
        return weeklySchedules;
    }

    public ArrayList getMonthSchedules()
    {
        return monthlySchedules;
    }

    public boolean hasBackupType()
    {
        // True whatever the type, like hasSkipType.
        return true;
    }

    public boolean hasDbType()
    {
        // hasDbType and hasDiffType both defer to isDatabaseType. They are always true together:
        // for the SQL Server, Exchange, MySQL, Oracle and Domino types.
        return isDatabaseType();
    }

    public boolean hasDiffType()
    {
        return isDatabaseType();
    }

    public boolean hasLogType()
    {
        // MySQL counts as a database type but has no log type here. A null or unknown type makes
        // this and the other name-based checks false; hasBackupType and hasSkipType stay true
        // regardless of type.
        return "Microsoft SQL Server".equals(type) || "Microsoft Exchange Server".equals(type) || "Lotus Domino".equals(type) || "Oracle Database Server".equals(type);
    }

    public boolean hasCopyType()
    {
        // True only for the SQL Server and Exchange types, a subset of the log types.
        return "Microsoft SQL Server".equals(type) || "Microsoft Exchange Server".equals(type);
    }

    public boolean hasSkipType()
    {
        return true;
    }

    public boolean hasPoweroffType()
    {
        // True only for the two virtualization types, none of which is a database type.
        return "VMware Virtualization".equals(type) || "Microsoft Windows Virtualization".equals(type);
    }

    private boolean isDatabaseType()
    {
        // The literal comes first in each equals, so a null type gives false instead of a
        // NullPointerException. Matches are exact and case-sensitive: "mysql" is not a database
        // type.
        return "Microsoft SQL Server".equals(type) || "Microsoft Exchange Server".equals(type) || "MySQL".equals(type) || "Oracle Database Server".equals(type)
            || "Lotus Domino".equals(type);
    }

    /** One line: name, type and the selected sources */
    public String getSummary()
    {
        StringBuffer b = new StringBuffer();
        b.append(name).append(" (").append(type).append(")");
        // Sources go through StringBuffer.append(Object), so a null item prints as "null".
        // Example: name "Docs", type "File" and sources "C:\data" and "D:\work" give "Docs (File)
        // C:\data D:\work"; with no sources, the line ends at the closing parenthesis.
        for (Iterator i = selectedSources.iterator(); i.hasNext();)
            b.append(" ").append(i.next());
        return b.toString();
    }

    // ---- filters

    public void addFilter(BackupFilter f)
    {
        // Appends without looking at the id, so two filters may share one; the find and replace
        // methods then act on the first of them.
        filters.add(f);
    }

    public void addCdpFilter(BackupFilter f)
    {
        cdpFilters.add(f);
    }

    public BackupFilter findFilter(String filterId)
    {
        // Returns null when no filter in the list has the id.
        return find(filters, filterId);
    }

    public BackupFilter findCdpFilter(String filterId)
    {
        return find(cdpFilters, filterId);
    }

    public BackupFilter getFilter(String filterId)
    {
        // Same result as findFilter; getCdpFilter likewise matches findCdpFilter.
        return findFilter(filterId);
    }

    public BackupFilter getCdpFilter(String filterId)
    {
        return findCdpFilter(filterId);
    }

    public void replaceFilter(String filterId, BackupFilter f)
    {
        // Adds f at the end when no filter has the id; otherwise f takes the old filter's place,
        // so the order of the list is kept.
        replace(filters, filterId, f);
    }

    public void replaceCdpFilter(String filterId, BackupFilter f)
    {
        replace(cdpFilters, filterId, f);
    }

    public boolean removeFilter(String filterId)
    {
        // When the id matches nothing, find returns null. remove then looks for a null entry and
        // returns false if the list holds none.
        return filters.remove(findFilter(filterId));
    }

    public boolean removeCdpFilter(String filterId)
    {
        return cdpFilters.remove(findCdpFilter(filterId));
    }

    private static BackupFilter find(ArrayList list, String filterId)
    {
        // A null id matches nothing, even a filter whose own id is null.
        if (filterId == null)
            return null;
        for (Iterator i = list.iterator(); i.hasNext();)
        {
            BackupFilter f = (BackupFilter) i.next();
            // equals is called on the wanted id, which is known to be non-null, so a filter with a
            // null id is skipped rather than throwing.
            if (filterId.equals(f.getId()))
                return f;
        }
        return null;
    }

    private static void replace(ArrayList list, String filterId, BackupFilter f)
    {
        BackupFilter old = find(list, filterId);
        // Without a match, replace acts as add; with one, the list keeps its size.
        if (old == null)
            list.add(f);
        else
            list.set(list.indexOf(old), f);
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getTypeCode()
    {
        return typeCode;
    }

    public void setTypeCode(String typeCode)
    {
        this.typeCode = typeCode;
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getPlatform()
    {
        return platform;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public String getRootDir()
    {
        return rootDir;
    }

    public void setRootDir(String rootDir)
    {
        this.rootDir = rootDir;
    }

    public String getTimeZone()
    {
        return timeZone;
    }

    public void setTimeZone(String timeZone)
    {
        this.timeZone = timeZone;
    }

    public String getBackupType()
    {
        return backupType;
    }

    public void setBackupType(String backupType)
    {
        this.backupType = backupType;
    }

    public String getExchangeVss()
    {
        return exchangeVss;
    }

    public void setExchangeVss(String exchangeVss)
    {
        this.exchangeVss = exchangeVss;
    }

    public String getScheduleId()
    {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId)
    {
        this.scheduleId = scheduleId;
    }

    public String getPathHashKey()
    {
        return pathHashKey;
    }

    public void setPathHashKey(String pathHashKey)
    {
        this.pathHashKey = pathHashKey;
    }

    public String getAddresses()
    {
        return addresses;
    }

    /**
     * Stored as one raw string, unsplit and unchecked; splitAddresses turns it into separate
     * entries.
     */
    public void setAddresses(String addresses)
    {
        this.addresses = addresses;
    }

    public String getDestinationPlatform()
    {
        return destinationPlatform;
    }

    public void setDestinationPlatform(String destinationPlatform)
    {
        this.destinationPlatform = destinationPlatform;
    }

    public String getTargetPlatform()
    {
        return targetPlatform;
    }

    public void setTargetPlatform(String targetPlatform)
    {
        this.targetPlatform = targetPlatform;
    }

    public String getRemoteHome()
    {
        return remoteHome;
    }

    public void setRemoteHome(String remoteHome)
    {
        this.remoteHome = remoteHome;
    }

    public String getAdminUsername()
    {
        return adminUsername;
    }

    public void setAdminUsername(String adminUsername)
    {
        this.adminUsername = adminUsername;
    }

    public String getAdminPassword()
    {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword)
    {
        this.adminPassword = adminPassword;
    }

    public String getDatabaseHost()
    {
        return databaseHost;
    }

    public void setDatabaseHost(String databaseHost)
    {
        this.databaseHost = databaseHost;
    }

    public String getInstanceName()
    {
        return instanceName;
    }

    public void setInstanceName(String instanceName)
    {
        this.instanceName = instanceName;
    }

    public String getOracleSid()
    {
        return oracleSid;
    }

    public void setOracleSid(String oracleSid)
    {
        this.oracleSid = oracleSid;
    }

    public String getNotesIni()
    {
        return notesIni;
    }

    public void setNotesIni(String notesIni)
    {
        this.notesIni = notesIni;
    }

    public String getWorkingDir()
    {
        return workingDir;
    }

    public void setWorkingDir(String workingDir)
    {
        this.workingDir = workingDir;
    }

    public String getLanDomain()
    {
        return lanDomain;
    }

    public void setLanDomain(String lanDomain)
    {
        this.lanDomain = lanDomain;
    }

    public String getLanUsername()
    {
        return lanUsername;
    }

    public void setLanUsername(String lanUsername)
    {
        this.lanUsername = lanUsername;
    }

    public String getLanPassword()
    {
        return lanPassword;
    }

    public void setLanPassword(String lanPassword)
    {
        this.lanPassword = lanPassword;
    }

    /**
     * updateFrom with keepHosts keeps this value and the other three hosts, whatever the incoming
     * set holds.
     */
    public String getScheduleHost()
    {
        return scheduleHost;
    }

    public void setScheduleHost(String scheduleHost)
    {
        this.scheduleHost = scheduleHost;
    }

    public String getLogoutBackupHost()
    {
        return logoutBackupHost;
    }

    public void setLogoutBackupHost(String logoutBackupHost)
    {
        this.logoutBackupHost = logoutBackupHost;
    }

    public String getCdpHost()
    {
        return cdpHost;
    }

    public void setCdpHost(String cdpHost)
    {
        this.cdpHost = cdpHost;
    }

    public String getOfflineBackupHost()
    {
        return offlineBackupHost;
    }

    public void setOfflineBackupHost(String offlineBackupHost)
    {
        this.offlineBackupHost = offlineBackupHost;
    }

    public String getCompressType()
    {
        return compressType;
    }

    public void setCompressType(String compressType)
    {
        this.compressType = compressType;
    }

    public String getCdpType()
    {
        return cdpType;
    }

    public void setCdpType(String cdpType)
    {
        this.cdpType = cdpType;
    }

    public String getDefaultDeltaType()
    {
        return defaultDeltaType;
    }

    public void setDefaultDeltaType(String defaultDeltaType)
    {
        this.defaultDeltaType = defaultDeltaType;
    }

    public String getFollowLink()
    {
        return followLink;
    }

    public void setFollowLink(String followLink)
    {
        this.followLink = followLink;
    }

    public String getLogoutType()
    {
        return logoutType;
    }

    public void setLogoutType(String logoutType)
    {
        this.logoutType = logoutType;
    }

    public String getRunBackupType()
    {
        return runBackupType;
    }

    public void setRunBackupType(String runBackupType)
    {
        this.runBackupType = runBackupType;
    }

    public String getSqlServer()
    {
        return sqlServer;
    }

    public void setSqlServer(String sqlServer)
    {
        this.sqlServer = sqlServer;
    }

    /**
     * Set only through setSourceOptions, which may also change the platform.
     */
    public String getSourceOptions()
    {
        return sourceOptions;
    }

    public String getFilterOptions()
    {
        return filterOptions;
    }

    public void setFilterOptions(String filterOptions)
    {
        this.filterOptions = filterOptions;
    }

    public String getLocalOptions()
    {
        return localOptions;
    }

    public void setLocalOptions(String localOptions)
    {
        this.localOptions = localOptions;
    }

    public String getDeleteOptions()
    {
        return deleteOptions;
    }

    public void setDeleteOptions(String deleteOptions)
    {
        this.deleteOptions = deleteOptions;
    }

    public String getCdpOptions()
    {
        return cdpOptions;
    }

    public void setCdpOptions(String cdpOptions)
    {
        this.cdpOptions = cdpOptions;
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

    public long getCdpFileCount()
    {
        return cdpFileCount;
    }

    public void setCdpFileCount(long cdpFileCount)
    {
        this.cdpFileCount = cdpFileCount;
    }

    public long getCdpByteCount()
    {
        return cdpByteCount;
    }

    public void setCdpByteCount(long cdpByteCount)
    {
        this.cdpByteCount = cdpByteCount;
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

    public long getRetentionSize()
    {
        return retentionSize;
    }

    public void setRetentionSize(long retentionSize)
    {
        this.retentionSize = retentionSize;
    }

    public long getTotalSize()
    {
        return totalSize;
    }

    public void setTotalSize(long totalSize)
    {
        this.totalSize = totalSize;
    }

    /**
     * A merge replaces this and the other idle settings with the client's values, unlike the
     * counters.
     */
    public long getIdleCpuThreshold()
    {
        return idleCpuThreshold;
    }

    public void setIdleCpuThreshold(long idleCpuThreshold)
    {
        this.idleCpuThreshold = idleCpuThreshold;
    }

    public long getIdleInputThreshold()
    {
        return idleInputThreshold;
    }

    public void setIdleInputThreshold(long idleInputThreshold)
    {
        this.idleInputThreshold = idleInputThreshold;
    }

    public long getIdleObserveSeconds()
    {
        return idleObserveSeconds;
    }

    public void setIdleObserveSeconds(long idleObserveSeconds)
    {
        this.idleObserveSeconds = idleObserveSeconds;
    }

    public long getMinDeltaFileSize()
    {
        return minDeltaFileSize;
    }

    public void setMinDeltaFileSize(long minDeltaFileSize)
    {
        this.minDeltaFileSize = minDeltaFileSize;
    }

    public long getTransferBlockSize()
    {
        return transferBlockSize;
    }

    public void setTransferBlockSize(long transferBlockSize)
    {
        this.transferBlockSize = transferBlockSize;
    }

    /**
     * Kept across mergeFrom and updateFrom; only this setter and copyFrom replace it.
     */
    public long getLastBackupTime()
    {
        return lastBackupTime;
    }

    public void setLastBackupTime(long lastBackupTime)
    {
        this.lastBackupTime = lastBackupTime;
    }

    public long getLastAccessTime()
    {
        return lastAccessTime;
    }

    public void setLastAccessTime(long lastAccessTime)
    {
        this.lastAccessTime = lastAccessTime;
    }

    public int getBackupIntervalDay()
    {
        return backupIntervalDay;
    }

    public void setBackupIntervalDay(int backupIntervalDay)
    {
        this.backupIntervalDay = backupIntervalDay;
    }

    public int getBackupIntervalHour()
    {
        return backupIntervalHour;
    }

    public void setBackupIntervalHour(int backupIntervalHour)
    {
        this.backupIntervalHour = backupIntervalHour;
    }

    public int getCdpMinUpdateInterval()
    {
        return cdpMinUpdateInterval;
    }

    public void setCdpMinUpdateInterval(int cdpMinUpdateInterval)
    {
        this.cdpMinUpdateInterval = cdpMinUpdateInterval;
    }

    public int getCdpTimeMarkInterval()
    {
        return cdpTimeMarkInterval;
    }

    public void setCdpTimeMarkInterval(int cdpTimeMarkInterval)
    {
        this.cdpTimeMarkInterval = cdpTimeMarkInterval;
    }

    public int getDeltaBlockSize()
    {
        return deltaBlockSize;
    }

    public void setDeltaBlockSize(int deltaBlockSize)
    {
        this.deltaBlockSize = deltaBlockSize;
    }

    public int getLogRetentionDays()
    {
        return logRetentionDays;
    }

    public void setLogRetentionDays(int logRetentionDays)
    {
        this.logRetentionDays = logRetentionDays;
    }

    public int getOfflineNotificationDay()
    {
        return offlineNotificationDay;
    }

    public void setOfflineNotificationDay(int offlineNotificationDay)
    {
        this.offlineNotificationDay = offlineNotificationDay;
    }

    public int getMaxDeltaNo()
    {
        return maxDeltaNo;
    }

    public void setMaxDeltaNo(int maxDeltaNo)
    {
        this.maxDeltaNo = maxDeltaNo;
    }

    public int getMaxDeltaRatio()
    {
        return maxDeltaRatio;
    }

    public void setMaxDeltaRatio(int maxDeltaRatio)
    {
        this.maxDeltaRatio = maxDeltaRatio;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    /**
     * Raised by markDeleted. A merge takes the incoming set's flag, since deleted is not among the
     * saved fields.
     */
    public boolean isDeleted()
    {
        return deleted;
    }

    public boolean isBackupEnabled()
    {
        return backupEnabled;
    }

    public void setBackupEnabled(boolean backupEnabled)
    {
        this.backupEnabled = backupEnabled;
    }

    public boolean isCdpEnabled()
    {
        return cdpEnabled;
    }

    public void setCdpEnabled(boolean cdpEnabled)
    {
        this.cdpEnabled = cdpEnabled;
    }

    public boolean isCompleteBfsIndex()
    {
        return completeBfsIndex;
    }

    public void setCompleteBfsIndex(boolean completeBfsIndex)
    {
        this.completeBfsIndex = completeBfsIndex;
    }

    public boolean isDeleteTempFile()
    {
        return deleteTempFile;
    }

    public void setDeleteTempFile(boolean deleteTempFile)
    {
        this.deleteTempFile = deleteTempFile;
    }

    public boolean isDeltaBlockEnabled()
    {
        return deltaBlockEnabled;
    }

    public void setDeltaBlockEnabled(boolean deltaBlockEnabled)
    {
        this.deltaBlockEnabled = deltaBlockEnabled;
    }

    public boolean isDeltaMergeEnabled()
    {
        return deltaMergeEnabled;
    }

    public void setDeltaMergeEnabled(boolean deltaMergeEnabled)
    {
        this.deltaMergeEnabled = deltaMergeEnabled;
    }

    public boolean isExcludeSystemFiles()
    {
        return excludeSystemFiles;
    }

    public void setExcludeSystemFiles(boolean excludeSystemFiles)
    {
        this.excludeSystemFiles = excludeSystemFiles;
    }

    public boolean isIdleConsiderCpu()
    {
        return idleConsiderCpu;
    }

    public void setIdleConsiderCpu(boolean idleConsiderCpu)
    {
        this.idleConsiderCpu = idleConsiderCpu;
    }

    public boolean isIdleConsiderDrive()
    {
        return idleConsiderDrive;
    }

    public void setIdleConsiderDrive(boolean idleConsiderDrive)
    {
        this.idleConsiderDrive = idleConsiderDrive;
    }

    public boolean isIdleConsiderInput()
    {
        return idleConsiderInput;
    }

    public void setIdleConsiderInput(boolean idleConsiderInput)
    {
        this.idleConsiderInput = idleConsiderInput;
    }

    public boolean isIndexContainsAll()
    {
        return indexContainsAll;
    }

    public void setIndexContainsAll(boolean indexContainsAll)
    {
        this.indexContainsAll = indexContainsAll;
    }

    public boolean isIndexEnabled()
    {
        return indexEnabled;
    }

    public void setIndexEnabled(boolean indexEnabled)
    {
        this.indexEnabled = indexEnabled;
    }

    public boolean isIndexValid()
    {
        return indexValid;
    }

    public void setIndexValid(boolean indexValid)
    {
        this.indexValid = indexValid;
    }

    public boolean isLogoutBackupEnabled()
    {
        return logoutBackupEnabled;
    }

    public void setLogoutBackupEnabled(boolean logoutBackupEnabled)
    {
        this.logoutBackupEnabled = logoutBackupEnabled;
    }

    public boolean isOfflineBackupEnabled()
    {
        return offlineBackupEnabled;
    }

    public void setOfflineBackupEnabled(boolean offlineBackupEnabled)
    {
        this.offlineBackupEnabled = offlineBackupEnabled;
    }

    public boolean isOfflineShowReminder()
    {
        return offlineShowReminder;
    }

    public void setOfflineShowReminder(boolean offlineShowReminder)
    {
        this.offlineShowReminder = offlineShowReminder;
    }

    public boolean isRunEnabled()
    {
        return runEnabled;
    }

    public void setRunEnabled(boolean runEnabled)
    {
        this.runEnabled = runEnabled;
    }

    public boolean isScheduleActive()
    {
        return scheduleActive;
    }

    public void setScheduleActive(boolean scheduleActive)
    {
        this.scheduleActive = scheduleActive;
    }

    public boolean isScheduleEnabled()
    {
        return scheduleEnabled;
    }

    public void setScheduleEnabled(boolean scheduleEnabled)
    {
        this.scheduleEnabled = scheduleEnabled;
    }

    public boolean isShadowCopyEnabled()
    {
        return shadowCopyEnabled;
    }

    public void setShadowCopyEnabled(boolean shadowCopyEnabled)
    {
        this.shadowCopyEnabled = shadowCopyEnabled;
    }

    public boolean isUploadPermission()
    {
        return uploadPermission;
    }

    public void setUploadPermission(boolean uploadPermission)
    {
        this.uploadPermission = uploadPermission;
    }

    public boolean isVmwareAutoEnableCbt()
    {
        return vmwareAutoEnableCbt;
    }

    public void setVmwareAutoEnableCbt(boolean vmwareAutoEnableCbt)
    {
        this.vmwareAutoEnableCbt = vmwareAutoEnableCbt;
    }

    public boolean isWinFollowLink()
    {
        return winFollowLink;
    }

    public void setWinFollowLink(boolean winFollowLink)
    {
        this.winFollowLink = winFollowLink;
    }

    public boolean isAddressLimited()
    {
        return addressLimited;
    }

    public void setAddressLimited(boolean addressLimited)
    {
        this.addressLimited = addressLimited;
    }

    /**
     * Returns the live list; changes made through it change the set and are seen by every holder
     * of the same reference.
     */
    public ArrayList getSelectedSources()
    {
        return selectedSources;
    }

    /**
     * Stores the caller's list itself, without a copy, so the caller's later changes to it show in
     * the set.
     */
    public void setSelectedSources(ArrayList selectedSources)
    {
        this.selectedSources = selectedSources;
    }

    public ArrayList getClientSettings()
    {
        return clientSettings;
    }

    public void setClientSettings(ArrayList clientSettings)
    {
        this.clientSettings = clientSettings;
    }

    public ArrayList getClientPaths()
    {
        return clientPaths;
    }

    public void setClientPaths(ArrayList clientPaths)
    {
        this.clientPaths = clientPaths;
    }

    public ArrayList getDeselectedSources()
    {
        return deselectedSources;
    }

    public void setDeselectedSources(ArrayList deselectedSources)
    {
        this.deselectedSources = deselectedSources;
    }

    public ArrayList getCdpExcludeList()
    {
        return cdpExcludeList;
    }

    public void setCdpExcludeList(ArrayList cdpExcludeList)
    {
        this.cdpExcludeList = cdpExcludeList;
    }

    public ArrayList getFilters()
    {
        return filters;
    }

    public void setFilters(ArrayList filters)
    {
        this.filters = filters;
    }

    public ArrayList getCdpFilters()
    {
        return cdpFilters;
    }

    public void setCdpFilters(ArrayList cdpFilters)
    {
        this.cdpFilters = cdpFilters;
    }

    public ArrayList getDailySchedules()
    {
        return dailySchedules;
    }

    public void setDailySchedules(ArrayList dailySchedules)
    {
        this.dailySchedules = dailySchedules;
    }

    public ArrayList getWeeklySchedules()
    {
        return weeklySchedules;
    }

    public void setWeeklySchedules(ArrayList weeklySchedules)
    {
        this.weeklySchedules = weeklySchedules;
    }

    public ArrayList getMonthlySchedules()
    {
        return monthlySchedules;
    }

    public void setMonthlySchedules(ArrayList monthlySchedules)
    {
        this.monthlySchedules = monthlySchedules;
    }

    public ArrayList getCustomSchedules()
    {
        return customSchedules;
    }

    public void setCustomSchedules(ArrayList customSchedules)
    {
        this.customSchedules = customSchedules;
    }

    public ArrayList getAllowedIps()
    {
        return allowedIps;
    }

    public void setAllowedIps(ArrayList allowedIps)
    {
        this.allowedIps = allowedIps;
    }

    public ArrayList getPreCommands()
    {
        return preCommands;
    }

    public void setPreCommands(ArrayList preCommands)
    {
        this.preCommands = preCommands;
    }

    public ArrayList getPostCommands()
    {
        return postCommands;
    }

    public void setPostCommands(ArrayList postCommands)
    {
        this.postCommands = postCommands;
    }

    public DeltaWeeklySchedule getDeltaWeeklySchedule()
    {
        return deltaWeeklySchedule;
    }

    public void setDeltaWeeklySchedule(DeltaWeeklySchedule deltaWeeklySchedule)
    {
        this.deltaWeeklySchedule = deltaWeeklySchedule;
    }

    public DeltaMonthlySchedule getDeltaMonthlySchedule()
    {
        return deltaMonthlySchedule;
    }

    public void setDeltaMonthlySchedule(DeltaMonthlySchedule deltaMonthlySchedule)
    {
        this.deltaMonthlySchedule = deltaMonthlySchedule;
    }

    /**
     * Returns the shared holder; a set copied with copyFrom holds the same object.
     */
    public EncryptionSettings getEncryptionSettings()
    {
        return encryptionSettings;
    }

    public void setEncryptionSettings(EncryptionSettings encryptionSettings)
    {
        this.encryptionSettings = encryptionSettings;
    }

    public LocalBackupSettings getLocalBackupSettings()
    {
        return localBackupSettings;
    }

    public void setLocalBackupSettings(LocalBackupSettings localBackupSettings)
    {
        this.localBackupSettings = localBackupSettings;
    }

    public RetentionPolicy getRetentionPolicy()
    {
        return retentionPolicy;
    }

    public void setRetentionPolicy(RetentionPolicy retentionPolicy)
    {
        this.retentionPolicy = retentionPolicy;
    }

    // ---- totals the upload handlers copy from the store (names of the handlers)

    private long retainedFileCount;
    /**
     * These totals have no getters here. They are written only by the short setters below and by
     * copyFrom, and mergeFrom restores every one of them from its saved copy.
     */
    private long retainedFileSize;
    private long deltaFileCount;
    private long minFileTime;
    private long maxFileTime;
    private long blockFileTime;
    private long fileVersionsInFileTime;
    private long movedFileCount;
    private long movedFileSize;
    private long lastMoveTime;
    private long cdpSize;
    private long cdpLastSize;
    private long cdpVolumeSize;
    private long cdpRetainedSize;
    private long cdpRetainedLastSize;
    private long cdpRetainedVolumeSize;
    private long cdpDeletedSize;
    private long cdpDeletedLastSize;
    private long cdpDeletedVolumeSize;
    private long cdpLastSuccessBackup;
    private long cdpLastCompletedBackup;
    private long cdpLastBackup;
    private long cdpLastBackupFileSize;
    private long cdpLastCompletedBackupFileSize;

    /**
     * setTotalFileCount and setNumberOfFiles both write fileCount, so whichever runs last wins.
     */
    public void setTotalFileCount(long n) { setFileCount(n); }
    public void setNumberOfFiles(long n) { setFileCount(n); }
    /**
     * Writes totalSize and deltaSize, the same fields that setTotalSize and setDeltaSize write.
     */
    public void setTotalFileSize(long n) { setTotalSize(n); }
    public void setDeltaFileSize(long n) { setDeltaSize(n); }
    /**
     * Unlike setDeltaFileSize, this writes a field of its own rather than one of the settings
     * counters.
     */
    public void setDeltaFileCount(long n) { deltaFileCount = n; }
    public void setRetainedFileCount(long n) { retainedFileCount = n; }
    public void setRetainedFileSize(long n) { retainedFileSize = n; }
    public void setMinFileTime(long t) { minFileTime = t; }
    public void setMaxFileTime(long t) { maxFileTime = t; }
    public void setBlockFileTime(long t) { blockFileTime = t; }
    public void setFileVersionsInFileTime(long n) { fileVersionsInFileTime = n; }
    public void setMovedFileCount(long n) { movedFileCount = n; }
    public void setMovedFileSize(long n) { movedFileSize = n; }
    public void setLastMoveTime(long t) { lastMoveTime = t; }
    /**
     * The unprefixed names write the cdp-prefixed fields: setSize sets cdpSize, setRetainedSize
     * sets cdpRetainedSize, setLastBackup sets cdpLastBackup, and so on to the end of the class.
     */
    public void setSize(long n) { cdpSize = n; }
    public void setLastSize(long n) { cdpLastSize = n; }
    public void setVolumeSize(long n) { cdpVolumeSize = n; }
    public void setRetainedSize(long n) { cdpRetainedSize = n; }
    public void setRetainedLastSize(long n) { cdpRetainedLastSize = n; }
    public void setRetainedVolumeSize(long n) { cdpRetainedVolumeSize = n; }
    public void setDeletedSize(long n) { cdpDeletedSize = n; }
    public void setDeletedLastSize(long n) { cdpDeletedLastSize = n; }
    public void setDeletedVolumeSize(long n) { cdpDeletedVolumeSize = n; }
    public void setLastSuccessBackup(long n) { cdpLastSuccessBackup = n; }
    public void setLastCompletedBackup(long n) { cdpLastCompletedBackup = n; }
    public void setLastBackup(long n) { cdpLastBackup = n; }
    public void setLastBackupFileSize(long n) { cdpLastBackupFileSize = n; }
    /**
     * Like the rest of this block, kept across mergeFrom because it is restored from the saved
     * copy.
     */
    public void setLastCompletedBackupFileSize(long n) { cdpLastCompletedBackupFileSize = n; }
}
