/*
 * Holds the id, name, option and ordered member id strings shared by policy records, and maps them
 * to and from keys through ConfigRecord's writeString and readString. Subclasses pass their record
 * uid up to the constructor. Static helpers add, strip and read a platform prefix made of '-' and
 * a digit from 1 to 4.
 */
package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A base class for policy types
 */
public abstract class BasePolicy extends ConfigRecord
{
	private String id, name, option;
	/**
	 * Both getMembers and getMemberList return this same live list, so caller changes show up in
	 * the next writeParams until readParams replaces it.
	 */
	private Collection members;

	public BasePolicy(String uid)
	{
		super(uid);
		members = new ArrayList();
	}

	public String getId()
	{
		return id;
	}

	public void setId(String s)
	{
		id = s;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String s)
	{
		name = s;
	}

	public String getOption()
	{
		return option;
	}

	public void setOption(String s)
	{
		option = s;
	}

	public Collection getMembers()
	{
		return members;
	}

	public void addMember(String member)
	{
		members.add(member);
	}

	public Collection getMemberList()
	{
		return members;
	}

	@Override
	protected void writeParams()
	{
		clearParams();

		writeString("rsv-id", id);
		writeString("rsv-option", option);
		writeString("rsv-name", name);

		// Members are numbered from 1 with no gaps, so two members become opt-member-id-value-1
		// and opt-member-id-value-2, the layout readParams reads back.
		int index = 1;
		Iterator iterator = members.iterator();
		while (iterator.hasNext())
		{
			writeString("opt-member-id-value-" + Integer.toString(index), (String) iterator.next());
			index++;
		}
	}

	@Override
	protected void readParams() throws MissingKeyException
	{
		id = readString("rsv-id");
		name = readString("rsv-name");
		option = readString("rsv-option");

		members.clear();
		members = new ArrayList(16);
		// Reads indices 1, 2, 3 and so on until the first missing key, so values after a gap are
		// not read.
		for (int index = 1;; index++)
		{
			String key = "opt-member-id-value-" + Integer.toString(index);
			try
			{
				String memberIdValue = readString(key);
				members.add(memberIdValue);
			}
			catch (MissingKeyException e)
			{
				break;
			}
		}
	}

	/**
	 * Removes the two character platform prefix from an id that starts with '-'
	 * and has at least 17 characters.
	 */
	public static String stripPlatformPrefix(String id)
	{
		// The id must be non-empty, since charAt(0) throws on an empty string.
		if (id.charAt(0) == '-')
		{
			if (id.length() >= 17)
				return id.substring(2);
		}
		return id;
	}

	/**
	 * Prefixes the id with -1, -2, -3 or -4 according to the platform.
	 */
	public static String addPlatformPrefix(String id, String platform)
	{
		// Dashed ids with 15 characters are returned as they are, and other dashed ids lose their
		// first character to the prefix. For example, a 13-character id without a dash on windows
		// becomes '-1' plus the id, which is 15 characters that getPlatformOf reads back as
		// windows. An unknown platform returns the id unchanged.
		if ((id.charAt(0) == '-') && (id.length() == 15))
			return id;
		if (id.charAt(0) != '-')
		{
			if ("windows".equals(platform))
				return "-1" + id;
			else if ("linux".equals(platform))
				return "-2" + id;
			else if ("netware".equals(platform))
				return "-3" + id;
			else if ("mac".equals(platform))
				return "-4" + id;
		}
		else
		{
			if ("windows".equals(platform))
				return "-1" + id.substring(1);
			else if ("linux".equals(platform))
				return "-2" + id.substring(1);
			else if ("netware".equals(platform))
				return "-3" + id.substring(1);
			else if ("mac".equals(platform))
				return "-4" + id.substring(1);
		}
		return id;
	}

	public static boolean isWindowsId(String id)
	{
		return "windows".equals(getPlatformOf(id));
	}

	public static boolean isMacId(String id)
	{
		return "mac".equals(getPlatformOf(id));
	}

	/**
	 * Returns the platform encoded in a 15 character id, or an empty string.
	 */
	public static String getPlatformOf(String id)
	{
		if (id.length() != 15)
			return "";
		else if (id.charAt(0) != '-')
			return "";
		switch (id.charAt(1))
		{
			case '1':
				return "windows";
			case '2':
				return "linux";
			case '3':
				return "netware";
			case '4':
				return "mac";
		}
		return "";
	}

}
