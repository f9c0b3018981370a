package com.ixdaria.exchange;

/**
 * Source of a status text shown when a restore starts.
 */
public interface StatusHandler
{
	public String getStatus();
}
