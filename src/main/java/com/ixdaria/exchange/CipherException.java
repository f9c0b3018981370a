package com.ixdaria.exchange;

/**
 * The restored data cannot be decrypted.
 */
public class CipherException extends Exception
{
	public CipherException(String message)
	{
		super(message);
	}
}
