/*
 * Creates a receiver from the new receiver page. After the system-login check it may override the
 * home directory and listening address for remote callers, then validates the fields with check.
 * It then creates the home directory, registers a ReplicationReceiver with ReceiverManager and
 * saves the settings. A refused field puts the localized text of check's message key into the
 * form; an exception during creation puts the exception message there; both return the failure
 * forward.
 */
package com.ixdaria.ars.www.system.recv;

import com.ixdaria.afc.net.rps.ReplicationReceiver;
import com.ixdaria.ars.ReceiverManager;
import com.ixdaria.ars.SystemAction;
import com.ixdaria.ars.www.StrutsAction;
import com.ixdaria.config.DebugFlags;
import com.ixdaria.config.LocaleHelper;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Adds a receiver from the new receiver page, checking the fields as the page's script does.
 */
public class AddRecv extends StrutsAction implements SystemAction
{
	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest req, HttpServletResponse res )
	{
		if( req.getSession().getAttribute( "SYSTEM_SESSION_KEY" ) == null )
			return getForward( mapping, "system-logon", req, res );

		EditNewRecvForm newForm = ( EditNewRecvForm )form;
		ReceiverManager receiverManager = ReceiverManager.getInstance();

		// The page locks the home directory and listening address for remote callers while restricted.
		boolean isLocal = "127.0.0.1".equals( req.getRemoteAddr() );
		// For a remote caller under restriction, the typed home directory is replaced by receivers
		// home, separator and trimmed login name; for example, home /data/recv and user user1 give
		// /data/recv/user1. This happens before check, so an empty login name is still refused
		// there.
		if( DebugFlags.restrictHomeDir && !isLocal )
			newForm.setHomeDir( ReceiverManager.getSettings().getReceiversHome() + File.separator + newForm.getUsername().trim() );
		// A restricted remote caller's receiver is created with an empty listen host, whatever was
		// typed.
		if( DebugFlags.restrictListenHost && !isLocal )
			newForm.setListenHost( "" );

		// Validation runs before any directory is created, so a refused form leaves nothing on
		// disk.
		String error = check( newForm, receiverManager );
		if( error != null )
		{
			newForm.setMessage( LocaleHelper.getMessageByRequest( req, error ) );
			return getForward( mapping, "failure", req, res );
		}

		try
		{
			String homeDir = newForm.getHomeDir().trim();
			// mkdirs' result is ignored, so an existing or uncreatable directory does not stop the
			// receiver being added.
			new File( homeDir ).mkdirs();
			// check has already accepted the port, interval and policy strings, so parseInt sees
			// only values that parse. The username is trimmed, but the password and alias are
			// passed as typed.
			receiverManager.addReceiver( new ReplicationReceiver( newForm.getUsername().trim(), newForm.getPassword(),
				newForm.getAlias(), homeDir, newForm.getListenHost().trim(),
				Integer.parseInt( newForm.getListenPort().trim() ), newForm.isEnabled(),
				Integer.parseInt( newForm.getRestorePointInterval().trim() ),
				Integer.parseInt( newForm.getRetentionCustomizationPolicy().trim() ) ) );
			// Settings are saved only after addReceiver returns, so a failed add is not persisted.
			receiverManager.saveSettings();
			return getForward( mapping, "success", req, res );
		}
		catch( Exception e )
		{
			receiverManager.getLogger().logException( e );
			newForm.setMessage( String.valueOf( e.getMessage() ) );
			return getForward( mapping, "failure", req, res );
		}
	}

	/** The message key of the first failed rule, or null. */
	private String check( EditNewRecvForm newForm, ReceiverManager receiverManager )
	{
		// The same trimmed name is used for the character check, the duplicate check and the new
		// receiver.
		String name = newForm.getUsername().trim();
		if( name.length() == 0 )
			return "jsp.js_variable.EmptyLoginName";
		// The characters the page's script refuses: \ . / : * ? " < > |
		for( int i = 0; i < name.length(); i++ )
		{
			// Any listed character refuses the name; for example, "a.b" fails on the dot.
			if( "\\./:*?\"<>|".indexOf( name.charAt( i ) ) != -1 )
				return "jsp.js_variable.InvalidLoginName";
		}
		if( newForm.getPassword().length() == 0 )
			return "jsp.js_variable.EmptyPassword";
		if( newForm.getHomeDir().trim().length() == 0 )
			return "jsp.js_variable.EmptyHomeDir";
		if( !isPositiveInt( newForm.getRestorePointInterval() ) )
			return "jsp.js_variable.InvalidRestorePointInterval";
		if( !isPositiveInt( newForm.getRetentionCustomizationPolicy() ) )
			return "jsp.js_variable.InvalidRetentionCustomizationPolicy";
		// isPositiveInt runs first, so this parseInt cannot throw. Accepted ports are 1 to 65535;
		// 0 and 70000 are refused.
		if( !isPositiveInt( newForm.getListenPort() ) || Integer.parseInt( newForm.getListenPort().trim() ) > 65535 )
			return "jsp.system.recv.addRecv.jsp.InvalidPort";
		// The duplicate check comes last, so a field error is reported even for a name that
		// already exists.
		if( receiverManager.getReceiver( name ) != null )
			return "jsp.system.recv.addRecv.jsp.ReceiverExists";
		return null;
	}

	/**
	 * True only if the trimmed text parses as an int above zero: "7" gives true, while "0", "-3",
	 * "" and "99999999999" (beyond int range) give false.
	 */
	private static boolean isPositiveInt( String s )
	{
		try
		{
			return Integer.parseInt( s.trim() ) > 0;
		}
		catch( NumberFormatException e )
		{
			return false;
		}
	}
}
