package com.ixdaria.exchange;

/**
* General Exception throws by Exchange Mailbox and Public Folder 
*/

public class ExchangeException2 extends ExchangeException
{   
   
   /**
    *  internal defaults object
    */
   private final static ExchangeDefaults defaults = new ExchangeDefaults();

   /**
    * Constructs a new {@link ExchangeException2} exception with a default
    * detail message.
    */
   public ExchangeException2()
   {
      // Default message used when no detail is given.
      super("Unspecified Exchange Message exception");
   }
   /**
    * Constructs a new {@link ExchangeException2} exception with the specified detail
    * message.
    * @param   message   the detail message
    */
   public ExchangeException2(String message)
   {
      super(message);
   }
   
   /**
    * Constructs a new {@link ExchangeException2} exception with the specified detail
    * message and cause. The message of <code>cause</code> is appended to the
    * detail message.
    * @param  message   the detail message
    * @param  cause     the cause
    */
   public ExchangeException2(String message, Throwable cause)       
   {
       // Appends the cause's message after a space. The cause is not stored, and a null cause
       // throws NullPointerException.
       super(message + " " + cause.getMessage());
   }
   
}
