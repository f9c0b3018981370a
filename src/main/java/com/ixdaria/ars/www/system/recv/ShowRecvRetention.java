/*
 * Starts and tracks a retention restore for the receiver in the session. A request carrying
 * restorePath starts a new RecvRetentionRestore only when the session holds no job or the stored
 * job has finished. The job is kept under JOB_SESSION_KEY so that later requests without
 * restorePath can poll it. Each request then copies the job's progress into the form, and a
 * finished job is removed from the session once its final status has been reported.
 */
package com.ixdaria.ars.www.system.recv;

import com.ixdaria.afc.net.rps.Receiver;
import com.ixdaria.ars.ReceiverManager;
import com.ixdaria.ars.SystemAction;
import com.ixdaria.ars.www.StrutsAction;
import com.ixdaria.config.LocaleHelper;

import java.io.File;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Starts a retention restore of the receiver in the session (parameters restorePath, fromDate
 * and the selected user folders selectedDir), or shows the state of the one running.
 */
public class ShowRecvRetention extends StrutsAction implements SystemAction
{
	/**
	 * Session key under which the restore job is kept, so each session holds at most one job.
	 */
	static final String JOB_SESSION_KEY = "RECV_RETENTION_RESTORE_KEY";

	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest req, HttpServletResponse res )
	{
		HttpSession session = req.getSession();

		if( session.getAttribute( "SYSTEM_SESSION_KEY" ) == null )
			return getForward( mapping, "system-logon", req, res );

		Receiver receiver = ( Receiver )session.getAttribute( "RECEIVER_SESSION_KEY" );
		// With no receiver in the session there is nothing to restore, so the caller goes to
		// logon, as it does with no system login.
		if( receiver == null )
			return getForward( mapping, "system-logon", req, res );

		ShowRecvRetentionForm showForm = ( ShowRecvRetentionForm )form;
		RecvRetentionRestore job = ( RecvRetentionRestore )session.getAttribute( JOB_SESSION_KEY );
		String restorePath = req.getParameter( "restorePath" );

		// A restorePath sent while a job is still running is ignored; the request only reports
		// that job's progress.
		if( restorePath != null && ( job == null || job.isFinish() ) )
		{
			String[] selected = req.getParameterValues( "selectedDir" );
			String fromDate = req.getParameter( "fromDate" );
			// The old status and error are cleared before validation, so a refused start does not
			// show stale results.
			showForm.setStatus( "" );
			showForm.setErrMsg( "" );
			// Only one error is reported: an empty path takes precedence over an empty selection.
			// Either case returns to the same page without starting a job.
			if( restorePath.trim().length() == 0 )
			{
				showForm.setErrMsg( LocaleHelper.getMessageByRequest( req, "jsp.js_variable.EmptyRestorePath" ) );
				return getForward( mapping, "success", req, res );
			}
			if( selected == null || selected.length == 0 )
			{
				showForm.setErrMsg( LocaleHelper.getMessageByRequest( req, "jsp.js_variable.EmptyUserSelection" ) );
				return getForward( mapping, "success", req, res );
			}

			ArrayList dirs = new ArrayList();
			for( int i = 0; i < selected.length; i++ )
				dirs.add( new ShowRecvRetentionForm.DirBean( selected[ i ], new File( selected[ i ] ).getName() ) );
			// Only the receiver's first home mapping supplies the source directory.
			String sourceDir = receiver.getHomeMappings().get( 0 ).getRPSDir();

			// A missing fromDate is passed as "" rather than null.
			job = new RecvRetentionRestore( receiver.getName(), restorePath.trim(), fromDate == null ? "" : fromDate,
				sourceDir, dirs, receiver );
			// Stored in the session so later requests find this job and poll it.
			session.setAttribute( JOB_SESSION_KEY, job );
			job.start();
		}

		if( job != null )
		{
			boolean finished = job.isFinish();
			// While the job runs, status is "restoration" and statusMsg is the folder being
			// processed; once it has finished, status is the job's own status and statusMsg is
			// empty.
			showForm.setStatus( finished ? job.getStatus() : "restoration" );
			showForm.setStatusMsg( finished ? "" : job.getProcessingDir() );
			// "true" for a finished job and "" while it is running.
			showForm.setDisableStop( finished ? "true" : "" );
			// Removed after its final status is read, so that result is shown once and a new start
			// is allowed.
			if( finished )
				session.removeAttribute( JOB_SESSION_KEY );
		}
		return getForward( mapping, "success", req, res );
	}
}
