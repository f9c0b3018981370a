/*
 * Node type whose name is this class's fully qualified name.
 */
package com.ixdaria.exchange;

public class ScheduleNode extends NamedNodeType {
	public static final String className = ScheduleNode.class.getName();

	public ScheduleNode() {
		super(className);
	}
}
