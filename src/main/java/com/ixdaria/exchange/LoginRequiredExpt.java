package com.ixdaria.exchange;

/**
 * The server requires a log-on the session does not have.
 */
public class LoginRequiredExpt extends Exception
{
    public LoginRequiredExpt()
    {
        super();
    }

    public LoginRequiredExpt(String message)
    {
        super(message);
    }
}
