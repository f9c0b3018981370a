package com.ixdaria.exchange;

/**
 * Defaults object held by ExchangeException2; it declares no members.
 */
class ExchangeDefaults
{
}
