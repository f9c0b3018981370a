package com.ixdaria.exchange;

/**
 * A query to SQL Server failed.
 */
public class SqlQueryException extends SqlException
{
    public SqlQueryException(String message)
    {
        super(message);
    }
}
