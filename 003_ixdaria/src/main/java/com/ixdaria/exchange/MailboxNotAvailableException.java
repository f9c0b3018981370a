package com.ixdaria.exchange;

/**
 * Exception for when the target mailbox of a mail restore is not available; the restore skips
 * the item and reports the message.
 */

public class MailboxNotAvailableException extends ExchangeException2
{
    /**
     * @param sMessage message
     */
    public MailboxNotAvailableException(String sMessage)
    {
        super(sMessage);
    }
}
