package com.ixdaria.exchange;

/**
 * Sets up what a restore job shares with the tree download before the job starts: no stop is
 * pending (RestoreStatus).
 */
public class RestoreEnvironment
{
	public static void initialize()
	{
		RestoreStatus.setInterrupted(false);
	}
}
