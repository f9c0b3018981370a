package com.ixdaria.exchange;

import java.util.EventListener;

/**
 * Told by the SQL Server library about the instances and databases it finds.
 */
public interface SqlEventListener extends EventListener
{
}
