package com.ixdaria.exchange;

/**
 * Base of the Exchange event handlers; it declares no members.
 */
public abstract class ExchangeEventAdapter
{
}
