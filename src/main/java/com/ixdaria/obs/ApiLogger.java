package com.ixdaria.obs;

import java.io.File;
import java.util.List;

/**
 * The API log: each API call with its caller's address and the changes it made.
 */
public class ApiLogger extends ServerLogger
{
    public ApiLogger(File dir)
    {
        super(dir);
    }

    public void log(String action, String loginName, String remoteAddr, List changes, String serverId)
    {
        write("API", new Object[] { action, loginName, remoteAddr, changes == null ? "" : changes.toString(), serverId });
    }

    public void log(Exception e, String logContext, String message)
    {
        write("API-ERROR", new Object[] { message, e, logContext });
    }
}
