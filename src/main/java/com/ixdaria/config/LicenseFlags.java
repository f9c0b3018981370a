package com.ixdaria.config;

/**
 * The flag bits of a licence key: perpetual (0x02) and appliance edition (0x80).
 */
public class LicenseFlags
{
    private boolean perpetual;
    private boolean ubsLicensed;

    public LicenseFlags(boolean perpetual, boolean ubsLicensed)
    {
        this.perpetual = perpetual;
        this.ubsLicensed = ubsLicensed;
    }

    /** Bit 0x02 of the key's flag byte is the only other flag read: it allows headless (NAS) use. */
    public boolean isHeadlessAllowed()
    {
        return perpetual;
    }

    public boolean isUbsLicensed()
    {
        return ubsLicensed;
    }
}
