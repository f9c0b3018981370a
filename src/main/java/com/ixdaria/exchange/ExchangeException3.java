/*
 * Exchange exception with a default message and a form that folds a cause's message into its own.
 */
package com.ixdaria.exchange;

public class ExchangeException3 extends ExchangeException
{

    public ExchangeException3()
    {
        super("Unspecified Exchange exception");
    }

    public ExchangeException3(String s)
    {
        super(s);
    }

    /**
     * The cause is used only for its message and is not attached; a null cause throws
     * NullPointerException.
     */
    public ExchangeException3(String s, Throwable cause)
    {
        super((new StringBuilder()).append(s).append(" ").append(cause.getMessage()).toString());
    }
}
