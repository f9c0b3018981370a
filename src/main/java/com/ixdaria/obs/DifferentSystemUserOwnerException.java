package com.ixdaria.obs;

/**
 * Thrown when the system user belongs to another owner than the policy group.
 */
public class DifferentSystemUserOwnerException extends GroupPolicyException
{
    public DifferentSystemUserOwnerException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg, userGroupName, ownerName, policyGroupName, otherName);
    }
}
