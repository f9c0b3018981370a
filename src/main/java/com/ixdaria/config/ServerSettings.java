/*
 * Keeps the receiver's settings as a java.util.Properties table. The table is loaded from an XML
 * properties file when the object is built and is written back only by save(). Getters return a
 * default for an absent key, and setters store null as an empty string. The SMTP servers and admin
 * contacts are lists flattened into numbered keys such as smtp.0.host and admin.1.email;
 * removeList clears them before a list is written again. The alert helpers getServer, getSender
 * and getRecipients read through those lists.
 */
package com.ixdaria.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.ixdaria.ars.www.system.config.EditServerConfigForm.EmailBean;
import com.ixdaria.ars.www.system.config.EditServerConfigForm.SMTPServerBean;

/**
 * The receiver's system settings, kept in conf/rps.xml: system login, system home, mail settings
 * and the registration data of the licence.
 */
public class ServerSettings
{
    private File file;
    private Properties props = new Properties();

    /**
     * A missing file leaves the table empty, so every getter returns its default; a read error is
     * printed, not thrown.
     */
    public ServerSettings(File file)
    {
        this.file = file;
        if (file.exists())
        {
            try
            {
                InputStream in = new FileInputStream(file);
                try
                {
                    props.loadFromXML(in);
                }
                finally
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public synchronized void save() throws IOException
    {
        file.getParentFile().mkdirs();
        // Writes to a sibling .tmp file first and then renames it over the target, so the full
        // content exists on disk before it replaces the old file.
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try
        {
            props.storeToXML(out, null, "UTF-8");
        }
        finally
        {
            out.close();
        }
        // renameTo can fail when the target already exists on some platforms; the old file is then
        // deleted and the rename tried once more, and a second failure ends in an IOException.
        if (!tmp.renameTo(file))
        {
            file.delete();
            if (!tmp.renameTo(file))
                throw new IOException("Cannot rename " + tmp + " to " + file);
        }
    }

    private String get(String key, String def)
    {
        return props.getProperty(key, def);
    }

    private void set(String key, String value)
    {
        // Properties rejects null values, so null is kept as an empty string and reads back as ""
        // rather than as the getter's default.
        props.setProperty(key, value == null ? "" : value);
    }

    public String getLoginName()
    {
        return get("login-name", "system");
    }

    public void setLoginName(String s)
    {
        set("login-name", s);
    }

    public String getPassword()
    {
        return get("password", "system");
    }

    public void setPassword(String s)
    {
        set("password", s);
    }

    public String getSystemHome()
    {
        return get("system-home", ConfigPaths.rpsSystemDir);
    }

    public void setSystemHome(String s)
    {
        set("system-home", s);
    }

    public File getLogDir()
    {
        return new File(getSystemHome(), "log");
    }

    /** Default parent of new receivers' home directories. */
    public String getReceiversHome()
    {
        return get("receivers-home", ConfigPaths.rcvsHomeDir);
    }

    public List getSmtpServers()
    {
        List list = new ArrayList();
        // Reads indexes 0, 1, 2 and so on, and stops at the first missing host key, so a gap ends
        // the list; a host stored as "" still counts as present.
        for (int i = 0; props.getProperty("smtp." + i + ".host") != null; i++)
        {
            list.add(new SMTPServerBean(get("smtp." + i + ".host", ""), get("smtp." + i + ".user", ""),
                get("smtp." + i + ".password", "")));
        }
        return list;
    }

    public void setSmtpServers(List list)
    {
        // Clears the old entries first so that a shorter list leaves no stale ones: writing one
        // server over three removes smtp.1.* and smtp.2.*.
        removeList("smtp.");
        for (int i = 0; i < list.size(); i++)
        {
            SMTPServerBean b = (SMTPServerBean) list.get(i);
            set("smtp." + i + ".host", b.getHost());
            set("smtp." + i + ".user", b.getAuthUser());
            set("smtp." + i + ".password", b.getAuthPwd());
        }
    }

    public EmailBean getReportSender()
    {
        return new EmailBean(get("sender.name", ""), get("sender.email", ""));
    }

    public void setReportSender(EmailBean b)
    {
        set("sender.name", b.getName());
        set("sender.email", b.getEmail());
    }

    public List getAdminContacts()
    {
        List list = new ArrayList();
        for (int i = 0; props.getProperty("admin." + i + ".email") != null; i++)
        {
            list.add(new EmailBean(get("admin." + i + ".name", ""), get("admin." + i + ".email", "")));
        }
        return list;
    }

    public void setAdminContacts(List list)
    {
        removeList("admin.");
        for (int i = 0; i < list.size(); i++)
        {
            EmailBean b = (EmailBean) list.get(i);
            set("admin." + i + ".name", b.getName());
            set("admin." + i + ".email", b.getEmail());
        }
    }

    private void removeList(String prefix)
    {
        // The keys are copied to an array before any removal, so the table is not changed while
        // its key set is being iterated.
        Object[] keys = props.keySet().toArray();
        for (int i = 0; i < keys.length; i++)
        {
            if (((String) keys[i]).startsWith(prefix))
                props.remove(keys[i]);
        }
    }

    /** The first SMTP server, through which alerts are sent. */
    public SMTPServerBean getServer()
    {
        List list = getSmtpServers();
        // Null when no SMTP server is configured.
        return list.isEmpty() ? null : (SMTPServerBean) list.get(0);
    }

    public String getSender()
    {
        return getReportSender().getEmail();
    }

    /** The administrator contacts' addresses, comma separated. */
    public String getRecipients()
    {
        StringBuffer sb = new StringBuffer();
        List list = getAdminContacts();
        // For example, contacts a@x and b@y give "a@x,b@y", and no contacts give an empty string.
        for (int i = 0; i < list.size(); i++)
        {
            if (sb.length() > 0)
                sb.append(",");
            sb.append(((EmailBean) list.get(i)).getEmail());
        }
        return sb.toString();
    }

    /** Registration data returned by the licence server, empty when there is none. */
    public String getLicenseData()
    {
        return get("license-data", "");
    }

    public void setLicenseData(String s)
    {
        set("license-data", s);
    }

    public String getEncryptedKey()
    {
        return get("encrypted-key", "");
    }

    public void setEncryptedKey(String s)
    {
        set("encrypted-key", s);
    }
}
