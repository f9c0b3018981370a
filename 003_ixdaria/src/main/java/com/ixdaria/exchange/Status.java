package com.ixdaria.exchange;

/**
 * The restore wizard as the source panels see it: where the selected items are to be restored.
 */
public interface Status
{
    public abstract boolean isAlternateDestination();
    public abstract boolean isOriginalDestination();
}
