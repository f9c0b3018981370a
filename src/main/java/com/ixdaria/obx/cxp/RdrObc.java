/*
 * Reads the redirector's single reply element and either returns the server location it names or
 * throws a checked exception matching the error type. getNewInstance is the only way to build an
 * instance, and the fields are set once in the private constructor.
 */
package com.ixdaria.obx.cxp;

import com.ixdaria.exchange.XmlNode;
import com.ixdaria.exchange.XmlParseException;
import com.ixdaria.exchange.XmlParser;

import java.io.InputStream;

/**
 * The redirector's answer to a locate request: where the user's backup server is
 * (&lt;RDR PROTOCOL="http" HOST="..." PORT="80" USER_NAME="..."/&gt;), or an error
 * (&lt;ERROR TYPE="NO_SUCH_USER|FAILED_TO_GET_HOST"&gt;message&lt;/ERROR&gt;).
 */
public class RdrObc
{
	private String protocol;
	private String host;
	private long port;
	private String userName;

	/**
	 * The redirector does not know the user.
	 */
	public static class NoSuchUserException extends Exception
	{
		public NoSuchUserException( String message )
		{
			super( message );
		}
	}

	/**
	 * The redirector could not tell the user's server.
	 */
	public static class FailedToGetHostException extends Exception
	{
		public FailedToGetHostException( String message )
		{
			super( message );
		}
	}

	private RdrObc( String protocol, String host, long port, String userName )
	{
		this.protocol = protocol;
		this.host = host;
		this.port = port;
		this.userName = userName;
	}

	public static RdrObc getNewInstance( InputStream in ) throws NoSuchUserException, FailedToGetHostException, XmlParseException
	{
		XmlNode node = XmlParser.child( XmlParser.parse( in ) );
		// ERROR is tested before the RDR name check, so an error reply becomes an exception whose
		// message is the element's text.
		if( "ERROR".equals( node.getTagName() ) )
		{
			if( "NO_SUCH_USER".equals( node.getAttribute( "TYPE" ) ) )
				throw new NoSuchUserException( node.getText() );
			// Any TYPE other than NO_SUCH_USER, including none, is reported as
			// FailedToGetHostException.
			throw new FailedToGetHostException( node.getText() );
		}
		XmlParser.checkName( node, "RDR" );
		long port;
		try
		{
			port = Long.parseLong( node.getAttribute( "PORT" ) );
		}
		catch( Exception e )
		{
			// A missing or non-numeric PORT falls back to the protocol's default: "https" gives
			// 443, anything else gives 80, while "8080" would have been kept as 8080.
			port = "https".equals( node.getAttribute( "PROTOCOL" ) ) ? 443 : 80;
		}
		return new RdrObc( node.getAttribute( "PROTOCOL" ), node.getAttribute( "HOST" ), port, node.getAttribute( "USER_NAME" ) );
	}

	public String getProtocol()
	{
		return protocol;
	}

	public String getHost()
	{
		return host;
	}

	public long getPort()
	{
		return port;
	}

	public String getUserName()
	{
		return userName;
	}
}
