/*
 * Holds one filter of a backup set as a Struts form: the owner, set and filter ids, a name, the
 * directory, file, include and only flags, a top directory, a type and a list of patterns.
 * PatternBean wraps a single pattern string.
 */
package com.ixdaria.obs.www.user.bean;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

/**
 * One filter of a backup set, as the edit filter page shows it. The patterns end with one blank
 * line for a new pattern.
 */
public class EditFilterForm extends ActionForm
{
	private String username = "";
	private String backupSetId = "";
	private String id = "";
	private String name = "";
	/**
	 * Nothing here overrides reset, so a reused form keeps these flags' last values whenever a
	 * request leaves them out.
	 */
	private boolean apply2Dir = false;
	private boolean apply2File = false;
	private boolean include = false;
	private boolean only = false;
	private String topDir = "";
	private String type = "";
	/**
	 * getPatterns returns this same list, so a caller that adds to it or removes from it changes
	 * the form directly.
	 */
	private ArrayList patterns = new ArrayList();

	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getBackupSetId() { return backupSetId; }
	public void setBackupSetId(String backupSetId) { this.backupSetId = backupSetId; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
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
	public ArrayList getPatterns() { return patterns; }
	public void setPatterns(ArrayList patterns) { this.patterns = patterns; }

	/**
	 * Has only a one-argument constructor, so each instance must be built with its pattern. Code
	 * that creates beans through a no-argument constructor cannot make one.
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
