/*
 * Node type named by this class's fully qualified name, passed to the parent constructor.
 */
package com.ixdaria.exchange;

public class ConfigurationNode extends NamedNodeType {
	public static final String className = ConfigurationNode.class.getName();

	public ConfigurationNode() {
		super(className);
	}
}
