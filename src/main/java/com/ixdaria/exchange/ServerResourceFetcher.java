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
     * The login name and password are read once here, so later changes to the session's server info
     * are not seen.
     */
    public ServerResourceFetcher(ObcSession obc)
    {
        this.obc = obc;
        ServerInfo loginInfo = obc.getServerInfo();
        userName = loginInfo.getLoginName();
        password = loginInfo.getPassword();
    }

    public InputStream fetchFile(String fileName)
        throws IOException
    {
        return (new NextAdInfoRequest(obc, userName, password, fileName, obc.getBackupSet().getConnectionOption())).openStream();
    }

    public InputStream fetchFileRange(String fileName, String range)
        throws IOException
    {
        // The range string is passed to the request unchanged.
        return (new AdFileRequest(obc, userName, password, fileName, range, obc.getBackupSet().getConnectionOption())).openStream();
    }

    protected ObcSession obc;
    protected String userName;
    protected String password;
}
