/*
 * Cancels the session's running retention restore job: a session without system logon is sent to
 * logon, otherwise any job stored in the session is told to terminate and waited for before
 * forwarding to success.
 */
package com.ixdaria.ars.www.system.recv;

import com.ixdaria.ars.SystemAction;
import com.ixdaria.ars.www.StrutsAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Stops the retention restore running for this session; the restored part is removed.
 */
public class SuspendRecvRetentionRestore extends StrutsAction implements SystemAction
{
	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest req, HttpServletResponse res )
	{
		HttpSession session = req.getSession();

		// Without the system session key the request goes to system-logon and no job is touched.
		if( session.getAttribute( "SYSTEM_SESSION_KEY" ) == null )
			return getForward( mapping, "system-logon", req, res );

		RecvRetentionRestore job = ( RecvRetentionRestore )session.getAttribute( ShowRecvRetention.JOB_SESSION_KEY );
		if( job != null )
		{
			job.terminate();
			try
			{
				// join blocks this request until the job ends; if interrupted, the wait is dropped
				// and success is still returned.
				job.join();
			}
			catch( InterruptedException e )
			{
			}
		}
		return getForward( mapping, "success", req, res );
	}
}
