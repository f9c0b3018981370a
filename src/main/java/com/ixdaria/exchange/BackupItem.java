package com.ixdaria.exchange;

/**
 * A unit of work in a restore or backup task queue. Queued items are compared with each other
 * (matches) so that a task waits for the ones it depends on.
 */
public interface BackupItem extends Runnable
{
}
