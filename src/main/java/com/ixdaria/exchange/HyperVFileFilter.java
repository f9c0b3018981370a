/*
 * Item filter holding a reference to its owning HyperVManager2.
 */
package com.ixdaria.exchange;

class HyperVFileFilter extends HyperVItemFilter
{
	final HyperVManager2 owner;
	
	HyperVFileFilter(HyperVManager2 owner) {
		super();
		this.owner = owner;
	}
}
