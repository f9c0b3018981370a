/*
 * Serves the licence page to a logged-on system user, redirecting anyone else to the system logon.
 * fill copies the brand settings into the form, then the details of the licence that getState
 * loads. Any failure while loading resets only the licence fields, so the contact details still
 * show.
 */
package com.ixdaria.ars.www.system.config;

import com.ixdaria.ars.SystemAction;
import com.ixdaria.ars.www.StrutsAction;
import com.ixdaria.config.AppContext;
import com.ixdaria.config.DateUtil;
import com.ixdaria.config.License;
import com.ixdaria.config.ServerConfig;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Fills the licence page from the stored licence settings and the licence they load.
 */
public class EditLicense extends StrutsAction implements SystemAction
{
	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest req, HttpServletResponse res )
	{
		// getSession() creates a session when none exists, so a request without one is sent to the
		// logon page.
		if( req.getSession().getAttribute( "SYSTEM_SESSION_KEY" ) == null )
			return getForward( mapping, "system-logon", req, res );

		// The mapping's form bean must be an EditLicenseForm; any other type makes this cast
		// throw.
		fill( ( EditLicenseForm )form );
		return getForward( mapping, "success", req, res );
	}

	/** The details stay empty (shown as not available) while no licence loads. */
	static void fill( EditLicenseForm licenseForm )
	{
		// The brand fields are set outside the try block, so a licence failure leaves them in
		// place.
		ServerConfig brand = AppContext.getBrandSettings();
		licenseForm.setLicenseeName( brand.getName() );
		licenseForm.setLicenseKey( brand.getKind() );
		licenseForm.setCompany( brand.getCompanyName() );
		licenseForm.setName( brand.getContactName() );
		licenseForm.setEmail( brand.getContactEmail() );
		licenseForm.setPhone( brand.getContactPhone() );
		licenseForm.setVersion( "6.29.0.0" );
		try
		{
			License license = brand.getState();
			licenseForm.setProductName( license.getProductId() );
			// An expiry time of 0 is shown as UNLIMITED; any other value is formatted as
			// yyyy-MM-dd.
			licenseForm.setExpiryDate( license.getExpiryTime() == 0 ? "UNLIMITED"
				: DateUtil.formatDate( new Date( license.getExpiryTime() ), "yyyy-MM-dd" ) );
			// A validity of zero or less leaves the support date blank.
			licenseForm.setSupportExpiryDate( license.getValidUntil() <= 0 ? ""
				: DateUtil.formatDate( new Date( license.getValidUntil() ), "yyyy-MM-dd" ) );
			licenseForm.setEnableNasServer( String.valueOf( license.isHeadlessAllowed() ) );
			licenseForm.setEnableUbs( String.valueOf( license.isUbsLicensed() ) );
		}
		catch( Throwable t )
		{
			// Any Throwable from getState or the getters lands here. It overwrites licence fields
			// that were set before the failure, so the page never mixes old and partial values.
			licenseForm.setProductName( "" );
			licenseForm.setExpiryDate( "" );
			licenseForm.setSupportExpiryDate( "" );
			licenseForm.setEnableNasServer( "false" );
			licenseForm.setEnableUbs( "false" );
		}
	}
}
