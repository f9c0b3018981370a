package com.ixdaria.exchange;

/**
 * SQL Server is not installed on this computer.
 */
public class NotInstalledException extends SqlException
{
    public NotInstalledException()
    {
        super("Microsoft SQL Server is not installed");
    }
}
