/*
 * Handles the licence page's submit. After the system-login check it validates the licensee name
 * and key, then stores them with the contact details. It then requests licence data from the
 * licence server, applies it and stores it. Any Throwable from saving, the request or applying
 * becomes the page's error text. On every path the form is refilled through EditLicense.fill and
 * given the error, or "", and the forward is "success" or "failure" depending on whether an error
 * was recorded.
 */
package com.ixdaria.ars.www.system.config;

import com.ixdaria.ars.SystemAction;
import com.ixdaria.ars.www.StrutsAction;
import com.ixdaria.config.AppContext;
import com.ixdaria.config.LicenseClient;
import com.ixdaria.config.LicenseRequest;
import com.ixdaria.config.LocaleHelper;
import com.ixdaria.config.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Saves the licensee, key and contact, then registers them with the licence server: the licence
 * data it returns is loaded and checked, and kept when it passes. The licence server is the
 * direct licence host, or the server named in the licence settings (server-host, server-port).
 */
public class UpdateLicense extends StrutsAction implements SystemAction
{
	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest req, HttpServletResponse res )
	{
		if( req.getSession().getAttribute( "SYSTEM_SESSION_KEY" ) == null )
			return getForward( mapping, "system-logon", req, res );

		EditLicenseForm licenseForm = ( EditLicenseForm )form;
		// Both values are trimmed before the empty checks, so a name of only spaces counts as
		// empty; the trimmed values are also the ones stored and sent.
		String licenseeName = licenseForm.getLicenseeName().trim();
		String licenseKey = licenseForm.getLicenseKey().trim();
		String error = null;

		// Only one error is reported: an empty name takes precedence over an empty key.
		if( licenseeName.length() == 0 )
			error = LocaleHelper.getMessageByRequest( req, "jsp.system.config.license.jsp.EmptyLicenseeName" );
		else if( licenseKey.length() == 0 )
			error = LocaleHelper.getMessageByRequest( req, "jsp.system.config.license.jsp.EmptyLicenseKey" );
		else
		{
			ServerConfig brand = AppContext.getBrandSettings();
			try
			{
				brand.setNameAndKind( licenseeName, licenseKey );
				brand.setCompanyName( licenseForm.getCompany() );
				brand.setContactName( licenseForm.getName() );
				brand.setContactEmail( licenseForm.getEmail() );
				brand.setContactPhone( licenseForm.getPhone() );
				brand.setState( null );
				// The licensee and contact are saved before the server is contacted, so they
				// persist even if the request below fails.
				AppContext.saveLicenseSettings();

				// viaServer is true only when a host is configured; an empty host gives false.
				boolean viaServer = brand.getHost().length() > 0;
				LicenseClient client = LicenseClient.create( viaServer, "HTTP", brand.getHost(), brand.getPort(), "", "" );
				InputStream in = client.send( new LicenseRequest( licenseeName, licenseKey ) );
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				// The response is copied in 4096-byte chunks until read returns -1, so data of any
				// length is collected whole before it is decoded.
				byte[] b = new byte[ 4096 ];
				int n;
				while( ( n = in.read( b ) ) != -1 )
					data.write( b, 0, n );
				in.close();

				// Decoded as UTF-8 and trimmed, so leading or trailing whitespace in the response
				// is not stored.
				String licenseData = data.toString( "UTF-8" ).trim();
				// setLicenseData and both saves below run only if apply returns normally; an
				// exception skips them and reaches the catch.
				AppContext.getAlertRecord().apply( licenseeName, licenseKey, licenseData, true, "" );
				AppContext.getSettings().setLicenseData( licenseData );
				AppContext.getSettings().save();
				AppContext.saveLicenseSettings();
			}
			catch( Throwable t )
			{
				// Catching Throwable turns even errors into page text. A null message becomes the
				// text "null" through String.valueOf.
				AppContext.getInstance().getLogger().error( "[www] License update failed", t );
				error = String.valueOf( t.getMessage() );
			}
		}

		// Runs after both success and failure, so the page always redisplays the current licence
		// values.
		EditLicense.fill( licenseForm );
		licenseForm.setErrMsg( error == null ? "" : error );
		return getForward( mapping, error == null ? "success" : "failure", req, res );
	}
}
