package com.ixdaria.exchange;

public class ServerInfo extends NamedItem {
	private String detail;
		
	public ServerInfo(String name, String detail) {
		super(name);
		this.detail = detail;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Only the name is returned, so list displays never show the detail.
	 */
	public String toString() {
		return this.name;
	}
}
