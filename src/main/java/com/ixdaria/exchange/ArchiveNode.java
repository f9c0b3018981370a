/*
 * Node type whose identifying name is this class's own fully qualified name.
 */
package com.ixdaria.exchange;

public class ArchiveNode extends NamedNodeType {
	public static final String className = ArchiveNode.class.getName();

	public ArchiveNode() {
		super(className);
	}
}
