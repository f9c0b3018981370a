package com.ixdaria.config;

/**
 * A backup user in a change of owner; sorted like any BackupUserItem.
 */
public class ChangeOwnershipItem extends BackupUserItem
{
    public ChangeOwnershipItem(String name, String displayName, String email, String domain)
    {
        super(name, displayName, email, domain);
    }
}
