/*
 * Carries a policy group's identity (id, name, product, group, user type, owner) and a list of
 * function area rows for the page. Each FunctionAreaBean row has a defined flag and a view flag
 * plus a write flag for each of four kinds: folder, file, other and loop. All of a row's values
 * are set when the row is built.
 */
package com.ixdaria.obs.www.system.groupPolicy.policyGroup;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

/**
 * The function areas of one policy group with the view and write rights it grants.
 */
public class EditFunctionAreaForm extends ActionForm
{
	/**
	 * Starts null, so code reading it must handle a form on which it was never set.
	 */
	private HttpServletRequest httpServletRequest = null;
	private String policyId = "";
	private String policyName = "";
	private String product = "";
	private String group = "";
	private String userType = "";
	private String owner = "";
	/**
	 * Starts empty, so a form shown before setFunctionAreas lists no areas.
	 */
	private ArrayList functionAreas = new ArrayList();

	public HttpServletRequest getHttpServletRequest() { return httpServletRequest; }
	public void setHttpServletRequest(HttpServletRequest httpServletRequest) { this.httpServletRequest = httpServletRequest; }
	public String getPolicyId() { return policyId; }
	public void setPolicyId(String policyId) { this.policyId = policyId; }
	public String getPolicyName() { return policyName; }
	public void setPolicyName(String policyName) { this.policyName = policyName; }
	public String getProduct() { return product; }
	public void setProduct(String product) { this.product = product; }
	public String getGroup() { return group; }
	public void setGroup(String group) { this.group = group; }
	public String getUserType() { return userType; }
	public void setUserType(String userType) { this.userType = userType; }
	public String getOwner() { return owner; }
	public void setOwner(String owner) { this.owner = owner; }
	public ArrayList getFunctionAreas() { return functionAreas; }
	public void setFunctionAreas(ArrayList functionAreas) { this.functionAreas = functionAreas; }

	/**
	 * It has no setters, so a row's rights are read-only once built; a changed right needs a new
	 * bean in functionAreas.
	 */
	public static class FunctionAreaBean
	{
		private String id;
		private String name;
		private String product;
		private String group;
		private String userType;
		private boolean defined;
		private boolean folderView;
		private boolean folderWrite;
		private boolean fileView;
		private boolean fileWrite;
		private boolean otherView;
		private boolean otherWrite;
		private boolean loopView;
		private boolean loopWrite;

		/**
		 * The boolean rights come in view/write pairs in the order folder, file, other, loop.
		 * Swapping two arguments of the same type still compiles, but puts a right in the wrong
		 * column.
		 */
		public FunctionAreaBean(HttpServletRequest request, String id, String name, String product, String group, String userType, boolean defined,
								boolean folderView, boolean folderWrite, boolean fileView, boolean fileWrite,
								boolean otherView, boolean otherWrite, boolean loopView, boolean loopWrite)
		{
			this.id = id;
			this.name = name;
			this.product = product;
			this.group = group;
			this.userType = userType;
			this.defined = defined;
			this.folderView = folderView;
			this.folderWrite = folderWrite;
			this.fileView = fileView;
			this.fileWrite = fileWrite;
			this.otherView = otherView;
			this.otherWrite = otherWrite;
			this.loopView = loopView;
			this.loopWrite = loopWrite;
		}

		public String getId() { return id; }
		public String getName() { return name; }
		public String getProduct() { return product; }
		public String getGroup() { return group; }
		public String getUserType() { return userType; }
		/**
		 * defined is stored apart from the eight rights, and nothing here ties them together, so a
		 * row can be undefined yet carry true rights.
		 */
		public boolean getDefined() { return defined; }
		public boolean getFolderView() { return folderView; }
		public boolean getFolderWrite() { return folderWrite; }
		public boolean getFileView() { return fileView; }
		public boolean getFileWrite() { return fileWrite; }
		public boolean getOtherView() { return otherView; }
		public boolean getOtherWrite() { return otherWrite; }
		public boolean getLoopView() { return loopView; }
		public boolean getLoopWrite() { return loopWrite; }
	}
}
