package com.ixdaria.obs;

/**
 * Thrown when the user group and the policy group have different owners.
 */
public class PolicyGroupOwnerException extends GroupPolicyException
{
    public PolicyGroupOwnerException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg, userGroupName, ownerName, policyGroupName, otherName);
    }
}
