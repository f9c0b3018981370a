package com.ixdaria.exchange;

/**
 * Thrown when the JVM cannot be used with the installed Lotus product
 */
public class LotusUnsupportedException extends LotusException
{
	/**
	 * The message is passed through unchanged.
	 */
	public LotusUnsupportedException(String message) {
		super(message);
	}
}
