package com.ixdaria.obs;

/**
 * Thrown when the user group has a shared backup user from another policy group.
 */
public class SharedBackupUserToUserGroupException extends GroupPolicyException
{
    public SharedBackupUserToUserGroupException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg, userGroupName, ownerName, policyGroupName, otherName);
    }
}
