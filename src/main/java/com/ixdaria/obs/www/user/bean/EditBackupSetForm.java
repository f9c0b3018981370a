/*
 * Holds one backup set's name, type and in-file delta settings, plus the encoded user name, as a
 * Struts form. BackupSetFormLoader.load fills backupSetId through deltaMergeEnabled from the
 * matching BackupSet but does not touch userName. The caller sets userName through setUserName or
 * setNameUnencoded. reset returns every field to its declared starting value.
 */
package com.ixdaria.obs.www.user.bean;

import com.ixdaria.obs.StringEncoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * One backup set of a user, with its in-file delta settings. The user name travels encoded
 * (StringEncoder over its UTF-8 bytes), as the pages pass it.
 */
public class EditBackupSetForm extends ActionForm
{
	private String userName = "";
	private String backupSetId = "";
	private String name = "";
	private String type = "";
	private boolean deltaBlockEnabled = false;
	private String defaultDeltaType = "";
	private int deltaBlockSize = 0;
	private long minDeltaFileSize = 0L;
	private int maxDeltaNo = 0;
	private int maxDeltaRatio = 0;
	private boolean deltaMergeEnabled = false;

	/**
	 * Struts calls reset before it copies request parameters into the form. A field the request
	 * leaves out, such as a checkbox a browser does not submit when unchecked, therefore ends as
	 * false, empty or zero. It does not keep a value from an earlier use of this instance. Keep
	 * each line here in step with the field's declared starting value.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		userName = "";
		backupSetId = "";
		name = "";
		type = "";
		deltaBlockEnabled = false;
		defaultDeltaType = "";
		deltaBlockSize = 0;
		minDeltaFileSize = 0L;
		maxDeltaNo = 0;
		maxDeltaRatio = 0;
		deltaMergeEnabled = false;
	}

	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }

	/**
	 * Sets the user name from its plain form.
	 */
	public void setNameUnencoded(String name)
	{
		// Encodes the plain value with StringEncoder and stores the result in userName, not in
		// name. setUserName, by contrast, stores its argument unchanged.
		this.userName = StringEncoder.encode(name);
	}

	public String getBackupSetId() { return backupSetId; }
	public void setBackupSetId(String backupSetId) { this.backupSetId = backupSetId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public boolean getDeltaBlockEnabled() { return deltaBlockEnabled; }
	public void setDeltaBlockEnabled(boolean deltaBlockEnabled) { this.deltaBlockEnabled = deltaBlockEnabled; }
	public String getDefaultDeltaType() { return defaultDeltaType; }
	public void setDefaultDeltaType(String defaultDeltaType) { this.defaultDeltaType = defaultDeltaType; }
	public int getDeltaBlockSize() { return deltaBlockSize; }
	public void setDeltaBlockSize(int deltaBlockSize) { this.deltaBlockSize = deltaBlockSize; }
	public long getMinDeltaFileSize() { return minDeltaFileSize; }
	public void setMinDeltaFileSize(long minDeltaFileSize) { this.minDeltaFileSize = minDeltaFileSize; }
	public int getMaxDeltaNo() { return maxDeltaNo; }
	public void setMaxDeltaNo(int maxDeltaNo) { this.maxDeltaNo = maxDeltaNo; }
	public int getMaxDeltaRatio() { return maxDeltaRatio; }
	public void setMaxDeltaRatio(int maxDeltaRatio) { this.maxDeltaRatio = maxDeltaRatio; }
	public boolean getDeltaMergeEnabled() { return deltaMergeEnabled; }
	public void setDeltaMergeEnabled(boolean deltaMergeEnabled) { this.deltaMergeEnabled = deltaMergeEnabled; }
}
