package com.ixdaria.exchange;

/**
 * An error that ends the whole restore job instead of skipping one entry.
 */
public class FatalRestoreException extends Exception
{
	public FatalRestoreException(String message)
	{
		super(message);
	}
}
