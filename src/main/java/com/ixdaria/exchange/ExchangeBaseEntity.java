/*
 * Abstract base type with no members or behaviour of its own.
 */
package com.ixdaria.exchange;

public abstract class ExchangeBaseEntity {
}
