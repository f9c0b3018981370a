package com.ixdaria.obc.core;

import com.ixdaria.exchange.FreeEditionMessages;

/**
 * Locale-specific messages, looked up under the resource name given to the constructor.
 */
public class ObcRes extends FreeEditionMessages 
{
	/**
	 * The third value the session was started with (ObcSession's username): the applet passes its
	 * LANGUAGE parameter there, so UiResources.getLocale reads the applet's language from it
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
