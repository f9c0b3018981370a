/*
 * Gives empty bodies for the four database callbacks, so a listener subclass overrides only the
 * events it handles.
 */
package com.ixdaria.exchange;

/**
 * Empty versions of every ExchangeDatabaseListener callback.
 */
public abstract class ExchangeDatabaseAdapter implements ExchangeDatabaseListener
{
    public void onDismountSuccessful(BackupSetEvent event)
    {
    }

    public void onMountSuccess(BackupSetEvent event)
    {
    }

    public void onDatabaseSuspended(BackupSetEvent event)
    {
    }

    public void onDatabaseResumed(BackupSetEvent event)
    {
    }
}
