/*
 * Restore option object that ExchangeDatabaseManager passes to each restore; it holds a reference
 * to that manager.
 */
package com.ixdaria.exchange;

class ExchangeCallbackAdapter extends ExchangeRestoreOption
{
	final ExchangeDatabaseManager owner;

	ExchangeCallbackAdapter(ExchangeDatabaseManager argOwner)
	{
		owner = argOwner;
	} // ExchangeCallbackAdapter
} // ExchangeCallbackAdapter
