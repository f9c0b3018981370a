package com.ixdaria.exchange;

/**
 * Decides whether a queued item is skipped.
 */
public interface ItemSkipFilter
{
    public boolean shouldSkip(BackupItem item);
}
