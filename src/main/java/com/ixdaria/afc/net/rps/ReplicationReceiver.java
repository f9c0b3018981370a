package com.ixdaria.afc.net.rps;

/**
 * A receiver under the name the receiver's scheduled tasks use; the registry holds these.
 */
public class ReplicationReceiver extends Receiver
{
    public ReplicationReceiver(String name, String password, String alias, String homeDir, String ip, int port,
        boolean enabled, int restorePointInterval, int retentionDays)
    {
        super(name, password, alias, homeDir, ip, port, enabled, restorePointInterval, retentionDays);
    }
}
