/*
 * Checked exception for backup failures, whose message is fixed text, a resource-bundle lookup by
 * key, or given text joined to a cause's message.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

public class BackupException
    extends Exception
{
    public BackupException()
    {
        super("Unspecified exception");
    }

    public BackupException(String sResourceName)
    {
        // Get resource text from resource bundle, given name.
        super(
            ObcSession.getObcResources().getString(sResourceName));
    }

    public BackupException(String msg, Throwable throwable)
    {
        super(msg+" "+throwable.getMessage());
    }
}
