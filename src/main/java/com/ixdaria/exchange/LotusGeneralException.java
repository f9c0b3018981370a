package com.ixdaria.exchange;

/**
 * Thrown when the Domino installation cannot be detected
 */
public class LotusGeneralException extends LotusException
{
	/**
	 * The default message comes from GENERAL_ERROR in the shared messages.
	 */
	public LotusGeneralException()
	{
		this(LotusException.messages.getMessage(LotusMessages.GENERAL_ERROR));
	}
	
	public LotusGeneralException(String message)
	{
		super(message);
	}
	
	public LotusGeneralException(String message, Throwable cause)
	{
		super(message, cause);
	}	
}
