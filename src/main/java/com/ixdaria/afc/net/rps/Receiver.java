/*
 * Holds one replication receiver's settings as a serializable value. The constructor fixes the
 * account, address, home directory and retention values, and getName and getHomeDir serve
 * ReceiverConfig. Only enabled, processingPath and checkingFile can change afterwards, through
 * setters.
 */
package com.ixdaria.afc.net.rps;

import java.io.File;
import java.util.ArrayList;

/**
 * A replication receiver: the account a replicating server logs on with, the address it
 * listens on and the home directory the replicated data goes to.
 */
public class Receiver implements ReceiverConfig, java.io.Serializable
{
    /**
     * The only constructor overwrites the initial values of name through retentionDays, so those
     * never show; the fields after retentionDays keep their initial values unless a setter changes
     * them.
     */
    private String name = "";
    private String password = "";
    private String alias = "";
    private String homeDir = "";
    private String ip = "";
    private int port;
    private boolean enabled = true;
    private int restorePointInterval = 1;
    private int retentionDays = 7;
    private boolean adObCallTracker = false;
    private boolean replicationTracker = false;
    /**
     * No constructor argument or setter reaches the CRC fields, so every receiver has the check on
     * at hour 0, minute 0.
     */
    private boolean crcCheckEnabled = true;
    private int crcCheckHour = 0;
    private int crcCheckMinute = 0;
    private String processingPath = "";
    private String checkingFile = "";

    public Receiver(String name, String password, String alias, String homeDir, String ip, int port, boolean enabled,
        int restorePointInterval, int retentionDays)
    {
        this.name = name;
        this.password = password;
        this.alias = alias;
        this.homeDir = homeDir;
        this.ip = ip;
        this.port = port;
        this.enabled = enabled;
        this.restorePointInterval = restorePointInterval;
        this.retentionDays = retentionDays;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The id is the account name, so receivers with the same name share an id.
     */
    public String getId()
    {
        return name;
    }

    public String getPassword()
    {
        return password;
    }

    public String getAlias()
    {
        return alias;
    }

    public String getHomeDir()
    {
        return homeDir;
    }

    public File getBaseDir()
    {
        // A new File is built from homeDir on each call; nothing here checks that it exists.
        return new File(homeDir);
    }

    public String getIp()
    {
        return ip;
    }

    public int getPort()
    {
        return port;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public int getRestorePointInterval()
    {
        return restorePointInterval;
    }

    public int getRetentionDays()
    {
        return retentionDays;
    }

    public boolean isAdObCallTracker()
    {
        return adObCallTracker;
    }

    public boolean isReplicationTracker()
    {
        return replicationTracker;
    }

    public boolean isCrcCheckEnabled()
    {
        return crcCheckEnabled;
    }

    public int getCrcCheckHour()
    {
        return crcCheckHour;
    }

    public int getCrcCheckMinute()
    {
        return crcCheckMinute;
    }

    /** The replicated data lands under the "files" folder of the home directory. */
    public ArrayList<ReplicationSystem.HomeMappingBean> getHomeMappings()
    {
        // The list always has exactly one entry; a homeDir of "/data/rx" gives "/data/rx/files",
        // with the platform's separator.
        ArrayList<ReplicationSystem.HomeMappingBean> list = new ArrayList<ReplicationSystem.HomeMappingBean>();
        list.add(new ReplicationSystem.HomeMappingBean(new File(homeDir, "files").getPath()));
        return list;
    }

    public String getProcessingPath()
    {
        return processingPath;
    }

    /**
     * processingPath and checkingFile start as "" and are stored as given, with no check on the
     * path.
     */
    public void setProcessingPath(String path)
    {
        processingPath = path;
    }

    public String getCheckingFile()
    {
        return checkingFile;
    }

    public void setCheckingFile(String path)
    {
        checkingFile = path;
    }
}
