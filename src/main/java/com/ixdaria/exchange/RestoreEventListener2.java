package com.ixdaria.exchange;

/**
 * Marks the owning restore task dirty on every session start, end or error.
 */
class RestoreEventListener2 extends EventAdapter
{
	final HyperVRestoreTask owner;
	
	RestoreEventListener2(HyperVRestoreTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onSessionStart(SessionEvent event)
	{
        this.owner.setDirty(true);
	}

	@Override
	public void onSessionEnd(SessionEvent event)
	{
        this.owner.setDirty(true);
	}

	@Override
	public void onSessionError(SessionEvent event)
	{
        this.owner.setDirty(true);
	}
	
}
