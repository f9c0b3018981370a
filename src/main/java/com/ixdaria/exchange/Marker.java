/*
 * Empty interface with no methods, usable only as a type.
 */
package com.ixdaria.exchange;

public interface Marker
{}
