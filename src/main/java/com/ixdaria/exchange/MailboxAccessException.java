package com.ixdaria.exchange;

/**
 * The mailbox cannot be opened.
 */
public class MailboxAccessException extends ExchangeException2
{
}
