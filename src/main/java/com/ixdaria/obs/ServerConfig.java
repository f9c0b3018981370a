package com.ixdaria.obs;

import com.ixdaria.afc.util.StringCodec;
import com.ixdaria.config.ConfigFileInit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The server settings: ConfigFileInit's ReportConfig, kept in its config file (conf/obs.xml) as
 * &lt;setting name= value=/&gt; elements and written by ConfigFileInit.writeConfigFile. A fresh conf/
 * gets the defaults below written out at the first start. The callers read the same settings
 * through several getters (getServerConfig, getConfig, getSystemSettings, getSettings, ...).
 */
public class ServerConfig
{
    private final File file;

    private final File baseDir;

    private final Properties props = ConfigFileInit.getReportConfig();

    /** The settings as they were last read or written */
    private final Properties saved = new Properties();

    public ServerConfig(File file, File baseDir)
    {
        this.file = file;
        this.baseDir = baseDir;
        props.clear();
        props.setProperty("admin.name", "system");
        props.setProperty("admin.password", StringCodec.encode("system"));
        props.setProperty("host.name", "localhost:8080");
        props.setProperty("language", "en");
        props.setProperty("user.defaults", "");
        props.setProperty("smtp.servers", "");
        props.setProperty("admin.recipients", "");
        props.setProperty("sender.name", "Backup Server");
        props.setProperty("sender.address", "");
        props.setProperty("report.enabled", "false");
        props.setProperty("report.recipient", "");
        props.setProperty("server.suspended", "false");
        props.setProperty("trial.enabled", "true");
        props.setProperty("trial.days", "30");
        props.setProperty("trial.quota", String.valueOf(1024L * 1024 * 1024));
        props.setProperty("suspend.auto.enabled", "false");
        props.setProperty("suspend.auto.days", "30");
        props.setProperty("delete.auto.enabled", "false");
        props.setProperty("delete.auto.days", "30");
        props.setProperty("home.mapping.enabled", "false");
        props.setProperty("fbs.registration.enabled", "false");
        props.setProperty("job.monitor.enabled", "false");
        props.setProperty("allow.all", "true");
        props.setProperty("reseller.modify.restricted", "false");
        if (file.exists())
            load();
        else
            save();
    }

    public synchronized void load()
    {
        try
        {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            NodeList settings = f.newDocumentBuilder().parse(file).getElementsByTagName("setting");
            for (int i = 0; i < settings.getLength(); i++)
            {
                Element e = (Element) settings.item(i);
                props.setProperty(e.getAttribute("name"), e.getAttribute("value"));
            }
            saved.clear();
            saved.putAll(props);
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    /**
     * Writes the settings through ConfigFileInit.writeConfigFile: a ".tmp" file renamed over the
     * live file, which first becomes the newest of the numbered backups. Settings that did not
     * change since they were last read or written are not written again.
     */
    public synchronized void save()
    {
        if (file.exists() && props.equals(saved))
            return;
        try
        {
            ConfigFileInit.writeConfigFile();
            saved.clear();
            saved.putAll(props);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot write " + file + ": " + e.getMessage(), e);
        }
    }

    public String get(String key)
    {
        return props.getProperty(key, "");
    }

    public synchronized void set(String key, String value)
    {
        props.setProperty(key, value == null ? "" : value);
    }

    private boolean flag(String key)
    {
        return "true".equalsIgnoreCase(get(key)) || "Y".equalsIgnoreCase(get(key));
    }

    private long number(String key)
    {
        try
        {
            return Long.parseLong(get(key).trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    private Collection list(String key)
    {
        ArrayList l = new ArrayList();
        String[] items = get(key).split(",");
        for (int i = 0; i < items.length; i++)
            if (items[i].trim().length() > 0)
                l.add(items[i].trim());
        return l;
    }

    // ---- the system administrator

    public String getAdminName()
    {
        return get("admin.name");
    }

    /** The admin password, encoded by StringCodec.encode */
    public String getAdminPassword()
    {
        return get("admin.password");
    }

    public String getSystemAdminLoginName()
    {
        return getAdminName();
    }

    public String getSystemAdminPassword()
    {
        return getAdminPassword();
    }

    public String getSystemOwner()
    {
        return "";
    }

    // ---- host and language

    public String getHostName()
    {
        return get("host.name");
    }

    public String getHostname()
    {
        return getHostName();
    }

    public String getServerName()
    {
        return getHostName();
    }

    // ---- reports

    /** The name a report calls a backup user by: its alias, else its login name */
    public String getDisplayName(String loginName)
    {
        UserRecord user = AppContext.getUserManager().findUser(loginName);
        return user == null || user.getAlias() == null || user.getAlias().length() == 0 ? loginName : user.getAlias();
    }

    /** The address of this server's web pages that a report links to, for a user of a type */
    public String getUrl(String userType, String loginName, boolean external)
    {
        return "http://" + getHostName() + "/obs/";
    }

    /** The name of the user or part of the server that logged an error */
    public String getSourceName(String sourceId)
    {
        return sourceId;
    }

    public String getErrorDescription(String sourceId)
    {
        return "";
    }

    /** The template path of the system reports ("": the default pages) */
    public String getTemplatePath()
    {
        return "";
    }

    public String getDomainName()
    {
        return getHostName();
    }

    public String getLanguage()
    {
        return get("language");
    }

    public File getLogDir()
    {
        return AppContext.getLogDir();
    }

    // ---- mail

    /** The SMTP servers, each "host[:port]" */
    public Collection getSmtpServers()
    {
        return list("smtp.servers");
    }

    public Collection getAdminRecipients()
    {
        ArrayList l = new ArrayList();
        for (java.util.Iterator i = list("admin.recipients").iterator(); i.hasNext();)
        {
            String email = (String) i.next();
            l.add(new EmailRecipient(email, email));
        }
        return l;
    }

    public EmailRecipient getSender()
    {
        return new EmailRecipient(getSenderAddress(), getSenderName());
    }

    public String getSenderAddress()
    {
        return get("sender.address");
    }

    public String getSenderName()
    {
        return get("sender.name");
    }

    public boolean isReportEnabled()
    {
        return flag("report.enabled");
    }

    public String getReportRecipient()
    {
        return get("report.recipient");
    }

    // ---- users

    /** The folder under which new backup users get their home (unless set: users/ in the base) */
    public File getUserHomeDir()
    {
        return get("user.home").length() == 0 ? new File(baseDir, "users") : new File(get("user.home"));
    }

    public String getUserDefaults()
    {
        return get("user.defaults");
    }

    public boolean isHomeMappingEnabled()
    {
        return flag("home.mapping.enabled");
    }

    /**
     * Records the home folder of a user folder name (home mapping).
     */
    public void mapUserHome(String userDirName, String homePath)
    {
        set("home." + userDirName, homePath);
        save();
    }

    public boolean isServerSuspended()
    {
        return flag("server.suspended");
    }

    public boolean isNewTrialEnabled()
    {
        return flag("trial.enabled");
    }

    public boolean isAllowAll()
    {
        return flag("allow.all");
    }

    public boolean isJobMonitorEnabled()
    {
        return flag("job.monitor.enabled");
    }

    public boolean isResellerModifyRestricted()
    {
        return flag("reseller.modify.restricted");
    }

    public long getTrialDays()
    {
        return number("trial.days");
    }

    public long getTrialQuota()
    {
        return number("trial.quota");
    }

    public boolean isAutoSuspendEnabled()
    {
        return flag("suspend.auto.enabled");
    }

    public long getAutoSuspendDays()
    {
        return number("suspend.auto.days");
    }

    public boolean isAutoDeleteEnabled()
    {
        return flag("delete.auto.enabled");
    }

    public long getAutoDeleteDays()
    {
        return number("delete.auto.days");
    }

    // ---- the registration service of the host (free backup offer); off unless set

    public boolean isFbsRegistrationEnabled()
    {
        return flag("fbs.registration.enabled");
    }

    public String getFbsProtocol()
    {
        return get("fbs.protocol");
    }

    public String getFbsHost()
    {
        return get("fbs.host");
    }

    public long getFbsPort()
    {
        return number("fbs.port");
    }

    public String getFbsUser()
    {
        return get("fbs.user");
    }

    public String getFbsPassword()
    {
        return get("fbs.password");
    }

    // ---- the directory server users are synchronized with (none unless set)

    public String getSyncServer()
    {
        return get("sync.server");
    }

    public String getSyncUser()
    {
        return get("sync.user");
    }

    public String getSyncPassword()
    {
        return get("sync.password");
    }

    public String getSyncDomain()
    {
        return get("sync.domain");
    }

    public String getSyncBase()
    {
        return get("sync.base");
    }

    public String getSyncFilter()
    {
        return get("sync.filter");
    }

    // ---- the server a request came to

    /**
     * The server id of a request: the host name the client called, which names the server in a
     * multi-homed setup; the configured host name when the request names none.
     */
    public String resolveServerId(String serverName, String loginName)
    {
        return serverName == null || serverName.length() == 0 ? getHostName() : serverName;
    }

    /**
     * The domain a login belongs to: the part after '@' in the login name, else the server id.
     */
    public String resolveDomain(String serverName, String loginName)
    {
        if (loginName != null && loginName.indexOf('@') > 0)
            return loginName.substring(loginName.indexOf('@') + 1);
        return resolveServerId(serverName, loginName);
    }
}
