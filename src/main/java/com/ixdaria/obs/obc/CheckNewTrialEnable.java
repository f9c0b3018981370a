/*
 * Answers a client query about whether new trial users are enabled: it sends OK when the system
 * setting allows them and a false reply otherwise, and logs any failure and answers it with an
 * error reply.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.DebugFlags;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

/**
 * This servlet checks if the option to enable new trial user is enabled or disabled
 */
public class CheckNewTrialEnable extends ObcRequest
{
	@SneakyThrows
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	{
		response.setContentType("text/html");

		InputStream dis = new BufferedInputStream(request.getInputStream());

		if (DebugFlags.userLockDebug)
		{
			AppContext.getLogger().logInfo(("[Debug:UserLock] CheckNewTrialEnableRqt. Thread=" + Thread.currentThread().getName()), "", "");
		}

		try
		{
			(new RequestBlock()).readParam(dis);

			// The parsed parameters are unused, but a failure while parsing the body still ends in
			// the error reply.
			if (isTrialEnabled())
			{
				sendOkReply(response);
			}
			else
			{
				sendFalseReply(response);
			}
		}
		catch (Exception e)
		{
			AppContext.getLogger().logError("[CheckNewTrialEnable]", e, "", "");

			// ERROR reply
			dis.close();
			sendErrorReply(response, e);
		}
		finally
		{
			dis.close();
		}
	}

	private boolean isTrialEnabled()
	{
		// check if trial user is enabled
		return AppContext.getSystemSettings().isNewTrialEnabled();
	}
}
