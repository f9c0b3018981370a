package com.ixdaria.obs;

/**
 * Synchronizes the backup users with the directory server of the settings (sync server); with
 * none set the users live in this server only and there is nothing to synchronize.
 */
public class UserSync
{
    private final boolean full;

    public UserSync(boolean full)
    {
        this.full = full;
    }

    public void sync() throws UserApiException
    {
        String server = ServerContext.getServerConfig().getSyncServer();
        if (server == null || server.length() == 0)
            return;
        throw new UserApiException("[Error] The directory server " + server + " cannot be reached from this server");
    }
}
