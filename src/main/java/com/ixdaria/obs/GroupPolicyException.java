package com.ixdaria.obs;

/**
 * A group policy change that conflicts with the groups as they stand. It names the user group,
 * the owner (system user) and the policy group involved; the subclasses tell which conflict.
 */
public class GroupPolicyException extends RuntimeException
{
    private final String userGroupName;
    private final String ownerName;
    private final String policyGroupName;
    private final String otherName;

    public GroupPolicyException(String msg)
    {
        this(msg, "", "", "", "");
    }

    public GroupPolicyException(String msg, String userGroupName, String ownerName, String policyGroupName, String otherName)
    {
        super(msg);
        this.userGroupName = userGroupName;
        this.ownerName = ownerName;
        this.policyGroupName = policyGroupName;
        this.otherName = otherName;
    }

    public String getUserGroupName() { return userGroupName; }
    public String getItemName() { return userGroupName; }
    public String getName() { return userGroupName; }
    public String getPolicyGroupName() { return policyGroupName; }
    public String getGroupName() { return policyGroupName; }
    public String getSetName() { return policyGroupName; }
    public String getOwnerName() { return ownerName; }
    public String getOwner() { return ownerName; }
    public String getFirstOwner() { return ownerName; }
    /** The other owner, or the system user, the change clashes with. */
    public String getSecondOwner() { return otherName; }
    public String getSystemUserName() { return otherName; }
}
