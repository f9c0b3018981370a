package com.ixdaria.exchange;

/**
 * The restore wizard as the source panels see it: where the selected items are to be restored.
 * VmNode asks it as isRunning (to an alternate location) and isDone (to the original location).
 */
public interface Status
{
    public abstract boolean isRunning();
    public abstract boolean isDone();
    public abstract boolean isAlternateDestination();
    public abstract boolean isOriginalDestination();
}
