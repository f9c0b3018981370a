package com.ixdaria.obs;

/**
 * Thrown when the user group is of a higher level than the policy group.
 */
public class AssignBackupUserGroupException extends GroupPolicyException
{
    public AssignBackupUserGroupException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg, userGroupName, ownerName, policyGroupName, otherName);
    }
}
