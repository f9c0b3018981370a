/*
 * Extends the member group record with a user type and an owner, and keeps its policies as
 * sub-records found by uid string. Each policy getter returns the sub-record only when it has the
 * expected class, and returns null when the class differs or PolicyNotFoundException is thrown.
 * writeParams and readParams repeat the member group keys in full instead of calling the
 * superclass, then add rsv-user-type and rsv-owner. On reading, those two keys fall back to
 * defaults, while the other reserved keys must be present.
 */
package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PolicyGroup extends MemberGroup
{
	private String userType;
	private String owner;

	public PolicyGroup()
	{
		super("com.ixdaria.afc.cpf.PolicyGroup");
	}

	public PolicyGroup(PolicyGroup pg)
	{
		// MemberGroup's constructor adds pg's member and nested id values one by one into this
		// group's own lists, and adds each of pg's sub-records to this record.
		this(pg.getGroupId(), pg.getGroupName(), pg.getOwner(), pg.getMemberId(), pg.getMemberIdField(), pg
				.getMemberKey(), pg.getMaxEntries(), pg.getMemberIds(), pg.getNestedMemberIds(), pg.getSubRecords(), pg
				.getUserType());
	}

	public PolicyGroup(String groupId, String groupName, String owner, String memberId, String memberIdField,
			String memberKey, long maxEntries, Collection memberIdValues, Collection nestedMemberIds, Collection records,
			String userType)
	{
		super(groupId, groupName, memberId, memberIdField, memberKey, maxEntries, memberIdValues, nestedMemberIds,
				records);
		// To change the unique id of the policy group
		this.setUid("com.ixdaria.afc.cpf.PolicyGroup");
		this.userType = userType;
		this.owner = owner;
	}

	/**
	 * @return String - User Type
	 */
	public String getUserType()
	{
		return userType;
	}

	/**
	 * @param userType -
	 *            User Type - to set user type
	 */
	public void setUserType(String userType)
	{
		this.userType = userType;
	}
	
	/**
	 * @return String - Owner
	 */
	public String getOwner()
	{
		return owner;
	}
	
	/**
	 * @param owner -
	 *            Owner - to set owner
	 */
	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	/** The ids of the user groups the policy group applies to. */
	public Collection getUserGroupIds()
	{
		// Returns the same live list as getMemberIds, so changes made through it are written out
		// by writeParams.
		return getMemberIds();
	}

	/**
	 * Each setter hands the policy to setSubRecord. Each remover drops sub-records by uid, given
	 * as a literal for two of them and as the policy class's UID constant for the other two.
	 */
	public void setSharedQuotaPolicy(SharedQuotaPolicy policy) { setSubRecord(policy); }
	public void removeSharedQuotaPolicy() { removeSubRecords("com.ixdaria.afc.cpf.SharedQuotaPolicy"); }
	public void setDefaultBackupSetPolicy(AxAttributeCopy policy) { setSubRecord(policy); }
	public void removeDefaultBackupSetPolicy() { removeSubRecords(AxAttributeCopy.UID); }
	public void setGlobalFilterPolicy(GlobalFilterPolicy policy) { setSubRecord(policy); }
	public void removeGlobalFilterPolicy() { removeSubRecords(GlobalFilterPolicy.UID); }
	public void setSharedBackupUserPolicy(SharedBackupUserPolicy policy) { setSubRecord(policy); }
	public void removeSharedBackupUserPolicy() { removeSubRecords("com.ixdaria.afc.cpf.SharedBackupUserPolicy"); }

	/**
	 * @return Collection The member ID values
	 */
	public Collection getMemberCollection()
	{
		return this.getMemberIds();
	}

	public SharedQuotaPolicy getSharedQuotaPolicy()
	{
		try
		{
			// A sub-record of another class stored under this uid is treated as absent.
			ConfigRecord cr = getSubRecord("com.ixdaria.afc.cpf.SharedQuotaPolicy");
			if (cr instanceof SharedQuotaPolicy)
				return (SharedQuotaPolicy) cr;
			else
				return null;
		}
		catch (PolicyNotFoundException pnfe)
		{
			return null;
		}
	}

	public AxAttributeCopy getDefaultBackupSetPolicy()
	{
		try
		{
			ConfigRecord cr = getSubRecord("com.ixdaria.afc.cpf.DefaultBackupSetPolicy");
			if (cr instanceof AxAttributeCopy)
				return (AxAttributeCopy) cr;
			else
				return null;
		}
		catch (PolicyNotFoundException pnfe)
		{
			return null;
		}
	}

	public Collection getFunctionAreas()
	{
		try
		{
			// Returns every sub-record under the function area uid, or a new empty list when none
			// is found, so callers can iterate without a null check.
			return getSubRecords("com.ixdaria.afc.cpf.FunctionArea");
		}
		catch (PolicyNotFoundException pnfe)
		{
			return new ArrayList();
		}
	}

	public SharedBackupUserPolicy getSharedBackupUserPolicy()
	{
		try
		{
			ConfigRecord cr = getSubRecord("com.ixdaria.afc.cpf.SharedBackupUserPolicy");
			if (cr instanceof SharedBackupUserPolicy)
				return (SharedBackupUserPolicy) cr;
			else
				return null;
		}
		catch (PolicyNotFoundException pnfe)
		{
			return null;
		}
	}

	public GlobalFilterPolicy getGlobalFilterPolicy()
	{
		try
		{
			ConfigRecord cr = getSubRecord("com.ixdaria.afc.cpf.GlobalFilterPolicy");
			if (cr instanceof GlobalFilterPolicy)
				return (GlobalFilterPolicy) cr;
			else
				return null;
		}
		catch (PolicyNotFoundException pnfe)
		{
			return null;
		}
	}

	public FileSizeFilterPolicy getFileSizeFilterPolicy()
	{
		try
		{
			ConfigRecord cr = getSubRecord("com.ixdaria.afc.cpf.FileSizeFilterPolicy");
			if (cr instanceof FileSizeFilterPolicy)
				return (FileSizeFilterPolicy) cr;
			else
				return null;
		}
		catch (PolicyNotFoundException pnfe)
		{
			return null;
		}
	}

	public AlertAttribute getExcludeNetworkSharePolicy()
	{
		try
		{
			ConfigRecord cr = getSubRecord("com.ixdaria.afc.cpf.ExcludeNetworkSharePolicy");
			if (cr instanceof AlertAttribute)
				return (AlertAttribute) cr;
			else
				return null;
		}
		catch (PolicyNotFoundException pnfe)
		{
			return null;
		}
	}

	@Override
	protected void writeParams()
	{
		clearParams();

		writeString("rsv-id", getGroupId());
		writeString("rsv-group-name", getGroupName());
		writeString("rsv-member-id", getMemberId());
		writeString("rsv-member-id-field", getMemberIdField());
		writeString("rsv-member-key", getMemberKey());
		writeLong("opt-max-entries", getMaxEntries());

		// Member and nested member keys each start at 1, the layout readParams expects.
		int index = 1;
		Iterator iterator = getMemberIds().iterator();
		while (iterator.hasNext())
		{
			writeString("opt-member-id-value-" + Integer.toString(index), (String) iterator.next());
			index++;
		}

		index = 1;
		iterator = getNestedMemberIds().iterator();
		while (iterator.hasNext())
		{
			writeString("opt-nested-member-id-value-" + Integer.toString(index), (String) iterator.next());
			index++;
		}

		writeString("rsv-user-type", getUserType());
		writeString("rsv-owner", getOwner());
	}

	@Override
	protected void readParams() throws MissingKeyException
	{
		setGroupId(readString("rsv-id"));
		setGroupName(readString("rsv-group-name"));
		setMemberId(readString("rsv-member-id"));
		setMemberIdField(readString("rsv-member-id-field"));
		setMemberKey(readString("rsv-member-key"));
		setMaxEntries(readLong("opt-max-entries", -1L));

		// Clearing the old list also empties it for any caller still holding it from getMemberIds;
		// the freshly read list then replaces it through setMemberIds.
		getMemberIds().clear();
		List memberIdValues = new ArrayList(16);
		// Stops at the first missing index, so keys 1, 2 and 4 yield only the first two values.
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
		setMemberIds(memberIdValues);

		getNestedMemberIds().clear();
		List nestedMemberIds = new ArrayList(16);
		for (int index = 1;; index++)
		{
			String key = "opt-nested-member-id-value-" + Integer.toString(index);
			try
			{
				String memberIdValue = readString(key);
				nestedMemberIds.add(memberIdValue);
			}
			catch (MissingKeyException e)
			{
				break;
			}
		}
		setNestedMemberIds(nestedMemberIds);

		// A record without rsv-user-type reads as backup-user and one without rsv-owner as an
		// empty owner. A missing rsv-id or other reserved key still throws MissingKeyException out
		// of this method.
		try
		{
			setUserType(readString("rsv-user-type"));
		}
		catch (MissingKeyException mke)
		{
			setUserType("backup-user"); // set default user type
		}
		
		try
		{
			setOwner(readString("rsv-owner"));
		}
		catch (MissingKeyException mke)
		{
			setOwner(""); 
		}		
	}
}
