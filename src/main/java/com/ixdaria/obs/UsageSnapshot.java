package com.ixdaria.obs;

/**
 * What the licence of this server allows: client types, modules and their counts, the largest
 * quota. No licence server has granted this server a licence (its stand-in refuses), so no paid
 * client type or module is licensed and the accounts it may hold are trial-sized.
 */
public class UsageSnapshot
{
    private final long maxQuota;

    public UsageSnapshot(long maxQuota)
    {
        this.maxQuota = maxQuota;
    }

    /**
     * UsageLimitException unless the licence covers the client type ("OBM", "ACB") for a user of
     * this account type.
     */
    public void checkClientLicense(String clientType, String accountType, String module, String owner) throws UsageLimitException
    {
        if (getLicensedCount() == 0)
            throw new UsageLimitException("The licence does not cover " + clientType + " users (" + accountType + ")");
    }

    /** The number of paid users licensed (-1 unlimited) */
    public long getLicensedCount()
    {
        return 0;
    }

    /** The largest quota (bytes) an account may have */
    public long getMaxQuota()
    {
        return maxQuota;
    }

    /** The number of backup sets a user may have */
    public int getMaxCount()
    {
        return 0;
    }

    public long getExpiryTime()
    {
        return 0;
    }

    /**
     * 0 when the licence does not expire, else it expires at getExpiryTime(). No licence was
     * granted here, so there is no subscription: it counts as ended at time 0.
     */
    public int getExpiryMode()
    {
        return 1;
    }

    public boolean isObmLicensed() { return false; }
    public boolean isAcbLicensed() { return false; }
    public boolean isDeltaLicensed() { return false; }
    public boolean isInfileDeltaLicensed() { return false; }
    public boolean isSqlLicensed() { return false; }
    public boolean isOracleLicensed() { return false; }
    public boolean isMsExchangeLicensed() { return false; }
    public boolean isDominoLicensed() { return false; }
    public boolean isNotesLicensed() { return false; }
    public boolean isShadowCopyLicensed() { return false; }
    public boolean isExchangeMailboxLicensed() { return false; }
    public boolean isNasClientLicensed() { return false; }
    public boolean isDeltaMergeLicensed() { return false; }
    public boolean isMsVmLicensed() { return false; }
    public boolean isVmwareLicensed() { return false; }

    public boolean isPolicyBackupSetSupported() { return false; }
    public boolean isExchangeSupported() { return false; }
    public boolean isExchangeMailboxSupported() { return false; }
    public boolean isSqlServerSupported() { return false; }
    public boolean isOracleSupported() { return false; }
    public boolean isLotusDominoSupported() { return false; }
    public boolean isLotusNotesSupported() { return false; }
    public boolean isDeltaBlockSupported() { return false; }
    public boolean isNasClientSupported() { return false; }
    public boolean isDeltaMergeSupported() { return false; }
    public boolean isMsVmSupported() { return false; }
    public boolean isVmwareSupported() { return false; }
    public boolean isShadowCopySupported() { return false; }
}
