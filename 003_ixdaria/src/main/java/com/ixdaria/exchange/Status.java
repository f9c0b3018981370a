package com.ixdaria.exchange;

/**
 * Implementations report whether a task is running and whether it has finished.
 */
public interface Status
{
    public abstract boolean isRunning();
    public abstract boolean isDone();
}
