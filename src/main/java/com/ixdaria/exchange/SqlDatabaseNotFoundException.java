package com.ixdaria.exchange;

/**
 * The SQL Server instance has no database of that name.
 */
public class SqlDatabaseNotFoundException extends SqlQueryException
{
    public SqlDatabaseNotFoundException(String message)
    {
        super(message);
    }
}
