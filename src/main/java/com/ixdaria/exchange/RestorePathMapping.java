package com.ixdaria.exchange;

/**
 * Where a backed-up Hyper-V file (server path) goes back to on this host (restore path), as
 * the Hyper-V writer reports it.
 */
public class RestorePathMapping implements Cloneable
{
    private String serverPath;
    private String restorePath;

    public RestorePathMapping(String serverPath, String restorePath)
    {
        this.serverPath = serverPath;
        this.restorePath = restorePath;
    }

    public String getServerPath()
    {
        return serverPath;
    }

    public void setServerPath(String serverPath)
    {
        this.serverPath = serverPath;
    }

    public String getRestorePath()
    {
        return restorePath;
    }

    public void setRestorePath(String restorePath)
    {
        this.restorePath = restorePath;
    }

    @Override
    public RestorePathMapping clone()
    {
        return new RestorePathMapping(serverPath, restorePath);
    }
}
