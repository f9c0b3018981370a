package com.ixdaria.obs;

/**
 * Thrown when a user group of the policy group has a shared backup user from another policy group.
 */
public class SharedBackupUserSetAlreadyException extends GroupPolicyException
{
    public SharedBackupUserSetAlreadyException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg, userGroupName, ownerName, policyGroupName, otherName);
    }
}
