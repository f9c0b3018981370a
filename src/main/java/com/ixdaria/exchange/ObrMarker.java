/*
 * Empty marker interface with no members.
 */
package com.ixdaria.exchange;

public interface ObrMarker
{
}
