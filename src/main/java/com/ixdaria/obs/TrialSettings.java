/*
 * Reads the trial-user options from ServerConfig on each call and caches nothing. Each module
 * getter builds the key "trial.<name>.enabled" or "trial.<name>.count" and hands it to the shared
 * module or count helper.
 */
package com.ixdaria.obs;

/**
 * What a new trial user gets, from the server settings: "trial.enabled", the home folder
 * ("trial.home", else the user home) and per module "trial.&lt;module&gt;.enabled" (Y/N) and
 * "trial.&lt;module&gt;.count".
 */
public class TrialSettings
{
    private final ServerConfig config;

    public TrialSettings(ServerConfig config)
    {
        this.config = config;
    }

    public Boolean isRegistrationEnabled()
    {
        // Boolean.valueOf wraps the config flag, so the result is never null.
        return Boolean.valueOf(config.isNewTrialEnabled());
    }

    public String getBaseDir()
    {
        String home = config.get("trial.home");
        // An empty trial.home falls back to the path of config.getUserHomeDir().
        return home.length() > 0 ? home : config.getUserHomeDir().getPath();
    }

    private boolean module(String name)
    {
        // Both "Y" and "true" switch a module on, in any letter case; "N", "yes", "1" or an empty
        // value leave it off.
        return "Y".equalsIgnoreCase(config.get("trial." + name + ".enabled")) || "true".equalsIgnoreCase(config.get("trial." + name + ".enabled"));
    }

    private long count(String name)
    {
        try
        {
            // Blanks around the number are trimmed first, so " 5 " gives 5.
            return Long.parseLong(config.get("trial." + name + ".count").trim());
        }
        catch (NumberFormatException e)
        {
            // An empty or non-numeric value, such as "" or "ten", counts as 0 units.
            return 0;
        }
    }

    /**
     * Each getter puts its own module name into the key, e.g. isExtendedOsqlDump reads
     * "trial.osql-dump.enabled", so a renamed setting needs its string changed here.
     */
    public boolean isDeltaEnabled() { return module("delta"); }
    public boolean isInfileDeltaEnabled() { return module("infile-delta"); }
    public boolean isSqlEnabled() { return module("sql"); }
    public boolean isOracleEnabled() { return module("oracle"); }
    public boolean isMsExchangeEnabled() { return module("msexchange"); }
    public long getMsExchangeCount() { return count("msexchange"); }
    public boolean isDominoEnabled() { return module("domino"); }
    public boolean isNotesEnabled() { return module("notes"); }
    public boolean isExchangeMailboxEnabled() { return module("exchange-mailbox"); }
    public long getExchangeMailboxCount() { return count("exchange-mailbox"); }
    public boolean isMsVmEnabled() { return module("ms-vm"); }
    public long getMsVmCount() { return count("ms-vm"); }
    public boolean isVmwareEnabled() { return module("vmware"); }
    public long getVmwareCount() { return count("vmware"); }
    public boolean isShadowCopyEnabled() { return module("shadow-copy"); }
    public boolean isNasClientEnabled() { return module("nas-client"); }
    public boolean isDeltaMergeEnabled() { return module("delta-merge"); }
    public boolean isExtendedOsqlDump() { return module("osql-dump"); }
    public boolean isExtendedOracleRman() { return module("oracle-rman"); }
    public boolean isExtendedMsExchange() { return module("msexchange-ext"); }
}
