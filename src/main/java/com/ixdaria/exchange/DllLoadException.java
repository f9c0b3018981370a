/*
 * Backup exception for a native library that fails to load, with a formatted UNABLE_LOAD_DLL
 * resource message or given text.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

public class DllLoadException
    extends BackupException
{
    public DllLoadException(String sDllName)
    {
        // Get resource text from resource bundle, given name.
        super(
            ObcSession.getObcResources().format("UNABLE_LOAD_DLL", sDllName));
    }

    public DllLoadException(String sTxt, Throwable cause)
    {
        super(sTxt, cause);
    }
}
