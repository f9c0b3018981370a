package com.ixdaria.config;

/**
 * A required key that a configuration record lacks.
 */
public class MissingKeyException extends Exception
{
	public MissingKeyException(String key)
	{
		super("Missing key " + key);
	}
}
