package com.ixdaria.obs;

/**
 * Thrown when the system user group is of a higher level than the policy group.
 */
public class AssignSystemUserGroupException extends GroupPolicyException
{
    public AssignSystemUserGroupException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg, userGroupName, ownerName, policyGroupName, otherName);
    }
}
