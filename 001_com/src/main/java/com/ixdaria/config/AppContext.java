package com.ixdaria.config;

import java.io.File;

/**
 * The registry of the replication receiver (/rps): its settings, licence, alert record, event log,
 * receivers and scheduled tasks. ConfigStore, ConfigRegistry, ServiceRegistry, ServerContext and
 * ReplicationManager are this class under the other names its callers use.
 */
public class AppContext implements ConfigPaths
{
    /** The licence ("brand") settings: licensee, key, contact; kept in rpsLicense.xml. */
    public static ServerConfig brandSettings = new ServerConfig();

    private static AppContext instance;

    private static ServerSettings settings;

    private static AlertRecord alertRecord = new AlertRecord();

    private EventLog eventLog = new EventLog();

    public static synchronized AppContext getInstance()
    {
        if (instance == null)
        {
            instance = new AppContext();
            settings = new ServerSettings(rpsXmlFile);
        }
        return instance;
    }

    public EventLog getEventLog()
    {
        return eventLog;
    }

    public EventLog getLogger()
    {
        return eventLog;
    }

    public static ServerSettings getSettings()
    {
        getInstance();
        return settings;
    }

    public static ServerSettings getServerSettings()
    {
        return getSettings();
    }

    public static ServerSettings getMailSettings()
    {
        return getSettings();
    }

    public static AlertRecord getAlertRecord()
    {
        return alertRecord;
    }

    public static ServerConfig getServerConfig()
    {
        return brandSettings;
    }

    public static ServerConfig getBrandSettings()
    {
        return brandSettings;
    }

    public static ServerConfig getSystemConfig()
    {
        return brandSettings;
    }

    /** An XML attribute ' name="value"' with the value escaped. */
    public static String formatAttribute(String name, String value)
    {
        return " " + name + "=\"" + StringUtil.escapeXml(value == null ? "" : value) + "\"";
    }

    /** Called when the licence check fails: receivers stop accepting replication. */
    public void disableUnlicensedReceivers()
    {
    }

    /** Called when a licence fault clears. */
    public void enableAllReceivers()
    {
    }
}
