package com.ixdaria.obc.core;

import com.ixdaria.exchange.FreeEditionMessages;

/**
 * Locale-specific messages, looked up under the resource name given to the constructor.
 */
public class ObcRes extends FreeEditionMessages 
{
	/**
	 * Constructor
	 * @param localeName the resource name
	 */
	public ObcRes( String localeName ) 
	{
		super( localeName );
	}
}
