package com.ixdaria.obs;

/**
 * Thrown when the user group has a shared quota from another policy group.
 */
public class SharedQuotaToUserGroupSetAlreadyException extends GroupPolicyException
{
    public SharedQuotaToUserGroupSetAlreadyException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg, userGroupName, ownerName, policyGroupName, otherName);
    }
}
