package com.ixdaria.exchange;

/**
 * Database state changes reported by the Exchange library during a restore.
 */
public interface ExchangeDatabaseListener
{
    public void onDismountSuccessful(BackupSetEvent event);

    public void onMountSuccess(BackupSetEvent event);

    public void onDatabaseSuspended(BackupSetEvent event);

    public void onDatabaseResumed(BackupSetEvent event);
}
