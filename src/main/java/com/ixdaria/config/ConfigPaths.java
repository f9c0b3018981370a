package com.ixdaria.config;

import java.io.File;

/**
 * File path constants shared across classes
 */
public interface ConfigPaths {

    // Base directories
    static final File catalinaBase = new File(System.getProperty("catalina.base"));
    /**
     * catalina.base must be set. new File(null) throws NullPointerException while this interface
     * initialises.
     */
    static final String catalinaBasePath = PathUtil.normalizePath(catalinaBase.getAbsolutePath());
    static final File baseDir = new File(catalinaBasePath);

    // The configuration directory may be overridden by the "tc.rps.conf.path" system property
    static final String confPathOverride = System.getProperty("tc.rps.conf.path");
    /**
     * The override is used only if the directory exists or can be created, and creating it happens
     * on first use of this interface. Otherwise <catalina.base>/conf is used.
     */
    static final File confDir = (confPathOverride != null &&
            (new File(confPathOverride).exists() || new File(confPathOverride).mkdirs()))
            ? new File(confPathOverride)
            : new File(baseDir, "conf");

    static final File rpsXmlFile = new File(confDir, "rps.xml");
    static final File rpsLicenseFile = new File(confDir, "rpsLicense.xml");
    static final File lfsConfigFile = new File(confDir, "lfsConfig.xml");
    static final File rpsRecvFile = new File(confDir, "rpsRecv.xml");
    static final File rpsRecvTmpFile = new File(confDir, "rpsRecv.xml.tmp");
    /**
     * server.xml always comes from <catalina.base>/conf, even when the conf override is set.
     */
    static final File serverXmlFile = new File(new File(baseDir, "conf"), "server.xml");
    static final File oldDataFile = new File(confDir, "old.dat");
    static final File supportDataFile = new File(confDir, "support.dat");
    static final File usageXmlFile = new File(confDir, "usage.xml");

    /**
     * These sit beside confDir (inside it when confDir is a filesystem root), so an override of
     * /data/cfg gives /data/rps-system.
     */
    static final File confParent = confDir.getAbsoluteFile().getParentFile() != null
            ? confDir.getAbsoluteFile().getParentFile() : confDir.getAbsoluteFile();
    static final String rpsSystemDir = new File(confParent, "rps-system").getAbsolutePath();
    static final String rcvsHomeDir = new File(confParent, "rcvshome").getAbsolutePath();
    static final String keystoreDir = confDir.getPath() + File.separator + "keystore";

    // Directory paths
    static final String replicationLogDir = "log" + File.separator + "ReplicationLog";
    static final String trafficLogDir = "log" + File.separator + "TrafficLog";

    // System line separator
    static final String lineSeparator = System.getProperty("line.separator");

}
