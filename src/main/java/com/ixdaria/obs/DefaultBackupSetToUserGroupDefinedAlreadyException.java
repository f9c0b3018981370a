package com.ixdaria.obs;

/**
 * Thrown when the user group has default backup sets from another policy group.
 */
public class DefaultBackupSetToUserGroupDefinedAlreadyException extends GroupPolicyException
{
    public DefaultBackupSetToUserGroupDefinedAlreadyException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg, userGroupName, ownerName, policyGroupName, otherName);
    }
}
