package com.ixdaria.obs;

/**
 * Thrown when the user group belongs to another owner than the shared backup user.
 */
public class SharedBackupUserDifferentOwnerException extends GroupPolicyException
{
    public SharedBackupUserDifferentOwnerException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg, userGroupName, ownerName, policyGroupName, otherName);
    }
}
