/*
 * Exchange event adapter that keeps a reference to its manager and overrides no handlers.
 */
package com.ixdaria.exchange;

class DatabaseEventAdapter extends ExchangeEventAdapter
{
	final ExchangeDatabaseManager owner;

	DatabaseEventAdapter(ExchangeDatabaseManager argOwner)
	{
		owner = argOwner;
	} // DatabaseEventAdapter
} // DatabaseEventAdapter
