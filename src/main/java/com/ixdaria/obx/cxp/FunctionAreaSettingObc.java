/*
 * Parses the server's function area reply into a map from each area's ID to its FunctionAreaObc,
 * which callers then look up one area at a time. The VISIBLE and ENABLED attributes are kept as
 * read, so an absent one stays unset.
 */
package com.ixdaria.obx.cxp;

import com.ixdaria.exchange.XmlNode;
import com.ixdaria.exchange.XmlParseException;
import com.ixdaria.exchange.XmlParser;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * The function area settings GetFunctionArea returns:
 * &lt;FunctionArea&gt;&lt;F ID="OBM-RD-10003" VISIBLE="Y|N" ENABLED="Y|N"/&gt;...&lt;/FunctionArea&gt;.
 */
public class FunctionAreaSettingObc
{
	/**
	 * Keyed by the ID attribute; filled only by parse.
	 */
	private HashMap areas = new HashMap();

	public static FunctionAreaSettingObc parse( InputStream in ) throws XmlParseException
	{
		FunctionAreaSettingObc settings = new FunctionAreaSettingObc();
		XmlNode root = XmlParser.child( XmlParser.parse( in ) );
		XmlParser.checkName( root, "FunctionArea" );
		for( Enumeration e = root.children(); e.hasMoreElements(); )
		{
			XmlNode node = ( XmlNode )e.nextElement();
			String id = node.getAttribute( "ID" );
			// A child without an ID is skipped, and a repeated ID keeps only the last such child,
			// since put replaces the earlier entry.
			if( id != null )
				settings.areas.put( id, new FunctionAreaObc( id, node.getAttribute( "VISIBLE" ), node.getAttribute( "ENABLED" ) ) );
		}
		return settings;
	}

	/**
	 * The settings of the area, or null when the server sets none.
	 */
	public FunctionAreaObc getFunctionArea( String id )
	{
		return ( FunctionAreaObc )areas.get( id );
	}
}
