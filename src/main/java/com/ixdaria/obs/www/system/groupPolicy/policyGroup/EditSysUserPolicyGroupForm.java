/*
 * Holds the values of a system user policy group's edit page as a Struts form: the group id and
 * name, a list of policy groups, an error message and the shared backup user flag. Every string
 * starts empty, the list starts as an empty ArrayList and the flag starts false. Each getter
 * returns its field exactly as stored.
 */
package com.ixdaria.obs.www.system.groupPolicy.policyGroup;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

/**
 * The edit form of a system user policy group: its name and whether its shared backup user
 * policy is on.
 */
public class EditSysUserPolicyGroupForm extends ActionForm
{
    private String policyGroupId = "";
    private String policyGroupName = "";
    private ArrayList policyGroups = new ArrayList();
    private String error = "";
    private boolean enableSharedBackupUser;

    public String getPolicyGroupId() { return policyGroupId; }
    public void setPolicyGroupId(String value) { policyGroupId = value; }
    public String getPolicyGroupName() { return policyGroupName; }
    public void setPolicyGroupName(String value) { policyGroupName = value; }
    public ArrayList getPolicyGroups() { return policyGroups; }
    public void setPolicyGroups(ArrayList value) { policyGroups = value; }
    public String getError() { return error; }
    public void setError(String value) { error = value; }
    public boolean getEnableSharedBackupUser() { return enableSharedBackupUser; }
    public void setEnableSharedBackupUser(boolean value) { enableSharedBackupUser = value; }
}
