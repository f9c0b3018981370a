/*
 * A policy record that adds an enabled flag, a shared quota and a maximum percentage to
 * BasePolicy's id, name and option. The constructors chain down to the six-argument one, which
 * fixes the record uid, stores the uid argument as the id, names the policy Shared Group Quota by
 * default and leaves it unlocked. The no-argument form gives zero quota and percentage and leaves
 * the policy disabled.
 */
package com.ixdaria.config;

/**
 * This class contains the SharedQuota policy of a policy group.
 */
public class SharedQuotaPolicy extends BasePolicy
{
	private boolean enabled;
	private long sharedQuota;
	private long maxPercentage;

	public SharedQuotaPolicy()
	{
		this("", false, 0L, 0L);
	}

	public SharedQuotaPolicy(String uid, boolean enabled, long sharedQuota, long maxPercentage)
	{
		this(uid, "Shared Group Quota", enabled, sharedQuota, maxPercentage);
	}

	public SharedQuotaPolicy(String uid, String name, boolean enabled, long sharedQuota,
			long maxPercentage)
	{
		this(uid, name, "", enabled, sharedQuota, maxPercentage);
	}

	public SharedQuotaPolicy(String uid, String name, String option, boolean enabled, long sharedQuota,
			long maxPercentage)
	{
		super("com.ixdaria.afc.cpf.SharedQuotaPolicy");
		setId(uid);
		setName(name);
		setOption(option);
		setLocked(false);
		this.enabled = enabled;
		this.sharedQuota = sharedQuota;
		this.maxPercentage = maxPercentage;
	}

	public SharedQuotaPolicy(SharedQuotaPolicy policy)
	{
		// Copies all six values, so later changes to either object do not reach the other; the
		// copy's member list starts empty.
		this(policy.getId(), policy.getName(), policy.getOption(), policy.enabled, policy.sharedQuota,
				policy.maxPercentage);
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/** The shared quota in GB, as the profile reads it */
	public long getQuota()
	{
		return getSharedQuota();
	}

	/** The share of the quota one user may take, in percent, as the profile reads it */
	public long getPercentage()
	{
		return getMaxPercentage();
	}

	/** The shared quota in GB, under the names 005's upload handlers and policy page give it */
	public long getQuotaInGB() { return getSharedQuota(); }
	/**
	 * These aliases and the two alias setters all read or write the same sharedQuota and
	 * maxPercentage fields, with no unit conversion.
	 */
	public long getQuotaInGb() { return getSharedQuota(); }
	public long getQuotaGb() { return getSharedQuota(); }
	public void setSharedDiskQuota(long quotaInGB) { setSharedQuota(quotaInGB); }
	public void setMaxQuotaPercentage(long percentage) { setMaxPercentage(percentage); }

	public long getSharedQuota()
	{
		return sharedQuota;
	}

	public void setSharedQuota(long sharedQuota)
	{
		this.sharedQuota = sharedQuota;
	}

	public long getMaxPercentage()
	{
		return maxPercentage;
	}

	public void setMaxPercentage(long percentage)
	{
		maxPercentage = percentage;
	}

	@Override
	protected void writeParams()
	{
		clearParams();

		// Writes six reserved keys and no member list. readParams reads the same six keys, and its
		// readLong calls pass no default, unlike MemberGroup's opt-max-entries.
		writeString("rsv-id", getId());
		writeString("rsv-name", getName());
		writeString("rsv-option", getOption());
		writeBoolean("rsv-enable", isEnabled());
		writeLong("rsv-shared-quota", getSharedQuota());
		writeLong("rsv-max-percentage", getMaxPercentage());
	}

	@Override
	protected void readParams() throws MissingKeyException
	{
		setId(readString("rsv-id"));
		setName(readString("rsv-name"));
		setOption(readString("rsv-option"));
		setEnabled(readBoolean("rsv-enable"));
		setSharedQuota(readLong("rsv-shared-quota"));
		setMaxPercentage(readLong("rsv-max-percentage"));
	}

	@Override
	public boolean equals(Object obj)
	{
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
		try
		{
			// Ordering is by id alone: a null id sorts first, two null ids are equal, and any
			// non-null object of another class gives -1.
			SharedQuotaPolicy policy = (SharedQuotaPolicy) obj;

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
