/*
 * Node type identified by this class's fully qualified name.
 */
package com.ixdaria.exchange;

public class LogNode extends NamedNodeType {
	public static final String className = LogNode.class.getName();

	public LogNode() {
		super(className);
	}
}
