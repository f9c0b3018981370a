package com.ixdaria.exchange;

/**
 * A backup set as the VMware restore refers to it: by its id (BackupSetInfo).
 */
public interface BackupSetRef
{
    public String getId();
}
