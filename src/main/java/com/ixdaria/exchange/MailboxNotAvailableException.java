package com.ixdaria.exchange;

/**
 * The mailbox an entry belongs to cannot be reached: the entry and those below it are skipped.
 */
public class MailboxNotAvailableException extends Exception
{
	public MailboxNotAvailableException(String message)
	{
		super(message);
	}
}
