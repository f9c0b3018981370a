package com.ixdaria.exchange;

/**
 * Sets up what a restore job needs before it starts: the client's temp folder.
 */
public class RestoreEnvironment
{
	public static void initialize()
	{
		new java.io.File(System.getProperty("java.io.tmpdir")).mkdirs();
	}
}
