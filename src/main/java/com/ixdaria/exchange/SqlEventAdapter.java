/*
 * SQL event handler that keeps a reference to its locator and overrides no handlers.
 */
package com.ixdaria.exchange;

class SqlEventAdapter extends SqlEventBase
{
	final SqlServerLocator owner;

	SqlEventAdapter(SqlServerLocator argOwner)
	{
		owner = argOwner;
	} // SqlEventAdapter
} // SqlEventAdapter
