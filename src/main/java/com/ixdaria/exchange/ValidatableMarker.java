package com.ixdaria.exchange;

// Marker interface.
public interface ValidatableMarker
{

}
