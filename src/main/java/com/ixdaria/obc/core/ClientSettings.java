package com.ixdaria.obc.core;

/**
 * Client specific settings of a session.
 */
public class ClientSettings
{
	/**
	 * Switched off with the system property "com.ixdaria.obc.settings.disabled=true"
	 */
	private boolean enabled = !"true".equalsIgnoreCase( System.getProperty( "com.ixdaria.obc.settings.disabled" ) );

	public boolean isEnabled()
	{
		return enabled;
	}
}
