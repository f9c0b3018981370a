package com.ixdaria.obs;

import com.ixdaria.afc.util.StringCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A backup user as the user admin sees it: the profile of &lt;user base&gt;/Profile.xml with its
 * saving and audit.
 */
public class UserRecord extends UserProfile
{
    private boolean addressLimitEnabled = false;

    private transient boolean loaded = false;

    private transient boolean modified = false;

    public UserRecord()
    {
    }

    /** The record kept in the folder's Profile.xml (a copy of it as it is on disk) */
    public UserRecord(File baseDir)
    {
        super(baseDir);
        refresh(true, true);
    }

    public UserRecord(UserProfile profile)
    {
        super(profile);
    }

    public String getUsername()
    {
        return getLoginName();
    }

    public String getUserName()
    {
        return getLoginName();
    }

    /** The domain part of the login name ("" if none) */
    public String getDomain()
    {
        String login = getLoginName();
        int at = login == null ? -1 : login.indexOf('@');
        return at < 0 ? "" : login.substring(at + 1);
    }

    public File getUserDir()
    {
        return new File(getBaseDir());
    }

    /** The folder that holds the backed-up files of the backup sets */
    public String getDataDir()
    {
        return new File(getBaseDir(), "files").getPath();
    }

    public void setPassword(String encodedPassword)
    {
        setPasswordHash(encodedPassword);
    }

    /** Whether the plain password is this user's */
    public boolean checkPassword(String password)
    {
        return password != null && getPasswordHash() != null && getPasswordHash().equals(StringCodec.encode(password));
    }

    public void setTimeZone(String timeZone)
    {
        setTimezone(timeZone);
    }

    public String getPaidUserSuspended()
    {
        return getSuspendPaidUser();
    }

    /** Whether the user's backup sets may be limited to some computers */
    public boolean isAddressLimitEnabled()
    {
        return addressLimitEnabled;
    }

    public void setAddressLimitEnabled(boolean enabled)
    {
        addressLimitEnabled = enabled;
    }

    public BackupSet getBackupSetById(String id)
    {
        return getBackupSet(id);
    }

    /** The backup set with this name, or null */
    public BackupSet getBackupSetByName(String name)
    {
        for (Iterator i = findBackupSets("", true).iterator(); i.hasNext();)
        {
            BackupSet bs = (BackupSet) i.next();
            if (bs.getName().equals(name))
                return bs;
        }
        return null;
    }

    /** The backup set whose id is made of the two halves SetIdParser splits it into */
    public BackupSet getBackupSet(String high, String low)
    {
        return getBackupSet(SetIdParser.joinSetId(high, low));
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public boolean isUnloaded()
    {
        return !loaded;
    }

    public void setLoaded(boolean loaded)
    {
        this.loaded = loaded;
    }

    public boolean isModified()
    {
        return modified;
    }

    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    /**
     * Writes the profile to &lt;user base&gt;/Profile.xml and registers the user.
     */
    public void save() throws UserApiException
    {
        new UserFile(this).write(false, false);
        modified = false;
    }

    /** Registers the login name in the user list */
    public void registerUserName()
    {
        ServerContext.getUserListCache().addEntry(getUserKey(), getBaseDir());
    }

    /** Saves pending changes and lets the manager load the user again next time */
    public void release(boolean save, boolean unload) throws UserApiException
    {
        if (save && modified)
            save();
        if (unload)
        {
            loaded = false;
            ServerContext.getUserManager().clearUserCache(getUserKey());
        }
    }

    /**
     * Writes the differences from old to the audit log and the list.
     */
    public void auditChanges(UserRecord old, ArrayList auditList)
    {
        writeAudit("Modify User", old, auditList);
    }

    public void addBackupUsage(long files, long bytes, long dataSize)
    {
        setFileCount(getFileCount() + files);
        setByteCount(getByteCount() + bytes);
        setDataSize(getDataSize() + dataSize);
        modified = true;
    }

    public void addCdpUsage(long files, long bytes, long dataSize)
    {
        addBackupUsage(files, bytes, dataSize);
    }

    /** The backup set ids of the user */
    public ArrayList getBackupSetIds()
    {
        ArrayList l = new ArrayList();
        for (Iterator i = getBackupSets().iterator(); i.hasNext();)
            l.add(((BackupSet) i.next()).getId());
        return l;
    }

    /** Drops the backup set (by its id) from the profile and saves the profile */
    public void removeBackupSet(BackupSet bs) throws UserApiException
    {
        removeBackupSet(bs.getId());
        save();
    }
}
