/*
 * Holds one global filter being edited beside the list of filters a page can pick from. The
 * filter's data covers its identity, where it applies (directories, files, top directory, OS), its
 * include and only flags, and its patterns. EditAcbGlobalFilterForm inherits all of this
 * unchanged. A fresh form starts with filterMode "normal", not CDP, noFilter true and
 * newGlobalFilter false.
 */
package com.ixdaria.obs.www.system.groupPolicy.policyGroup;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.struts.action.ActionForm;

/**
 * A global filter of the OBM policy record (normal or CDP) and the list of filters to pick from.
 */
public class EditGlobalFilterForm extends ActionForm
{
	private String filterMode = "normal";
	private boolean isCdpFilter = false;
	private String backupSetType = "";
	private String filterID = "";
	private boolean noFilter = true;
	private boolean newGlobalFilter = false;
	private String id = "";
	private String backupSetId = "";
	private String name = "";
	private boolean apply2Dir = false;
	private boolean apply2File = false;
	private boolean include = false;
	private boolean only = false;
	private String topDir = "";
	private String type = "";
	private String filterOS = "";
	private String owner = "";
	/**
	 * Raw list. PatternBean has a setter, so each pattern can be edited in place through this
	 * list.
	 */
	private ArrayList patterns = new ArrayList();
	private Collection globalFilterList = new ArrayList();

	public String getFilterMode() { return filterMode; }
	public void setFilterMode(String filterMode) { this.filterMode = filterMode; }
	/**
	 * The getter is named getIsCdpFilter, not isCdpFilter, so the JavaBeans property it exposes is
	 * "isCdpFilter", and page fields must use that name.
	 */
	public boolean getIsCdpFilter() { return isCdpFilter; }
	public void setIsCdpFilter(boolean isCdpFilter) { this.isCdpFilter = isCdpFilter; }
	public String getBackupSetType() { return backupSetType; }
	public void setBackupSetType(String backupSetType) { this.backupSetType = backupSetType; }
	public String getFilterID() { return filterID; }
	public void setFilterID(String filterID) { this.filterID = filterID; }
	public boolean getNoFilter() { return noFilter; }
	public void setNoFilter(boolean noFilter) { this.noFilter = noFilter; }
	public boolean getNewGlobalFilter() { return newGlobalFilter; }
	public void setNewGlobalFilter(boolean newGlobalFilter) { this.newGlobalFilter = newGlobalFilter; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getBackupSetId() { return backupSetId; }
	public void setBackupSetId(String backupSetId) { this.backupSetId = backupSetId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public boolean getApply2Dir() { return apply2Dir; }
	public void setApply2Dir(boolean apply2Dir) { this.apply2Dir = apply2Dir; }
	public boolean getApply2File() { return apply2File; }
	public void setApply2File(boolean apply2File) { this.apply2File = apply2File; }
	public boolean getInclude() { return include; }
	public void setInclude(boolean include) { this.include = include; }
	public boolean getOnly() { return only; }
	public void setOnly(boolean only) { this.only = only; }
	public String getTopDir() { return topDir; }
	public void setTopDir(String topDir) { this.topDir = topDir; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getFilterOS() { return filterOS; }
	public void setFilterOS(String filterOS) { this.filterOS = filterOS; }
	public String getOwner() { return owner; }
	public void setOwner(String owner) { this.owner = owner; }
	public ArrayList getPatterns() { return patterns; }
	public void setPatterns(ArrayList patterns) { this.patterns = patterns; }

	/**
	 * The getter returns a fresh array from toArray while the setter takes a Collection, so the
	 * page reads a snapshot. A null passed to the setter makes this throw.
	 */
	public Object[] getGlobalFilterList() { return globalFilterList.toArray(); }
	public void setGlobalFilterList(Collection globalFilterList) { this.globalFilterList = globalFilterList; }

	/**
	 * One entry of the pick list: an id and a display name, fixed once built.
	 */
	public static class FilterListBean
	{
		private String id;
		private String name;

		public FilterListBean(String id, String name)
		{
			this.id = id;
			this.name = name;
		}

		public String getId() { return id; }
		public String getName() { return name; }
	}

	/**
	 * Wraps one pattern string. Unlike FilterListBean it has a setter, so the patterns list can be
	 * changed row by row.
	 */
	public static class PatternBean
	{
		private String pattern;

		public PatternBean(String pattern)
		{
			this.pattern = pattern;
		}

		public String getPattern() { return pattern; }
		public void setPattern(String pattern) { this.pattern = pattern; }
	}
}
