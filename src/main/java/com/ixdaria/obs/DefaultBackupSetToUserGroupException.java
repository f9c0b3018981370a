package com.ixdaria.obs;

/**
 * Thrown when the user group has default backup sets from another policy group.
 */
public class DefaultBackupSetToUserGroupException extends GroupPolicyException
{
    public DefaultBackupSetToUserGroupException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg, userGroupName, ownerName, policyGroupName, otherName);
    }
}
