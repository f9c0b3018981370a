package com.ixdaria.config;

/**
 * A record holds no sub-record of the type asked for.
 */
public class PolicyNotFoundException extends Exception
{
	public PolicyNotFoundException(String uid)
	{
		super("No record of type " + uid);
	}
}
