package com.ixdaria.exchange;

/**
 * ExchangeBackupManager's version and database checks under the name PostRestoreTask calls them by.
 */
public class ExchangeUtil extends ExchangeBackupManager
{
    private ExchangeUtil() throws ExchangeNotFoundException
    {
        super(null, null);
    }
}
