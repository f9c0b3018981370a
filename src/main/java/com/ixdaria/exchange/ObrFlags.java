package com.ixdaria.exchange;

/**
 * Switches of the restore wizard.
 */
public class ObrFlags
{
    /**
     * Limited mode hides the restore-permission and advanced options; the full wizard is the default.
     */
    public static boolean limitedMode = false;
}
