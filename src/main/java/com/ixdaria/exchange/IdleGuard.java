package com.ixdaria.exchange;

/**
 * Held while a native component is idle (its content paused): release ends the idle period,
 * resume starts the next one.
 */
public interface IdleGuard {
	public void resume();

	public void release();
}
