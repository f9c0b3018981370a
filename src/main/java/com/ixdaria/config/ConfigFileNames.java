package com.ixdaria.config;

/**
 * Names of the settings files in the conf folder.
 */
public class ConfigFileNames
{
    /** The backup server settings; ConfigFileInit writes them through obs.xml.tmp. */
    public static final String configFileName = "obs.xml";

    /** ConfigFileInit.secondaryConfigFile; nothing in this build reads or writes it. */
    public static final String secondaryConfigFileName = "obs2.xml";
}
