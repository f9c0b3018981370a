/*
 * Carries a user listing page: the search settings (user type, criteria, search-by, reseller
 * login), function areas, system users and the rows to show. Each UserBean row holds its user
 * groups, and each UserGroupBean holds an id, a name and a canAccess flag. Every collection starts
 * empty and every string blank, so the page can render before anything is set.
 */
package com.ixdaria.obs.www.system.groupPolicy.listUser;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

/**
 * Backup users or system users with the user groups each one is in.
 */
public class ShowUserForm extends ActionForm
{
	private String userType = "";
	private String criteria = "";
	private String searchBy = "";
	private String resellerLoginName = "";
	private Collection functionAreas = new ArrayList();
	private Collection systemUserList = new ArrayList();
	private Collection users = new ArrayList();

	public String getUserType() { return userType; }
	public void setUserType(String userType) { this.userType = userType; }
	public String getCriteria() { return criteria; }
	public void setCriteria(String criteria) { this.criteria = criteria; }
	public String getSearchBy() { return searchBy; }
	public void setSearchBy(String searchBy) { this.searchBy = searchBy; }
	public String getResellerLoginName() { return resellerLoginName; }
	public void setResellerLoginName(String resellerLoginName) { this.resellerLoginName = resellerLoginName; }
	public Collection getFunctionAreas() { return functionAreas; }
	public void setFunctionAreas(Collection functionAreas) { this.functionAreas = functionAreas; }
	public Collection getSystemUserList() { return systemUserList; }
	public void setSystemUserList(Collection systemUserList) { this.systemUserList = systemUserList; }
	/**
	 * toArray returns a new array, so a page iterating the result cannot change the stored
	 * collection. setUsers must not be given null, because this call would then throw
	 * NullPointerException.
	 */
	public Object[] getUsers() { return users.toArray(); }
	public void setUsers(Collection users) { this.users = users; }

	/**
	 * One row of the listing. It has no setters, so a changed user needs a new bean.
	 */
	public static class UserBean
	{
		private String displayName;
		private String loginName;
		private String alias;
		private String fullName;
		private String type;
		private Collection userGroups;
		private String resellerLoginName;
		private String resellerType;
		private boolean canModify;

		public UserBean(String displayName, String loginName, String alias, String fullName, String type, Collection userGroups,
						String resellerLoginName, String resellerType, boolean canModify, HttpServletRequest request)
		{
			this.displayName = displayName;
			this.loginName = loginName;
			this.alias = alias;
			this.fullName = fullName;
			this.type = type;
			this.userGroups = userGroups;
			this.resellerLoginName = resellerLoginName;
			this.resellerType = resellerType;
			this.canModify = canModify;
		}

		public String getDisplayName() { return displayName; }
		public String getLoginName() { return loginName; }
		public String getAlias() { return alias; }
		public String getFullName() { return fullName; }
		public String getType() { return type; }
		/**
		 * This copies to an array in the same way as getUsers. The constructor stores userGroups
		 * as given, with no empty default, so a null list makes this throw.
		 */
		public Object[] getUserGroups() { return userGroups.toArray(); }
		public String getResellerLoginName() { return resellerLoginName; }
		public String getResellerType() { return resellerType; }
		public boolean getCanModify() { return canModify; }
	}

	/**
	 * One user group entry of a row. Its values are fixed at construction.
	 */
	public static class UserGroupBean
	{
		private String id;
		private String name;
		private boolean canAccess;

		public UserGroupBean(String id, String name, boolean canAccess)
		{
			this.id = id;
			this.name = name;
			this.canAccess = canAccess;
		}

		public String getId() { return id; }
		public String getName() { return name; }
		public boolean getCanAccess() { return canAccess; }
	}
}
