/*
 * Callback that receives an item's path and the size parsed from its remote listing.
 */
package com.ixdaria.exchange;

interface ItemSizeListener
{
	public void onItemSize(String item, long size);
}
