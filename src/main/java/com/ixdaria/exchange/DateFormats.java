package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.text.SimpleDateFormat;

/**
 * Constants shared by the VMware classes.
 */
public interface DateFormats
{
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public static final boolean debugMode = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.vmware.debug"));

    public static final ObcRes messages = ObcSession.getObcResources();

    /**
     * By VmwareUtil ordinal: hosts whose VM files are written to a local folder, not a datastore.
     */
    public static final boolean[] localPlatforms = { false, false, false, false, true, true, true };

    /**
     * By VmwareUtil ordinal: hosts whose files VmwareRestoreTask reads through the session.
     */
    public static final boolean[] supportedTypes = { false, false, false, false, true, true, true };
}
