/*
 * Declares an empty interface with no methods, which types can implement as a marker.
 */
package com.ixdaria.exchange;

public interface RestoreMarker
{
}
