package com.ixdaria.obs.api.util;

import com.ixdaria.obs.GroupPolicyException;
import com.ixdaria.obs.GroupPolicyManager;
import com.ixdaria.obs.api.ApiStructsAction;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * The parameter checks shared by the user group API actions.
 */
public abstract class GroupPolicyUtil extends ApiStructsAction
{
    /** UserGroupName is required. */
    protected boolean hasUserGroupName(HttpServletRequest request)
    {
        String name = request.getParameter("UserGroupName");
        if (name == null || name.length() == 0)
            throw new GroupPolicyException("[Error] Parameter UserGroupName is null/empty!");
        return true;
    }

    /** LoginNameList is optional. */
    protected boolean hasLoginNameList(HttpServletRequest request)
    {
        String s = request.getParameter("LoginNameList");
        return s != null && s.trim().length() > 0;
    }

    /** Splits a comma-separated list of login names into names; an empty name is an error. */
    protected void parseLoginNames(String list, Collection names, String param) 
    {
        String[] parts = list.split(",");
        for (int i = 0; i < parts.length; i++)
        {
            String name = parts[i].trim();
            if (name.length() == 0)
                throw new GroupPolicyException("[Error] Parameter " + param + " has an empty login name!");
            if (!names.contains(name))
                names.add(name);
        }
    }

    /** Puts the users in the user group. */
    protected void addLoginNamesToGroup(GroupPolicyManager manager, String groupId, Collection names) 
    {
        for (Iterator i = names.iterator(); i.hasNext(); )
            manager.addUserToGroup(groupId, (String) i.next());
    }

    /** UserGroupID must be given (when required) and name a user group. */
    protected boolean hasUserGroupId(HttpServletRequest request, GroupPolicyManager manager, boolean required) 
    {
        String id = request.getParameter("UserGroupID");
        if (id == null || id.length() == 0)
        {
            if (required)
                throw new GroupPolicyException("[Error] Parameter UserGroupID is null/empty!");
            return false;
        }
        if (manager.getUserGroup(id) == null)
            throw new GroupPolicyException("[Error] UserGroupID " + id + " does not exist!");
        return true;
    }
}
