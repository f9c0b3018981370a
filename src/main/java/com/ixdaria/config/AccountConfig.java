package com.ixdaria.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

/**
 * A built-in account (the default user and the global filter user of OBM and ACB clients, see
 * ConfigFileInit), kept as a properties XML file. The login name is the user token.
 */
public class AccountConfig
{
    private Properties props = new Properties();

    private File homeDir;

    private File file;

    private long lastModified;

    private Collection entries = new ArrayList();

    private Collection backupSetTypes = new ArrayList();

    public void load(File file)
        throws AccountException, IOException
    {
        Properties p = new Properties();
        InputStream in = new FileInputStream(file);
        try
        {
            p.loadFromXML(in);
        }
        catch (java.util.InvalidPropertiesFormatException e)
        {
            throw new XmlDecodeException(file + ": " + e.getMessage());
        }
        finally
        {
            in.close();
        }
        props = p;
        backupSetTypes = new ArrayList();
        String[] types = p.getProperty("backup-set-types", "").split(",");
        for (int i = 0; i < types.length; i++)
            if (types[i].length() > 0)
                backupSetTypes.add(types[i]);
        this.file = file;
    }

    /**
     * Writes the account to the file. Unless markModified, the file's new time is recorded, so that
     * isModified reports only changes made by others.
     */
    public void save(File file, boolean markModified)
        throws IOException
    {
        StringBuffer types = new StringBuffer();
        for (Iterator i = backupSetTypes.iterator(); i.hasNext();)
            types.append(types.length() > 0 ? "," : "").append(i.next());
        props.setProperty("backup-set-types", types.toString());
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try
        {
            props.storeToXML(out, null, "UTF-8");
        }
        finally
        {
            out.close();
        }
        this.file = file;
        if (!markModified)
            lastModified = file.lastModified();
    }

    /** Whether the file changed since the time recorded by setLastModified or save. */
    public boolean isModified()
    {
        return file != null && file.lastModified() != lastModified;
    }

    public void setLastModified(long lastModified)
    {
        this.lastModified = lastModified;
    }

    public void setHomeDir(File homeDir)
    {
        this.homeDir = homeDir;
    }

    public String getUserToken()
    {
        return props.getProperty("user-token", "");
    }

    public void setUserToken(String token)
    {
        props.setProperty("user-token", token);
    }

    public String getLoginName()
    {
        return getUserToken();
    }

    public String getName()
    {
        return getLoginName();
    }

    public void setPassword(String password)
    {
        props.setProperty("password", password);
    }

    public void setAlias(String alias)
    {
        props.setProperty("alias", alias);
    }

    public void setUserType(String userType)
    {
        props.setProperty("user-type", userType);
    }

    public void setLanguage(String language)
    {
        props.setProperty("language", language);
    }

    public void setStatus(String status)
    {
        props.setProperty("status", status);
    }

    public void setCreationDate(Date date)
    {
        props.setProperty("creation-date", String.valueOf(date.getTime()));
    }

    /** The account's backup set entries; the built-in accounts start with none and none is saved. */
    public void setEntries(Collection entries)
    {
        this.entries = entries;
    }

    public void setClientType(String clientType)
    {
        props.setProperty("client-type", clientType);
    }

    public void addBackupSetType(String type)
    {
        if (!backupSetTypes.contains(type))
            backupSetTypes.add(type);
    }
}
