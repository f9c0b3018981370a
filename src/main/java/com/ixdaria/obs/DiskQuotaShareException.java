package com.ixdaria.obs;

/**
 * Thrown when a user group of the policy group has a shared quota from another policy group.
 */
public class DiskQuotaShareException extends GroupPolicyException
{
    public DiskQuotaShareException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg, userGroupName, ownerName, policyGroupName, otherName);
    }
}
