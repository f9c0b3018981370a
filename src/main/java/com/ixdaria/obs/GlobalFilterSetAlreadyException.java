package com.ixdaria.obs;

/**
 * Thrown when a user group of the policy group has a global filter from another policy group.
 */
public class GlobalFilterSetAlreadyException extends GroupPolicyException
{
    public GlobalFilterSetAlreadyException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg, userGroupName, ownerName, policyGroupName, otherName);
    }
}
