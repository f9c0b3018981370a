package com.ixdaria.exchange;

/**
 * A custom exception to indicate a parsing error.
 */
public class RestoreListException extends Exception
{
	/**
	 * Creates a custom exception with a default message of
	 * "Unspecified [RestoreListCmd.Expt]".
	 */
	public RestoreListException()
	{
		// Used when no message is given, so the text still names the class that raised it.
		super( "Unspecified [RestoreListCmd.Expt]" );
	}

	/**
	 * Creates a custom exception.
	 *
	 * @param message A string message to append to the exception text.
	 */
	public RestoreListException( String message )
	{
		super( message );
	}
}
