/*
 * Database event adapter that keeps a reference to its manager and overrides no handlers.
 */
package com.ixdaria.exchange;

class MountEventAdapter extends ExchangeDatabaseAdapter
{
	final ExchangeDatabaseManager owner;

	MountEventAdapter(ExchangeDatabaseManager argOwner)
	{
		owner = argOwner;
	} // MountEventAdapter
} // MountEventAdapter
