package com.ixdaria.exchange;

/**
 * Placeholder folder for a configured path that the server listing did not return.
 */
public class VirtualFolderNode extends NodeInfo {

	public VirtualFolderNode (String name, String title, String type, boolean enabled, String value) {
		super (name, title, type, enabled, value);
	}

} // class VirtualFolderNode
