/*
 * Holds one boolean setting of a policy and converts it, with the id, name and option, to and from
 * the base policy's parameter keys.
 */
package com.ixdaria.config;

/**
 * The exclude-network-share policy of a policy group: when enabled, network shares are left out of backups.
 */
public class AlertAttribute extends BasePolicy
{
	private boolean enabled;

	public AlertAttribute()
	{
		super("com.ixdaria.afc.cpf.ExcludeNetworkSharePolicy");
		setLocked(false);
	}

	public AlertAttribute(AlertAttribute policy)
	{
		this();
		setId(policy.getId());
		setName(policy.getName());
		setOption(policy.getOption());
		enabled = policy.enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean value)
	{
		enabled = value;
	}

	@Override
	protected void writeParams()
	{
		// Params are cleared first so that only these four keys are written.
		clearParams();
		writeString("rsv-id", getId());
		writeString("rsv-name", getName());
		writeString("rsv-option", getOption());
		writeBoolean("rsv-enable", enabled);
	}

	@Override
	protected void readParams() throws MissingKeyException
	{
		// Reads the keys writeParams writes; readString may throw MissingKeyException for an
		// absent key.
		setId(readString("rsv-id"));
		setName(readString("rsv-name"));
		setOption(readString("rsv-option"));
		enabled = readBoolean("rsv-enable");
	}
}
