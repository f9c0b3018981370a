/*
 * A filter policy record of id, name, option and an active flag, written to and read from rsv-
 * parameters.
 */
package com.ixdaria.config;

/**
 * A backup filter set on a user by policy; only active ones apply.
 */
public class FilterPolicy extends BasePolicy
{
	private boolean active;

	public FilterPolicy()
	{
		super("com.ixdaria.afc.cpf.FilterPolicy");
		setLocked(false);
	}

	/**
	 * Copies id, name, option and the flag from another policy; the lock stays false from this().
	 */
	public FilterPolicy(FilterPolicy policy)
	{
		this();
		setId(policy.getId());
		setName(policy.getName());
		setOption(policy.getOption());
		active = policy.active;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean value)
	{
		active = value;
	}

	@Override
	protected void writeParams()
	{
		clearParams();
		writeString("rsv-id", getId());
		writeString("rsv-name", getName());
		writeString("rsv-option", getOption());
		writeBoolean("rsv-active", active);
	}

	@Override
	protected void readParams() throws MissingKeyException
	{
		setId(readString("rsv-id"));
		setName(readString("rsv-name"));
		setOption(readString("rsv-option"));
		// The flag is true only for the stored text Y; any other value reads as inactive.
		active = readBoolean("rsv-active");
	}
}
