/*
 * Empty abstract base type that restore takes as its options parameter.
 */
package com.ixdaria.exchange;

public abstract class ExchangeRestoreOption {

}
