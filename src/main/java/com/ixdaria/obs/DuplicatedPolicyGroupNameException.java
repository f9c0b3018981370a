package com.ixdaria.obs;

/**
 * Thrown when another policy group has the same name.
 */
public class DuplicatedPolicyGroupNameException extends GroupPolicyException
{
    public DuplicatedPolicyGroupNameException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg, userGroupName, ownerName, policyGroupName, otherName);
    }
}
