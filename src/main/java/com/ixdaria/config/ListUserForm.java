package com.ixdaria.config;

/**
 * A backup user in a user list; sorted like any BackupUserItem.
 */
public class ListUserForm extends BackupUserItem
{
    public ListUserForm(String name, String displayName, String email, String domain)
    {
        super(name, displayName, email, domain);
    }
}
