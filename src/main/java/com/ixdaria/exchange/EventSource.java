package com.ixdaria.exchange;

/**
 * Marker for objects that act as the source of events.
 */
public interface EventSource {
}
