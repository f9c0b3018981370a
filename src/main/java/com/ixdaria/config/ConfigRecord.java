package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A record of a configuration file: a type uid, named parameters (rsv- keys are required,
 * opt- keys optional) and sub-records. Each subclass moves its fields to and from the
 * parameters in writeParams and readParams.
 */
public abstract class ConfigRecord implements Comparable
{
	private String uid;
	private boolean locked;
	private final Map params = new LinkedHashMap();
	private final ArrayList subRecords = new ArrayList();

	protected ConfigRecord(String uid)
	{
		this.uid = uid;
	}

	protected abstract void writeParams();

	protected abstract void readParams() throws MissingKeyException;

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public boolean isLocked()
	{
		return locked;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	/** The parameters as writeParams sets them, for saving. */
	public Map getParams()
	{
		writeParams();
		return params;
	}

	/** Loads the record from saved parameters. */
	public void setParams(Map values) throws MissingKeyException
	{
		params.clear();
		params.putAll(values);
		readParams();
	}

	/** The names of the parameters as read. */
	protected Collection getParamNames()
	{
		return new ArrayList(params.keySet());
	}

	protected void clearParams()
	{
		params.clear();
	}

	protected void writeString(String key, String value)
	{
		params.put(key, value == null ? "" : value);
	}

	protected String readString(String key) throws MissingKeyException
	{
		String value = (String) params.get(key);
		if (value == null)
			throw new MissingKeyException(key);
		return value;
	}

	protected void writeLong(String key, long value)
	{
		writeString(key, Long.toString(value));
	}

	protected long readLong(String key) throws MissingKeyException
	{
		return Long.parseLong(readString(key));
	}

	protected long readLong(String key, long defaultValue)
	{
		String value = (String) params.get(key);
		return value == null ? defaultValue : Long.parseLong(value);
	}

	protected void writeBoolean(String key, boolean value)
	{
		writeString(key, value ? "Y" : "N");
	}

	protected boolean readBoolean(String key) throws MissingKeyException
	{
		return "Y".equals(readString(key));
	}

	public void addSubRecord(ConfigRecord record)
	{
		subRecords.add(record);
	}

	/** Replaces the sub-records of the record's uid with it. */
	public void setSubRecord(ConfigRecord record)
	{
		removeSubRecords(record.getUid());
		addSubRecord(record);
	}

	public void removeSubRecords(String uid)
	{
		for (Iterator i = subRecords.iterator(); i.hasNext(); )
			if (uid.equals(((ConfigRecord) i.next()).getUid()))
				i.remove();
	}

	public ConfigRecord getSubRecord(String uid) throws PolicyNotFoundException
	{
		return (ConfigRecord) getSubRecords(uid).iterator().next();
	}

	public Collection getSubRecords(String uid) throws PolicyNotFoundException
	{
		ArrayList found = new ArrayList();
		for (Iterator i = subRecords.iterator(); i.hasNext(); )
		{
			ConfigRecord r = (ConfigRecord) i.next();
			if (uid.equals(r.getUid()))
				found.add(r);
		}
		if (found.isEmpty())
			throw new PolicyNotFoundException(uid);
		return found;
	}

	public Collection getSubRecords()
	{
		return subRecords;
	}

	public int compareTo(Object obj)
	{
		return obj instanceof ConfigRecord ? String.valueOf(uid).compareTo(String.valueOf(((ConfigRecord) obj).uid)) : -1;
	}
}
