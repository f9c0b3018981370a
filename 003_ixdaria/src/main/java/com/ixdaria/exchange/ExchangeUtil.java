package com.ixdaria.exchange;

/**
 * The Exchange version and node checks (ExchangeBackupManager's) under the name the restore's
 * post-restore task calls them by.
 */
public class ExchangeUtil extends ExchangeBackupManager
{
    private ExchangeUtil() throws ExchangeNotFoundException
    {
        super(null, "");
    }
}
