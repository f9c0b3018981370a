/*
 * Node type identified by its own fully qualified class name.
 */
package com.ixdaria.exchange;

public class ReportNode extends NamedNodeType {
	public static final String className = ReportNode.class.getName();

	public ReportNode() {
		super(className);
	}
}
