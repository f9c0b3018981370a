package com.ixdaria.exchange;

/**
* Exception for when the Exchange Mailbox Role is not installed
*/

public class ExchangeMailboxRoleException extends ExchangeException2
{
   /**
    * Constructs a new {@link ExchangeMailboxRoleException} exception with the
    * default detail message.
    */
   public ExchangeMailboxRoleException()
   {
      // Default text shown when the Mailbox Role check fails and no detail is given.
      this("Exchange Mailbox Role is not installed on this computer. For backup of Exchange server, OfficeSafe must be installed locally on the Exchange server with Mailbox Role.");
   }
   /**
    * Constructs a new {@link ExchangeMailboxRoleException} exception with the
    * specified detail message.
    * @param   message   the detail message
    */
   public ExchangeMailboxRoleException(String message)
   {
      super(message);
   }
   
   /**
    * Constructs a new {@link ExchangeMailboxRoleException} exception with the
    * specified detail message and cause. The message of <code>cause</code> is
    * appended to the detail message.
    * @param  message   the detail message
    * @param  cause     the cause
    */
   public ExchangeMailboxRoleException(String message, Throwable cause)
   {
      // ExchangeException2 appends the cause's message after a space. A null cause throws
      // NullPointerException.
      super(message, cause);
   }
}
