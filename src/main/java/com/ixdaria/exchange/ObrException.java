/*
 * Checked exception with a no-argument constructor and a message constructor.
 */
package com.ixdaria.exchange;

public class ObrException extends Exception
{
	public ObrException()
	{
		super();
	}
	
	public ObrException(String message)
	{
		super(message);
	}
}
