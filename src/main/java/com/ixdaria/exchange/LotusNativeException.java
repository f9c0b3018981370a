package com.ixdaria.exchange;

/**
 * Thrown when the Notes installation cannot be detected
 */
public class LotusNativeException extends LotusException
{
	/**
	 * The default message comes from NATIVE_ERROR in the shared messages.
	 */
	public LotusNativeException()
	{
		this(LotusException.messages.getMessage(LotusMessages.NATIVE_ERROR));
	}
	public LotusNativeException(String message)
	{
		super(message);
	}
	public LotusNativeException(String message, Throwable cause)
	{
		super(message, cause);
	}	
}
