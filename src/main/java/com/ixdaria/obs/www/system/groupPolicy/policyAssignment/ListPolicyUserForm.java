/*
 * Holds the policy assignment page's state between render and submit: the policy groups, the
 * chosen group's id and name, and the user groups, each with a selected flag. Struts calls reset
 * before it copies request values in, and the check boxes bind through
 * getUserGroup(i).setSelected. The posted indexes must therefore refer to the userGroups
 * collection this form already holds.
 */
package com.ixdaria.obs.www.system.groupPolicy.policyAssignment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * The policy assignment form: the policy groups of one user type, the selected one, and the user
 * groups it applies to (ticked ones are assigned when the form is applied).
 */
public class ListPolicyUserForm extends ActionForm
{
    /**
     * Defaults: the page starts on backup users with criteria "A-B" until a request sets other
     * values.
     */
    private String userType = "backup-user";
    private String policyGroupName = "";
    private String policyGroupID = "";
    private String policyGroupList = "";
    private ArrayList policyGroups = new ArrayList();
    private Collection<UserGroupFormBean> userGroups = new ArrayList<UserGroupFormBean>();
    private String owner = "";
    private Object functionAreas;
    private String error = "";
    private String criteria = "A-B";
    private String searchBy = "";

    public String getUserType() { return userType; }
    public void setUserType(String value) { userType = value; }
    public String getPolicyGroupName() { return policyGroupName; }
    public void setPolicyGroupName(String value) { policyGroupName = value; }
    public String getPolicyGroupID() { return policyGroupID; }
    public void setPolicyGroupID(String value) { policyGroupID = value; }
    public String getPolicyGroupList() { return policyGroupList; }
    public void setPolicyGroupList(String value) { policyGroupList = value; }
    public ArrayList getPolicyGroups() { return policyGroups; }
    public void setPolicyGroups(ArrayList value) { policyGroups = value; }
    public Collection<UserGroupFormBean> getUserGroups() { return userGroups; }
    public void setUserGroups(Collection<UserGroupFormBean> value) { userGroups = value; }
    public String getOwner() { return owner; }
    public void setOwner(String value) { owner = value; }
    public Object getFunctionAreas() { return functionAreas; }
    public void setFunctionAreas(Object value) { functionAreas = value; }
    public String getError() { return error; }
    public void setError(String value) { error = value; }
    public String getCriteria() { return criteria; }
    public void setCriteria(String value) { criteria = value; }
    public String getSearchBy() { return searchBy; }
    public void setSearchBy(String value) { searchBy = value; }

    /** An applied form sends only the ticked user groups, so every one starts unticked. */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        // Only a request with update=true clears the flags; any other request keeps the current
        // ticks. Example: groups A and B are ticked, and only B is posted. Reset clears both, then
        // population sets B, so A ends unticked.
        if ("true".equals(request.getParameter("update")) && userGroups != null)
            for (Iterator<UserGroupFormBean> i = userGroups.iterator(); i.hasNext(); )
                i.next().setSelected(false);
    }

    /** The user group at index i, for the form's userGroup[i].selected check boxes. */
    public UserGroupFormBean getUserGroup(int i)
    {
        // A new list is built on each call, in the collection's iteration order. The beans in it
        // are the same objects, so setSelected on the result changes the bean inside userGroups.
        // With groups A, B and C, index 2 gives C. An index at or past the size throws
        // IndexOutOfBoundsException.
        return new ArrayList<UserGroupFormBean>(userGroups).get(i);
    }

    public static class PolicyGroupBean
    {
        private final String id;
        private final String name;

        public PolicyGroupBean(String id, String name)
        {
            this.id = id;
            this.name = name;
        }

        public String getId() { return id; }
        public String getName() { return name; }
    }

    /**
     * selected is the only mutable field; id, name, userType and owner are fixed at construction.
     */
    public static class UserGroupFormBean
    {
        private final String id;
        private final String name;
        private final String userType;
        private boolean selected;
        private final String owner;

        public UserGroupFormBean(String id, String name, String userType, boolean selected, String owner)
        {
            this.id = id;
            this.name = name;
            this.userType = userType;
            this.selected = selected;
            this.owner = owner;
        }

        public String getId() { return id; }
        public String getName() { return name; }
        public String getUserType() { return userType; }
        public boolean getSelected() { return selected; }
        public void setSelected(boolean value) { selected = value; }
        public String getOwner() { return owner; }
    }
}
