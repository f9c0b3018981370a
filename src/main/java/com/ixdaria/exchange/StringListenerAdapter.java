package com.ixdaria.exchange;

/**
 *
 * StringListenerAdapter implements the StringListener interface with an
 * empty method so that derived classes only override what they need.
 *
 */
public abstract class StringListenerAdapter implements StringListener
{
    public StringListenerAdapter()
    {
    }

    /**
     * Does nothing, so subclasses override only what they need.
     */
    @Override
	public void onMessage(String pMessage)
    {

    }
}
