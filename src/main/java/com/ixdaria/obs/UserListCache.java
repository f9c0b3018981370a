package com.ixdaria.obs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

/**
 * The list of backup users: user key (the login name with its owner) to the base folder that holds
 * its Profile.xml, kept in conf/users.xml. Users found under the user home with no entry are
 * entered when the list is read.
 */
public class UserListCache
{
    private final File file;

    private final File userHome;

    private final Properties entries = new Properties();

    public UserListCache(File file, File userHome)
    {
        this.file = file;
        this.userHome = userHome;
        reload();
    }

    public synchronized void reload()
    {
        entries.clear();
        boolean readFailed = false;
        if (file.exists())
        {
            InputStream in = null;
            try
            {
                in = new FileInputStream(file);
                entries.loadFromXML(in);
            }
            catch (IOException e)
            {
                AppContext.getLogger().logError("[UserListCache] Cannot read " + file, e, "", "");
                readFailed = true;
            }
            finally
            {
                close(in);
            }
        }
        File[] dirs = userHome.listFiles();
        boolean found = false;
        for (int i = 0; dirs != null && i < dirs.length; i++)
        {
            if (new File(dirs[i], "Profile.xml").isFile() && !entries.containsValue(dirs[i].getAbsolutePath()))
            {
                entries.setProperty(dirs[i].getName().toLowerCase(), dirs[i].getAbsolutePath());
                found = true;
            }
        }
        if (found && !readFailed)
            save();
    }

    /** Enters the user: its key (login name with owner) and base folder */
    public synchronized void addEntry(String userKey, String baseDir)
    {
        String key = userKey.toLowerCase();
        String dir = new File(baseDir).getAbsolutePath();
        if (!dir.equals(entries.getProperty(key)))
        {
            entries.setProperty(key, dir);
            save();
        }
    }

    /** Enters a user folder under the user home by its name (the user key) */
    public void addEntry(String userDirName)
    {
        synchronized (this)
        {
            if (entries.containsKey(userDirName.toLowerCase()))
                return;
            entries.setProperty(userDirName.toLowerCase(), new File(userHome, userDirName).getAbsolutePath());
            save();
        }
    }

    public synchronized void removeEntry(String userKey)
    {
        if (entries.remove(userKey.toLowerCase()) != null)
            save();
    }

    /** The base folder of the user key, or null */
    public synchronized String getBaseDir(String userKey)
    {
        return userKey == null ? null : entries.getProperty(userKey.toLowerCase());
    }

    public synchronized Collection getUserKeys()
    {
        ArrayList l = new ArrayList(entries.stringPropertyNames());
        java.util.Collections.sort(l);
        return l;
    }

    /** The keys of the users with this login name (under any owner) */
    public synchronized Collection findKeys(String loginName)
    {
        ArrayList l = new ArrayList();
        if (loginName == null)
            return l;
        String login = loginName.toLowerCase();
        for (Iterator i = getUserKeys().iterator(); i.hasNext();)
        {
            String key = (String) i.next();
            if (key.equals(login) || key.startsWith(login + "#"))
                l.add(key);
        }
        return l;
    }

    private void save()
    {
        OutputStream out = null;
        File tmp = new File(file.getPath() + ".tmp");
        try
        {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(tmp);
            entries.storeToXML(out, "backup users: user key = base folder", "UTF-8");
            out.close();
            out = null;
            file.delete();
            if (!tmp.renameTo(file))
                throw new IOException("Cannot rename " + tmp);
        }
        catch (IOException e)
        {
            AppContext.getLogger().logError("[UserListCache] Cannot write " + file, e, "", "");
        }
        finally
        {
            close(out);
        }
    }

    private static void close(java.io.Closeable c)
    {
        try
        {
            if (c != null)
                c.close();
        }
        catch (IOException e)
        {
        }
    }
}
