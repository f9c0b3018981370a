/*
 * Prepares the new receiver page after the system-login check. It sets only the default home
 * directory, the receivers home followed by the platform separator (for example "/data/recv/");
 * the form's field defaults cover everything else.
 */
package com.ixdaria.ars.www.system.recv;

import com.ixdaria.ars.ReceiverManager;
import com.ixdaria.ars.SystemAction;
import com.ixdaria.ars.www.StrutsAction;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Opens the new receiver page with its defaults.
 */
public class EditNewRecv extends StrutsAction implements SystemAction
{
	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest req, HttpServletResponse res )
	{
		if( req.getSession().getAttribute( "SYSTEM_SESSION_KEY" ) == null )
			return getForward( mapping, "system-logon", req, res );

		// The home directory shown is built from this default; AddRecv reads homeDir, not
		// defaultHomeDir.
		EditNewRecvForm newForm = ( EditNewRecvForm )form;
		// The page appends the login name as it is typed.
		newForm.setDefaultHomeDir( ReceiverManager.getSettings().getReceiversHome() + File.separator );
		return getForward( mapping, "success", req, res );
	}
}
