/*
 * Handles the system logon form. It checks, in order, for an empty name, then an empty password,
 * then whether both match the server settings, and the first failure picks the message key. On
 * failure it puts a localized message in the request, logs the attempt with the remote address,
 * and forwards to "failure". On success it swaps the session for a new one, carries the locale
 * across, stores the trimmed name under SYSTEM_SESSION_KEY, which EditLicense checks, and forwards
 * to "success".
 */
package com.ixdaria.ars.www.system;

import com.ixdaria.ars.ReceiverManager;
import com.ixdaria.ars.www.StrutsAction;
import com.ixdaria.config.LocaleHelper;
import com.ixdaria.config.ServerSettings;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Logs the system user on: the login name and password must be those of the system settings.
 * On success the session gets SYSTEM_SESSION_KEY; otherwise the logon page shows why.
 */
public class LogonSystem extends StrutsAction
{
	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest req, HttpServletResponse res )
	{
		String loginName = req.getParameter( "loginName" );
		String password = req.getParameter( "password" );
		ServerSettings settings = ReceiverManager.getSettings();

		String error = null;
		// The login name is trimmed for both the check and the compare, but the password is
		// compared exactly as typed.
		if( loginName == null || loginName.trim().length() == 0 )
			error = "jsp.js_variable.EmptyLoginName";
		else if( password == null || password.length() == 0 )
			error = "jsp.js_variable.EmptyPassword";
		else if( !loginName.trim().equals( settings.getLoginName() ) || !password.equals( settings.getPassword() ) )
			error = "jsp.system.logon.jsp.InvalidLogon";

		if( error != null )
		{
			req.setAttribute( "message", LocaleHelper.getMessageByRequest( req, error ) );
			ReceiverManager.getInstance().getLogger().info( "[www] Logon failed for '" + loginName + "' from " + req.getRemoteAddr() );
			return getForward( mapping, "failure", req, res );
		}

		// a new session for the logged-on user; the language chosen before logon stays
		HttpSession oldSession = req.getSession( false );
		Object locale = oldSession == null ? null : oldSession.getAttribute( Globals.LOCALE_KEY );
		// Invalidating the old session means the session id used before logon never carries the
		// logged-on state.
		if( oldSession != null )
			oldSession.invalidate();
		HttpSession session = req.getSession( true );
		if( locale != null )
			session.setAttribute( Globals.LOCALE_KEY, locale );
		// The presence of this attribute is what marks the session as logged on.
		session.setAttribute( "SYSTEM_SESSION_KEY", loginName.trim() );
		ReceiverManager.getInstance().getLogger().info( "[www] System user '" + loginName.trim() + "' logged on from " + req.getRemoteAddr() );
		return getForward( mapping, "success", req, res );
	}
}
