package com.ixdaria.exchange;

/**
 * The server session a restore runs in (ObcSession), as RestoreVmClusterCmd reads its id.
 */
public interface SessionInfo
{
    public String getSessionId();
}
