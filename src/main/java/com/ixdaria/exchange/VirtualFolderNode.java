/*
 * Marks folders built from saved backup paths, which MailTreeNode.loadFiles never lists from the
 * manager.
 */
package com.ixdaria.exchange;

public class VirtualFolderNode extends NodeInfo {

	public VirtualFolderNode (String name, String value, String type, boolean enabled, String title) {
		super (name, value, type, enabled, title);
	}

} // class VirtualFolderNode
