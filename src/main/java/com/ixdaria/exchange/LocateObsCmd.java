/*
 * Sends a locate request for a login and copies the returned protocol, host and port into the
 * session's server address. setServerInfo2 opens the request stream, parses it with
 * RdrObc.getNewInstance and passes the result to applyServerInfo. applyServerInfo resets the
 * shared connection and creates an empty endpoint on the session when it has none. A host lookup
 * failure becomes an IOException and an unknown user becomes NoSuchLoginException. Any other
 * failure is swallowed and its stack trace is printed only when the debug system property is
 * "true".
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.DebugLog;
import com.ixdaria.obc.core.ObcSession;
import com.ixdaria.obx.cxp.RdrObc;

import java.io.IOException;
import java.io.InputStream;

public class LocateObsCmd
{

	public static final boolean debugLogging = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.core.action.LocateOBSCmd.debug"));

	private static void applyServerInfo(ObcSession pjinfo, RdrObc x)
	{
		// Runs before the null checks, so the connection is reset even when nothing is applied.
		BaseRequest.resetConnection();
		if (pjinfo != null && x != null)
		{
			ServerEndpoint addr = pjinfo.getServerAddress();
			if (addr == null)
			{
				addr = new ServerEndpoint("", "", "");
				pjinfo.setServerAddress(addr);
			}

			if (debugLogging)
			{
				DebugLog.printDebug("[LocateOBSCmd][setServerInfo(ProjectInfo, RdrObc)] Set ServerInfo(RdrObc) to ProjectInfo.");
				DebugLog.printDebug("[LocateOBSCmd][setServerInfo(ProjectInfo, RdrObc)] Protocol=" + x.getProtocol() + " Host=" + x.getHost() + " Port=" + x.getPort());
			}

			addr.setProtocol(x.getProtocol());
			addr.setHost(x.getHost());
			// The endpoint keeps the port as text, so the numeric port is converted here.
			addr.setPort(Long.toString(x.getPort()));
		}
		else
		{
			if (debugLogging)
				DebugLog.printDebug("[LocateOBSCmd][setServerInfo(ProjectInfo, RdrObc)] pjinfo == null || rdrObc == null");
		}
	}

	public static void setServerInfo2(ObcSession pjinfo, String sLogin) throws NoSuchLoginException, IOException
	{
		if (sLogin == null)
		{
			if (debugLogging)
				DebugLog.printDebug("[LocateOBSCmd][setServerInfo(ProjectInfo, String)] sLogin == null");

			// A null login leaves the session and the connection untouched.
			return;
		}

		ObsrLocateRequest request = new ObsrLocateRequest(pjinfo, sLogin);
		InputStream in = null;
		RdrObc x;
		try
		{
			ServerEndpoint addr = pjinfo.getServerAddress();
			// The type letter is only used in the debug line below.
			String type = pjinfo.isObm() ? "O" : "A";

			if (debugLogging)
				DebugLog.printDebug("[LocateOBSCmd][setServerInfo(ProjectInfo, String)] RdrObc.getNewInstance Login Name=" + sLogin + " Protocol=" + addr.getProtocol() + " Host=" + addr.getHost() + " Port=" + addr.getPort() + " Type=" + type);

			in = request.openStream();

			x = RdrObc.getNewInstance(in);
			applyServerInfo(pjinfo, x);

		}
		catch (RdrObc.FailedToGetHostException ex)
		{
			throw new IOException(ex.getMessage());
		}
		catch (RdrObc.NoSuchUserException ex)
		{
			throw new NoSuchLoginException();
		}
		catch (Throwable ex)
		{
			// Swallowed failures leave no trace unless debug logging is on; the caller gets a
			// normal return.
			if (debugLogging)
				ex.printStackTrace();
		}
		finally
		{
			// Close failures are ignored so they cannot hide the outcome of the lookup.
			try
			{
				if (in != null)
					in.close();
			}
			catch (Throwable t)
			{
			}

		}

	}

}
