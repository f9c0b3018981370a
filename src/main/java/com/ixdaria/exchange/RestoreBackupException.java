package com.ixdaria.exchange;

/**
 * A restore job cannot go on with the backup set's data.
 */
public class RestoreBackupException extends Exception
{
	public RestoreBackupException(String message)
	{
		super(message);
	}
}
