/*
 * Holds the settings of a scheduled backup: interval, retry count, enable flag, volume mode,
 * include and exclude filter lists, comment, compression, encryption, size and time limits, split,
 * verify and version count. The full constructor stores each value as given, while the copy
 * constructor, used by clone, first copies both filter lists so the copy does not share those
 * lists with its source. equals compares all fourteen fields, the lists by ArrayList.equals, and
 * the getters return the fields directly.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Iterator;

public class BackupSettings
{

	private int intervalSeconds = 60* 1;		// backup interval
	private int retryCount = 10;				// retry count (times)
	private boolean enabled = true;
	private String volumeMode = "all-volume";		// volume select mode

	// in/exclude filter	
	private ArrayList includes = new ArrayList();		// includes filter 
	private ArrayList excludes = new ArrayList();		// excludes filter

	private String comment = "";
	private boolean compressed = false;
	private boolean encrypted = false;

	/**
	 * Zero is the default for both limits and for maxVersions; this class itself gives zero no
	 * special meaning.
	 */
	private long sizeLimit = 0;
	private boolean splitEnabled = false;
	private long timeLimit = 0;

	private boolean verify = false;
	private int maxVersions = 0;


	public BackupSettings()
	{

	} // BackupSettings

	/**
	 * Stores every argument as given, including the two list references, so a caller that keeps
	 * those lists and changes them also changes this object. isScheduled becomes the enabled flag.
	 */
	public BackupSettings(int intervalSeconds, int retryCount, boolean isScheduled, 
							String volumeMode, ArrayList includes, ArrayList excludes, 
							String comment, boolean isCompressed, boolean isEncrypted, 
							long maximumSize, boolean isEnableSplitData, long limitTime, 
							boolean isVerify, int maxVersions)
	{
        this.intervalSeconds = intervalSeconds;
		this.retryCount = retryCount;  
		this.enabled = isScheduled;  
		this.volumeMode = volumeMode;
      this.includes = includes;  
      this.excludes = excludes;  
      this.comment = comment;
		this.compressed = isCompressed;
		this.encrypted = isEncrypted;
		this.sizeLimit = maximumSize;  
		this.splitEnabled = isEnableSplitData;
		this.timeLimit = limitTime;
		this.verify = isVerify;
		this.maxVersions = maxVersions;
	} // BackupSettings

	public BackupSettings(BackupSettings source)
	{
		// Copies includes as Strings and excludes as cloned ProfileFilter items, so each list must
		// hold only that type or the copy throws ClassCastException.
		this(source.intervalSeconds, source.retryCount, source.enabled, source.volumeMode, 
		     copyStrings(source.includes), copyItems(source.excludes), source.comment,
		     source.compressed, source.encrypted, source.sizeLimit, source.splitEnabled, 
		     source.timeLimit, source.verify, source.maxVersions);
	} // BackupSettings

	public Object clone()
	{
		// Goes through the copy constructor, so the clone gets new filter lists.
		return new BackupSettings(this);
	} // clone

	private static ArrayList copyStrings(ArrayList source)
	{
		// Copies references only: the new list holds the same String objects in the same order.
		ArrayList result = new ArrayList();

		for (int i = 0; i < source.size(); i++)
		{
			result.add((String) source.get(i));
		}
		return result;
	} // copyStrings

	private static ArrayList copyItems(ArrayList source)
	{
		// Replaces each item with its clone, keeping the order.
		ArrayList result = new ArrayList();

		for (Iterator it = source.iterator(); it.hasNext(); )
		{
			ProfileFilter item = (ProfileFilter)it.next();
			result.add((ProfileFilter) item.clone());
		}

		return result;
	} // copyItems

	public boolean equals(Object arg)
	{
		boolean interval, retry, enable;
		boolean volume, include, exclude, comm;
		boolean compress, encrypt, sizeLim, splitData;
		boolean timeLim, verifyData, maxVer;

		// Any object that is not a BackupSettings, including null, is unequal.
		if (arg == null || !(arg instanceof BackupSettings))
		{
			return false;
		}

		interval = this.intervalSeconds == ((BackupSettings) arg).intervalSeconds;
		retry = this.retryCount == ((BackupSettings) arg).retryCount;
		enable = this.enabled == ((BackupSettings) arg).enabled;
		volume = StringUtil.isEqual(this.volumeMode, ((BackupSettings) arg).volumeMode);
		// ArrayList.equals compares size and then elements in order, so the same filters in a
		// different order make the settings unequal.
		include = this.includes.equals(((BackupSettings) arg).getIncludes());
		exclude = this.excludes.equals(((BackupSettings) arg).getExcludes());
		comm = StringUtil.isEqual(this.comment, ((BackupSettings) arg).comment);

		compress = this.compressed  == ((BackupSettings) arg).compressed;
		encrypt = this.encrypted  == ((BackupSettings) arg).encrypted;
		sizeLim = this.sizeLimit == ((BackupSettings) arg).sizeLimit;
		splitData = this.splitEnabled  == ((BackupSettings)arg).splitEnabled;
		timeLim = this.timeLimit == ((BackupSettings) arg).timeLimit;
		verifyData = this.verify == ((BackupSettings) arg).verify;
		maxVer = this.maxVersions == ((BackupSettings) arg).maxVersions;
		// Every field is compared before the results are combined, and all fourteen must match.
		return interval && retry && enable && volume && include && exclude &&
			   comm && compress && encrypt && sizeLim && splitData && timeLim && verifyData && maxVer;
	} // equals
	
	
	public ArrayList getIncludes()
	{
		// Returns the live list, not a copy, so changes made through it change this object and its
		// equality.
		return this.includes;
	} // getIncludes

	public ArrayList getExcludes()
	{
		return this.excludes;
	} // getExcludes

	public String getComment()
	{
		return this.comment;
	} // getComment
	
	public long getSizeLimit()
	{
		return this.sizeLimit;
	} // getSizeLimit

	public int getMaxVersions()
	{
		return this.maxVersions;
	} // getMaxVersions

	public boolean isEncrypted()
	{
		return this.encrypted;
	} // isEncrypted

	public boolean isVerify()
	{
		return this.verify;
	} // isVerify

	public boolean isSplitEnabled()
	{
		return this.splitEnabled;
	} // isSplitEnabled

	public long getTimeLimit()
	{
		return this.timeLimit;
	} // getTimeLimit

	public int getRetryCount()
	{
		return this.retryCount;
	} // getRetryCount

	public int getIntervalSeconds()
	{
		return this.intervalSeconds;
	} // getIntervalSeconds

	public String getVolumeMode()
	{
		return this.volumeMode;
	} // getVolumeMode
	
	public boolean isCompressed()
	{
		return this.compressed;
	} // isCompressed

	public boolean isEnabled()
	{
		return this.enabled;
	} // isEnabled

} // BackupSettings
