package com.ixdaria.exchange;

/**
 * Empty interface; implementing it adds a type but no methods.
 */
public interface Marker2 {
}
