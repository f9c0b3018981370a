package com.ixdaria.exchange;

/**
 * The database an entry belongs to is not available: the entry and those below it are skipped.
 */
public class DatabaseUnavailableException extends Exception
{
	public DatabaseUnavailableException(String message)
	{
		super(message);
	}
}
