package com.ixdaria.config;

/**
 * Switches of the licence client, off unless set as system properties.
 */
public class Settings
{
    /** Writes each licence request to reqXml.txt. */
    public static boolean dumpRequestXml = Boolean.getBoolean("com.ixdaria.config.dumpRequestXml");

    /** Writes each licence request to reqXmlOutput.xml in the output folder. */
    public static boolean dumpResponseXml = Boolean.getBoolean("com.ixdaria.config.dumpResponseXml");

    /** Uses the older licence server path. */
    public static boolean useObsLicServer52 = Boolean.getBoolean("com.ixdaria.config.useObsLicServer52");
}
