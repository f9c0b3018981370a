/*
 * IOException for local write and close failures, which restoreWithRetry rethrows without
 * retrying.
 */
package com.ixdaria.exchange;

import java.io.IOException;

public class RestoreIOException extends IOException
{
	public RestoreIOException(String message)
	{
		super(message);
	}
}
