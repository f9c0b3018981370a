package com.ixdaria.exchange;

/**
 * The idle guard of a player that pauses itself: there is nothing to hold or give back.
 */
public class DefaultIdleGuard implements IdleGuard {
	public void resume() {
	}

	public void release() {
	}
}
