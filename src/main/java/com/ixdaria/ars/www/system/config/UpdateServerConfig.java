package com.ixdaria.ars.www.system.config;

import com.ixdaria.ars.ReceiverManager;
import com.ixdaria.ars.SystemAction;
import com.ixdaria.ars.www.StrutsAction;
import com.ixdaria.config.Flags;
import com.ixdaria.config.ServerSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Saves the system settings page. An empty login name or password keeps the stored one; an SMTP
 * server whose host is cleared, or a contact whose address is cleared, is removed; the new SMTP
 * server and new contact rows are added when filled in.
 */
public class UpdateServerConfig extends StrutsAction implements SystemAction
{
	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest req, HttpServletResponse res )
	{
		if( req.getSession().getAttribute( "SYSTEM_SESSION_KEY" ) == null )
			return getForward( mapping, "system-logon", req, res );

		EditServerConfigForm configForm = ( EditServerConfigForm )form;
		ServerSettings settings = ReceiverManager.getSettings();

		try
		{
			if( configForm.getLoginName().trim().length() > 0 )
				settings.setLoginName( configForm.getLoginName().trim() );
			if( configForm.getPassword().length() > 0 )
				settings.setPassword( configForm.getPassword() );
			// The page shows the system home read-only to remote callers while remote access is restricted.
			if( configForm.getSystemHome().trim().length() > 0
				&& ( !Flags.restrictRemoteAccess || "127.0.0.1".equals( req.getRemoteAddr() ) ) )
				settings.setSystemHome( configForm.getSystemHome().trim() );

			List smtpServers = new ArrayList();
			List all = new ArrayList( configForm.getSmtpServers() );
			all.add( configForm.getNewSmtpServer() );
			for( Iterator i = all.iterator(); i.hasNext(); )
			{
				EditServerConfigForm.SMTPServerBean smtp = ( EditServerConfigForm.SMTPServerBean )i.next();
				if( smtp.getHost().trim().length() > 0 )
					smtpServers.add( smtp );
			}
			settings.setSmtpServers( smtpServers );
			settings.setReportSender( configForm.getReportSender() );

			List contacts = new ArrayList();
			all = new ArrayList( configForm.getAdminContacts() );
			all.add( configForm.getNewAdminContact() );
			for( Iterator i = all.iterator(); i.hasNext(); )
			{
				EditServerConfigForm.EmailBean contact = ( EditServerConfigForm.EmailBean )i.next();
				if( contact.getEmail().trim().length() > 0 )
					contacts.add( contact );
			}
			settings.setAdminContacts( contacts );

			settings.save();
			EditServerConfig.fill( configForm, settings );
			return getForward( mapping, "success", req, res );
		}
		catch( Exception e )
		{
			ReceiverManager.getInstance().getLogger().logException( e );
			return getForward( mapping, "failure", req, res );
		}
	}
}
