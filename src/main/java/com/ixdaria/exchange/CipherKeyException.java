package com.ixdaria.exchange;

/**
 * The restored data cannot be decrypted with the key given.
 */
public class CipherKeyException extends Exception
{
	public CipherKeyException(String message)
	{
		super(message);
	}
}
