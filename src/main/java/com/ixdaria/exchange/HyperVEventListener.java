/*
 * Session listener that, on start, stop and failure alike, sets its HyperVManager2 owner's dirty
 * flag and then wakes the owner's sleeper.
 */
package com.ixdaria.exchange;

class HyperVEventListener extends EventAdapter
{
	final HyperVManager2 owner;
	
	HyperVEventListener(HyperVManager2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onStart(SessionEvent event)
	{
		owner.dirty = true;
		owner.sleeper.wake();
	}

	@Override
	public void onStop(SessionEvent event)
	{
		owner.dirty = true;
		owner.sleeper.wake();
	}

	@Override
	public void onFail(SessionEvent event)
	{
		owner.dirty = true;
		owner.sleeper.wake();
	}
	
}
