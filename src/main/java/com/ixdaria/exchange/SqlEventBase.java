package com.ixdaria.exchange;

/**
 * Base of the SQL Server event handlers; it adds no handlers of its own.
 */
public class SqlEventBase implements SqlEventListener
{
}
