package com.ixdaria.obs;

/**
 * A contact of the licensee, as the licence page lists it.
 */
public interface LicenseEntry
{
    String getName();

    String getEmail();
}
