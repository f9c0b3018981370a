/*
 * A policy record that adds only an enabled flag to the id, name and option inherited from
 * BasePolicy. Every constructor chains to the four-argument one, which sets the fixed record uid,
 * stores the uid argument as the policy id, defaults the name to Shared Backup User and the option
 * to an empty string, and unlocks the record.
 */
package com.ixdaria.config;

/**
 * This class stores the SharedBackupUser policy of a policy group.
 */  
public class SharedBackupUserPolicy extends BasePolicy
{
	private boolean enabled;

	public SharedBackupUserPolicy()
	{
		this("", false);
	}

	public SharedBackupUserPolicy(String uid, boolean enabled)
	{
		this(uid, "Shared Backup User", enabled);
	}

	public SharedBackupUserPolicy(String uid, String name, boolean enabled)
	{
		this(uid, name, "", enabled);
	}

	public SharedBackupUserPolicy(String uid, String name, String option,
			boolean enabled)
	{
		super("com.ixdaria.afc.cpf.SharedBackupUserPolicy");
		setId(uid);
		setName(name);
		setOption(option);
		setLocked(false);
		this.enabled = enabled;
	}

	public SharedBackupUserPolicy(SharedBackupUserPolicy policy)
	{
		this(policy.getId(), policy.getName(), policy.getOption(), policy
				.isEnabled());
	}

	/**
	 * @return boolean -
	 *         The status to describe the Shared Backup User is enabled or not
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * @param enabled -
	 *            The status to describe the Shared Backup User is
	 *            enabled or not
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	protected void writeParams()
	{
		// Writes only four keys; BasePolicy's member list is not serialized by this override.
		clearParams();

		writeString("rsv-id", getId());
		writeString("rsv-name", getName());
		writeString("rsv-option", getOption());
		writeBoolean("rsv-enable", isEnabled());
	}

	@Override
	protected void readParams() throws MissingKeyException
	{
		setId(readString("rsv-id"));
		setName(readString("rsv-name"));
		setOption(readString("rsv-option"));
		setEnabled(readBoolean("rsv-enable"));
	}

	@Override
	public boolean equals(Object obj)
	{
		// Two policies are equal when their ids compare equal; equals(null) gives false because
		// compareTo returns 1.
		return compareTo(obj) == 0;
	}

	@Override
	public int hashCode()
	{
		return getId() == null ? -1 : getId().hashCode();
	}

	@Override
	public int compareTo(Object obj)
	{
		if (obj == null)
		{
			return 1;
		}
		// Any non-null object of another class sorts before this one through the caught
		// ClassCastException, so comparing with a SharedQuotaPolicy gives -1 in both directions.
		try
		{
			SharedBackupUserPolicy policy = (SharedBackupUserPolicy) obj;
			if (getId() == null && policy.getId() == null)
			{
				return 0;
			}
			if (getId() == null)
			{
				return -1;
			}
			if (policy.getId() == null)
			{
				return 1;
			}
			return getId().compareTo(policy.getId());
		}
		catch (ClassCastException e)
		{
			return -1;
		}
	}

}
