package com.ixdaria.exchange;

/**
 * Holds its session; all listener behavior comes from ProgressListenerBase.
 */
class RestoreSessionListener extends ProgressListenerBase
{
	final RestoreSession session;

	RestoreSessionListener(RestoreSession session)
	{
		this.session = session;
	}
}
