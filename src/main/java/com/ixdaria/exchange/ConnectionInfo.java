/*
 * Holds the settings for a database connection and trims every string at construction. Each string
 * argument must be non-null, since trim is called on it.
 */
package com.ixdaria.exchange;

public class ConnectionInfo {
	private String server;
	private String user;
	private String password;
	private String database;
	private boolean windowsAuth;

	/**
	 * Constructor
	 * @param server
	 * @param user
	 * @param password
	 * @param database
	 */
	public ConnectionInfo(String server, String user, String password, String database, boolean windowsAuth) {
		this.server = server.trim();
		this.user = user.trim();
		this.password = password.trim();
		this.database = database.trim();
		this.windowsAuth = windowsAuth;
	}

	public String getServer() {
		return this.server;
	}

	

}
