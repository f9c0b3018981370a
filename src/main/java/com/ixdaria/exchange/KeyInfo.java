/*
 * Holds a key name, value, secret and encrypted flag, each set only by the constructor.
 */
package com.ixdaria.exchange;

public class KeyInfo
{
	private String name;
	private String value;
	private boolean encrypted = false;
	private String secret = null;

	public KeyInfo(String name, String value, String secret, boolean encrypted)
	{
		this.name = name;
		this.value = value;
		this.secret = secret;
		this.encrypted = encrypted;
	}
}
