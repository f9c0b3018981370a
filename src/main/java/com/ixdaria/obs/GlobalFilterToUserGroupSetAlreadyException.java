package com.ixdaria.obs;

/**
 * Thrown when the user group has a global filter from another policy group.
 */
public class GlobalFilterToUserGroupSetAlreadyException extends GroupPolicyException
{
    public GlobalFilterToUserGroupSetAlreadyException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg, userGroupName, ownerName, policyGroupName, otherName);
    }
}
