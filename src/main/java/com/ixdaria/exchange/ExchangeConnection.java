package com.ixdaria.exchange;

/**
 * What the Exchange backup library reports to while it lists and restores databases.
 */
public interface ExchangeConnection
{
}
