/*
 * Asks the server to locate the backup server for a login, using a fixed relative path with the
 * login name sent twice and a client type. It is built from a ServerInfo with an empty password,
 * so the endpoint and connection come from that ServerInfo and no session is stored.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ObsrLocateRequest extends BaseRequest
{
    protected String clientType;
    
    public ObsrLocateRequest(ServerInfo server, String loginName, String clientType)
    {
        super(loginName, "", server);
        this.clientType = clientType;
    }
    
    public ObsrLocateRequest(ObcSession context, String loginName)
    {
        // The client type is "O" when the session isObm and "A" otherwise; context must not be
        // null here.
        this(context.getServerInfo(), loginName, context.isObm() ? "O" : "A");
    }
    
    @Override
    public InputStream openStream()
        throws IOException
    {
        // Buffers whatever the base openStream returns, 4096 bytes at a time.
        return new BufferedInputStream(super.openStream(), 4096);
    }
    
    @Override
    public String buildUrl()
    {
        return
          "/rdr/obc/locateObsr.obc?" +
          "u=" + UrlEncoder.encode(loginName) + "&" +
          "LoginName=" + UrlEncoder.encode(loginName) + "&" +
          "BACKUP_CLIENT_TYPE=" + UrlEncoder.encode(clientType);
    }
}
