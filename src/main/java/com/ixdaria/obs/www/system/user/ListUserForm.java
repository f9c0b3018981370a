/*
 * Carries a backup user search as a Struts form: the criteria text and search field, a reseller
 * login name, a flag for arriving from the system user list, and collections of function areas,
 * system users and matched users. Every string starts empty, and every collection starts as an
 * empty ArrayList.
 */
package com.ixdaria.obs.www.system.user;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.struts.action.ActionForm;

/**
 * Backup users that match one criteria key, as ListUserForm$UserBean rows.
 */
public class ListUserForm extends ActionForm
{
	private String criteria = "";
	private String searchBy = "";
	private String resellerLoginName = "";
	private boolean isFromListSysUser = false;
	private Collection functionAreas = new ArrayList();
	private Collection systemUserList = new ArrayList();
	private Collection users = new ArrayList();

	public String getCriteria() { return criteria; }
	public void setCriteria(String criteria) { this.criteria = criteria; }
	public String getSearchBy() { return searchBy; }
	public void setSearchBy(String searchBy) { this.searchBy = searchBy; }
	public String getResellerLoginName() { return resellerLoginName; }
	public void setResellerLoginName(String resellerLoginName) { this.resellerLoginName = resellerLoginName; }
	/**
	 * Because the getter is named getIsFromListSysUser, bean tools see the property as
	 * isFromListSysUser.
	 */
	public boolean getIsFromListSysUser() { return isFromListSysUser; }
	public void setIsFromListSysUser(boolean isFromListSysUser) { this.isFromListSysUser = isFromListSysUser; }
	public Collection getFunctionAreas() { return functionAreas; }
	public void setFunctionAreas(Collection functionAreas) { this.functionAreas = functionAreas; }
	public Collection getSystemUserList() { return systemUserList; }
	public void setSystemUserList(Collection systemUserList) { this.systemUserList = systemUserList; }
	/**
	 * Builds a new array from the collection on each call. setUsers therefore needs a non-null
	 * collection, since toArray is called on it here.
	 */
	public Object[] getUsers() { return users.toArray(); }
	public void setUsers(Collection users) { this.users = users; }
}
