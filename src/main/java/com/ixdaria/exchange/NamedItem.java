/*
 * Base type that holds a mutable name for subclasses to show and change.
 */
package com.ixdaria.exchange;

public class NamedItem {
	protected String name;
	
	public NamedItem(String name) {
		this.name = name;
	}
}
