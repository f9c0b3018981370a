/*
 * Node type named by this class's fully qualified name at construction.
 */
package com.ixdaria.exchange;

public class RestoreNode2 extends NamedNodeType {
	public static final String className = RestoreNode2.class.getName();

	public RestoreNode2() {
		super(className);
	}
}
