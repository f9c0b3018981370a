/*
 * Holds a client's local-copy options as plain mutable properties with no checks. It is
 * Serializable, so the settings can be stored or sent as a whole.
 */
package com.ixdaria.obs;

import java.io.Serializable;

/**
 * The local copy a client keeps besides the upload.
 */
public class LocalBackupSettings implements Serializable
{
    /**
     * Every flag starts false and retentionDays starts at zero until a setter runs.
     */
    private boolean enabled;
    /**
     * The path and temp folder start as empty strings rather than null, so readers can call string
     * methods before any setter runs; the setters still accept null.
     */
    private String path = "";
    private String tempDir = "";
    private boolean compressed;
    private boolean encrypted;
    private boolean retentionEnabled;
    private int retentionDays;
    private boolean volumeShadowCopy;

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getTempDir()
    {
        return tempDir;
    }

    public void setTempDir(String tempDir)
    {
        this.tempDir = tempDir;
    }

    public boolean isCompressed()
    {
        return compressed;
    }

    public void setCompressed(boolean compressed)
    {
        this.compressed = compressed;
    }

    public boolean isEncrypted()
    {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted)
    {
        this.encrypted = encrypted;
    }

    public boolean isRetentionEnabled()
    {
        return retentionEnabled;
    }

    public void setRetentionEnabled(boolean retentionEnabled)
    {
        this.retentionEnabled = retentionEnabled;
    }

    public int getRetentionDays()
    {
        return retentionDays;
    }

    public void setRetentionDays(int retentionDays)
    {
        // Nothing here links the day count to retentionEnabled or rejects zero or negative values.
        this.retentionDays = retentionDays;
    }

    public boolean isVolumeShadowCopy()
    {
        return volumeShadowCopy;
    }

    public void setVolumeShadowCopy(boolean volumeShadowCopy)
    {
        this.volumeShadowCopy = volumeShadowCopy;
    }
}
