/*
 * Base checked exception for Lotus errors. The two-argument form appends the cause's message to
 * its own text but does not keep the cause object.
 */
package com.ixdaria.exchange;

/**
 * Base exception for Lotus backup errors
 */
public class LotusException extends Exception
{
	final static LotusMessages messages = new LotusMessages();
	
	public LotusException()
	{
		super("Unspecified Lotus exception");
	}

	public LotusException(String message)
	{
		super(message);
	}

	public LotusException(String message, Throwable cause)
	{
		super(message + " " + cause.getMessage());
	}
}
