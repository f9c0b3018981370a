/*
 * Holds a policy group's file size switch and limit, and moves both to and from the rsv-
 * parameters of its ConfigRecord along with id, name and option.
 */
package com.ixdaria.config;

/**
 * The file size limit of a policy group: files larger than the limit (in MB) are not backed up.
 */
public class FileSizeFilterPolicy extends BasePolicy
{
	private boolean enabled;
	private long limit;

	public FileSizeFilterPolicy()
	{
		super("com.ixdaria.afc.cpf.FileSizeFilterPolicy");
		setLocked(false);
	}

	/**
	 * Copies id, name, option, switch and limit from another policy; the uid comes from this() and
	 * the lock stays cleared.
	 */
	public FileSizeFilterPolicy(FileSizeFilterPolicy policy)
	{
		this();
		setId(policy.getId());
		setName(policy.getName());
		setOption(policy.getOption());
		enabled = policy.enabled;
		limit = policy.limit;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean value)
	{
		enabled = value;
	}

	public long getLimit()
	{
		return limit;
	}

	public void setLimit(long value)
	{
		limit = value;
	}

	/** The limit in MB. */
	public long getFileSizeLimit()
	{
		return limit;
	}

	@Override
	protected void writeParams()
	{
		clearParams();
		writeString("rsv-id", getId());
		writeString("rsv-name", getName());
		writeString("rsv-option", getOption());
		writeBoolean("rsv-enable", enabled);
		writeLong("rsv-limit", limit);
	}

	/**
	 * Every key is rsv-, so a record lacking any of them throws MissingKeyException, and a limit
	 * that is not a number throws NumberFormatException from Long.parseLong.
	 */
	@Override
	protected void readParams() throws MissingKeyException
	{
		setId(readString("rsv-id"));
		setName(readString("rsv-name"));
		setOption(readString("rsv-option"));
		enabled = readBoolean("rsv-enable");
		limit = readLong("rsv-limit");
	}
}
