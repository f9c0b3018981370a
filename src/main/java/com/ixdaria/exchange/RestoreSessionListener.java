package com.ixdaria.exchange;

/**
 * Holds its session; all listener behavior comes from ProgressListener.
 */
class RestoreSessionListener extends ProgressListener
{
	final RestoreSession session;

	RestoreSessionListener(RestoreSession session)
	{
		this.session = session;
	}
}
