package com.ixdaria.config;

/**
 * A backup user in the client auto-update list; sorted like any BackupUserItem.
 */
public class AutoUpdateForm extends BackupUserItem
{
    public AutoUpdateForm(String name, String displayName, String email, String domain)
    {
        super(name, displayName, email, domain);
    }
}
