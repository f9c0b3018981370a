package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches server files as the user of the given session.
 */
public class ServerResourceFetcher
{

    /**
     * The user and server names are read once here, so later changes to the session's server info
     * are not seen.
     */
    public ServerResourceFetcher(ObcSession obc)
    {
        this.obc = obc;
        LoginInfo loginInfo = obc.getServerInfo();
        userName = loginInfo.getUserName();
        serverName = loginInfo.getServerName();
    }

    public InputStream fetchFile(String fileName)
        throws IOException
    {
        return (new NextAdInfoRequest(obc, userName, serverName, fileName, obc.getBackupSet().getConnectionOption())).openStream();
    }

    public InputStream fetchFileRange(String fileName, String range)
        throws IOException
    {
        // The range string is passed to the request unchanged.
        return (new AdFileRequest(obc, userName, serverName, fileName, range, obc.getBackupSet().getConnectionOption())).openStream();
    }

    protected ObcSession obc;
    protected String userName;
    protected String serverName;
}
