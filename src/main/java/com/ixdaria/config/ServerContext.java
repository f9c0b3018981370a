package com.ixdaria.config;

import java.io.File;

/**
 * The receiver's registry under the name its callers use here; see AppContext.
 * It also names the backup server's files that ConfigFileInit initializes and writes.
 */
public class ServerContext extends AppContext
{
    /** The /obs web app folder. */
    public static File webappDir = new File(baseDir, "webapps" + File.separator + "obs");

    public static File getSystemUserFile()
    {
        return ConfigFileInit.sysUserXml;
    }

    public static File getUserGroupFile()
    {
        return new File(ConfigFileInit.confDir, "userGroup.xml");
    }

    public static File getPolicyGroupFile()
    {
        return new File(ConfigFileInit.confDir, "policyGroup.xml");
    }

    /** The built-in default user of OBM clients, and its home. */
    public static File getObmAccountFile()
    {
        return new File(ConfigFileInit.confDir, "obmDefaultUser.xml");
    }

    public static File getObmHomeDir()
    {
        return new File(ConfigFileInit.homeDir, "system" + File.separator + "obm");
    }

    public static File getAcbAccountFile()
    {
        return new File(ConfigFileInit.confDir, "acbDefaultUser.xml");
    }

    public static File getAcbHomeDir()
    {
        return new File(ConfigFileInit.homeDir, "system" + File.separator + "acb");
    }

    /** The built-in global filter user of OBM clients, and its home. */
    public static File getObmRpsRecordFile()
    {
        return new File(ConfigFileInit.confDir, "obmFilterUser.xml");
    }

    public static File getObmRpsHomeDir()
    {
        return new File(ConfigFileInit.homeDir, "system" + File.separator + "obm-filter");
    }

    public static File getAcbRpsRecordFile()
    {
        return new File(ConfigFileInit.confDir, "acbFilterUser.xml");
    }

    public static File getAcbRpsHomeDir()
    {
        return new File(ConfigFileInit.homeDir, "system" + File.separator + "acb-filter");
    }

    /** Makes the readers of the system users read sysUser.xml again. */
    public static void clearCache()
    {
        com.ixdaria.obs.AppContext.getSystemUserManager().refresh();
    }

    public static BackupExceptionHandler getExceptionHandler()
    {
        return getLogger();
    }
}
