/*
 * Loads the system settings page once a system login is present in the session, copying the stored
 * ServerSettings into the form. fill is shared with UpdateServerConfig, which calls it after
 * saving so the page redisplays what was stored. Each fill also replaces the two add rows with
 * blank beans.
 */
package com.ixdaria.ars.www.system.config;

import com.ixdaria.ars.ReceiverManager;
import com.ixdaria.ars.SystemAction;
import com.ixdaria.ars.www.StrutsAction;
import com.ixdaria.config.ServerSettings;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Fills the system settings page from the stored settings.
 */
public class EditServerConfig extends StrutsAction implements SystemAction
{
	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest req, HttpServletResponse res )
	{
		// Without SYSTEM_SESSION_KEY the caller is not logged on to the system pages, so it goes
		// to the logon forward before any settings are read.
		if( req.getSession().getAttribute( "SYSTEM_SESSION_KEY" ) == null )
			return getForward( mapping, "system-logon", req, res );

		fill( ( EditServerConfigForm )form, ReceiverManager.getSettings() );
		return getForward( mapping, "success", req, res );
	}

	static void fill( EditServerConfigForm configForm, ServerSettings settings )
	{
		configForm.setLoginName( settings.getLoginName() );
		configForm.setPassword( settings.getPassword() );
		configForm.setSystemHome( settings.getSystemHome() );
		configForm.setSmtpServers( settings.getSmtpServers() );
		// Blank beans give the page empty add rows. UpdateServerConfig drops them again on save if
		// the host or address is still empty.
		configForm.setNewSmtpServer( new EditServerConfigForm.SMTPServerBean() );
		configForm.setReportSender( settings.getReportSender() );
		configForm.setAdminContacts( settings.getAdminContacts() );
		configForm.setNewAdminContact( new EditServerConfigForm.EmailBean() );
	}
}
