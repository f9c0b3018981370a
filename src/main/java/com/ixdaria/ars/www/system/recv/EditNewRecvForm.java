/*
 * Holds the new receiver page's fields for EditNewRecv and AddRecv. The port, interval and policy
 * are kept as text, so AddRecv checks and parses them itself. message carries a validation or
 * creation error back to the page. Every string starts non-null, so AddRecv's trim and length
 * checks work on a fresh form.
 */
package com.ixdaria.ars.www.system.recv;

import org.apache.struts.action.ActionForm;

/**
 * The new receiver page (addRecv.jsp).
 */
public class EditNewRecvForm extends ActionForm
{
    private String username = "";
    private String password = "";
    private String alias = "";
    private String homeDir = "";
    /**
     * Set by EditNewRecv for the page; AddRecv never reads it.
     */
    private String defaultHomeDir = "";
    private String listenHost = "";
    /**
     * Starts empty, which AddRecv's port check refuses, so a port must be entered.
     */
    private String listenPort = "";
    /**
     * New receivers start enabled unless the page turns this off.
     */
    private boolean enabled = true;
    /**
     * Default "1" passes AddRecv's positive-number check unchanged.
     */
    private String restorePointInterval = "1";
    /**
     * Default "7", also positive, so it passes check without edits.
     */
    private String retentionCustomizationPolicy = "7";
    /**
     * Filled by AddRecv with localized validation text or an exception message.
     */
    private String message = "";

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String s)
    {
        username = s;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String s)
    {
        password = s;
    }

    public String getAlias()
    {
        return alias;
    }

    public void setAlias(String s)
    {
        alias = s;
    }

    public String getHomeDir()
    {
        return homeDir;
    }

    public void setHomeDir(String s)
    {
        homeDir = s;
    }

    public String getDefaultHomeDir()
    {
        return defaultHomeDir;
    }

    public void setDefaultHomeDir(String s)
    {
        defaultHomeDir = s;
    }

    public String getListenHost()
    {
        return listenHost;
    }

    public void setListenHost(String s)
    {
        listenHost = s;
    }

    public String getListenPort()
    {
        return listenPort;
    }

    public void setListenPort(String s)
    {
        listenPort = s;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean b)
    {
        enabled = b;
    }

    public String getRestorePointInterval()
    {
        return restorePointInterval;
    }

    public void setRestorePointInterval(String s)
    {
        restorePointInterval = s;
    }

    public String getRetentionCustomizationPolicy()
    {
        return retentionCustomizationPolicy;
    }

    public void setRetentionCustomizationPolicy(String s)
    {
        retentionCustomizationPolicy = s;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String s)
    {
        message = s;
    }
}
