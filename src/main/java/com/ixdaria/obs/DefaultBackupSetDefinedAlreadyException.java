package com.ixdaria.obs;

/**
 * Thrown when a user group of the policy group has default backup sets from another policy group.
 */
public class DefaultBackupSetDefinedAlreadyException extends GroupPolicyException
{
    public DefaultBackupSetDefinedAlreadyException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg, userGroupName, ownerName, policyGroupName, otherName);
    }
}
