package com.ixdaria.obc.core;

import com.ixdaria.exchange.FreeEditionMessages;

/**
 * Locale-specific messages, looked up under the resource name given to the constructor.
 */
public class ObcRes extends FreeEditionMessages 
{
	/**
	 * Name the session was started with, used to find the user's data
	 */
	private static String userName = "";

	public static void setUserName( String name )
	{
		userName = name == null ? "" : name;
	}

	public static String getUserName()
	{
		return userName;
	}

	/**
	 * Constructor
	 * @param localeName the resource name
	 */
	public ObcRes( String localeName ) 
	{
		super( localeName );
	}
}
