package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A group record within a cpf file. Keys with the rsv prefix are reserved keys.
 * Keys with the opt prefix are optional keys.
 */
public class MemberGroup extends ConfigRecord implements Comparable
{
	/**
	 * All fields are written under rsv- keys except opt-max-entries and the numbered opt- member
	 * id keys.
	 */
	private String groupId;
	private String groupName;
	private String memberId;
	private String memberKey;
	private String memberIdField;
	private long maxEntries;
	private List memberIdValues = new ArrayList(16);
	private List nestedMemberIdValues = new ArrayList(16);

	public MemberGroup()
	{
		this("group.com.ixdaria.afc.cpf.Group");
	}

	protected MemberGroup(String uid)
	{
		super(uid);
	}

	/**
	 * The member id and nested member id collections are copied element by element into this
	 * group's own lists, so each element must be a String. Each record must be a ConfigRecord and
	 * goes through addSubRecord.
	 */
	public MemberGroup(String groupId, String groupName, String memberId, String memberIdField, String memberKey,
			long maxEntries, Collection memberIdValues, Collection nestedMemberIds, Collection records)
	{
		super("group.com.ixdaria.afc.cpf.Group");

		this.groupId = groupId;
		this.groupName = groupName;
		this.memberId = memberId;
		this.memberIdField = memberIdField;
		this.memberKey = memberKey;
		this.maxEntries = maxEntries;

		Iterator iterator = memberIdValues.iterator();
		while (iterator.hasNext())
		{
			this.memberIdValues.add((String) iterator.next());
		}

		iterator = nestedMemberIds.iterator();
		while (iterator.hasNext())
		{
			this.nestedMemberIdValues.add((String) iterator.next());
		}

		iterator = records.iterator();
		while (iterator.hasNext())
		{
			addSubRecord((ConfigRecord) iterator.next());
		}
	}

	@Override
	protected void writeParams()
	{
		clearParams();

		writeString("rsv-id", groupId);
		writeString("rsv-group-name", groupName);
		writeString("rsv-member-id", memberId);
		writeString("rsv-member-id-field", memberIdField);
		writeString("rsv-member-key", memberKey);
		writeLong("opt-max-entries", maxEntries);

		// Numbering starts at 1 with no gaps, because readParams stops at the first missing index.
		// For example, values [a, b] become opt-member-id-value-1 and opt-member-id-value-2.
		int index = 1;
		Iterator iterator = memberIdValues.iterator();
		while (iterator.hasNext())
		{
			writeString("opt-member-id-value-" + Integer.toString(index), (String) iterator.next());
			index++;
		}

		index = 1;
		iterator = nestedMemberIdValues.iterator();
		while (iterator.hasNext())
		{
			writeString("opt-nested-member-id-value-" + Integer.toString(index), (String) iterator.next());
			index++;
		}
	}

	@Override
	protected void readParams() throws MissingKeyException
	{
		groupId = readString("rsv-id");
		groupName = readString("rsv-group-name");
		memberId = readString("rsv-member-id");
		memberIdField = readString("rsv-member-id-field");
		memberKey = readString("rsv-member-key");
		// opt-max-entries is the only single-value key with a default (-1). A missing rsv- key
		// throws MissingKeyException.
		maxEntries = readLong("opt-max-entries", -1L);

		memberIdValues.clear();
		// Reads index 1, 2, 3 and so on until the first missing key. If index 2 is absent, every
		// later value is dropped.
		for (int index = 1;; index++)
		{
			String key = "opt-member-id-value-" + Integer.toString(index);
			try
			{
				String memberIdValue = readString(key);
				memberIdValues.add(memberIdValue);
			}
			catch (MissingKeyException e)
			{
				break;
			}
		}
		nestedMemberIdValues.clear();
		for (int index = 1;; index++)
		{
			String key = "opt-nested-member-id-value-" + Integer.toString(index);
			try
			{
				String memberIdValue = readString(key);
				nestedMemberIdValues.add(memberIdValue);
			}
			catch (MissingKeyException e)
			{
				break;
			}
		}

	}

	@Override
	public boolean equals(Object obj)
	{
		// Equality follows compareTo, so it depends on groupId alone.
		if (!(obj instanceof MemberGroup))
		{
			return false;
		}
		return compareTo(obj) == 0;
	}

	@Override
	public int hashCode()
	{
		// Hashes groupId only, which keeps it consistent with equals.
		return groupId == null ? -1 : groupId.hashCode();
	}

	@Override
	public int compareTo(Object obj)
	{
		// Orders by groupId only. Two groups with null ids compare as equal, and a null id sorts
		// first.
		MemberGroup ug = (MemberGroup) obj;
		if (groupId == null)
		{
			return ug.groupId == null ? 0 : -1;
		}
		if (ug.groupId == null)
		{
			return 1;
		}
		return groupId.compareTo(ug.groupId);
	}

	// return the group id of the record.
	public String getGroupId()
	{
		return groupId;
	}

	// set the field with group id
	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	// return the group name of the record.
	public String getGroupName()
	{
		return groupName;
	}

	// set the field with group name
	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	// return the member id of the record.
	public String getId()
	{
		return groupId;
	}

	public String getName()
	{
		return groupName;
	}

	public void setName(String groupName)
	{
		this.groupName = groupName;
	}

	public String getMemberId()
	{
		return memberId;
	}

	// set the field with member id
	public void setMemberId(String memberId)
	{
		this.memberId = memberId;
	}

	// return the member key of the record.
	public String getMemberKey()
	{
		return memberKey;
	}

	// set the field with member key
	public void setMemberKey(String memberKey)
	{
		this.memberKey = memberKey;
	}

	// return the member id field of the record.
	public String getMemberIdField()
	{
		return memberIdField;
	}

	// set the field with member id field
	public void setMemberIdField(String memberIdField)
	{
		this.memberIdField = memberIdField;
	}

	// return the maximum number of entries of the group.
	public long getMaxEntries()
	{
		return maxEntries;
	}

	// set the field with max entries
	public void setMaxEntries(long maxEntries)
	{
		this.maxEntries = maxEntries;
	}

	// return the member id values of the group record.
	public Collection getMemberIds()
	{
		// Returns the live list, so changes made through it are what writeParams writes next.
		return memberIdValues;
	}

	// set the field with member id values
	public void setMemberIds(List memberIdValues)
	{
		// Keeps the given list itself. A later readParams in MemberGroup clears that same list.
		this.memberIdValues = memberIdValues;
	}

	// return the nested member id values of the group record.
	public Collection getNestedMemberIds()
	{
		return nestedMemberIdValues;
	}

	// set the field with nested member id values
	public void setNestedMemberIds(List nestedMemberIdValues)
	{
		this.nestedMemberIdValues = nestedMemberIdValues;
	}

}
