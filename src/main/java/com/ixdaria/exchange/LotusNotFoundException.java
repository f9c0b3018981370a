package com.ixdaria.exchange;

/**
 * Thrown when the given notes.ini file is not available
 */
public class LotusNotFoundException extends LotusException
{
	/**
	 * The message is formatted from NOT_FOUND with the given file path.
	 */
	public LotusNotFoundException(String file)
	{
		super(LotusException.messages.formatMessage(LotusMessages.NOT_FOUND, file));
	}
}
