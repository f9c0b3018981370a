/*
 * A named item for a database instance. toString returns the name, so wherever the object is
 * rendered as text it shows that name. SqlServerManager rewrites the name through setName.
 */
package com.ixdaria.exchange;

public class SqlInstance extends NamedItem {
	public SqlInstance(String name) {
		super(name);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		return this.name;
	}
}
