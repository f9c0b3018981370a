/*
 * Runs the licence page: it forwards to "system-logon" when the session has no "system" attribute,
 * tries to register a posted key, and then fills the EditLicenseForm from the stored
 * LicenseConfig. The form is refilled after the registration step, so the page shows what the
 * config holds afterwards, whether or not the post succeeded.
 */
package com.ixdaria.obs.www.system.config;

import com.ixdaria.obs.LicenseConfig;
import com.ixdaria.obs.LicenseManager;
import com.ixdaria.obs.LicenseServer;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.www.StrutsAction;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The licence page. A posted licensee and key go to the licence server, which must accept them
 * before they are kept; the page then shows the licence in force.
 */
public class UpdateLicense extends StrutsAction
{
	/**
	 * The key field shows this instead of the key; posting it back changes nothing.
	 */
	private static final String MASKED_KEY = "******";

	public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
	{
		HttpSession session = request.getSession();
		if (session.getAttribute("system") == null)
		{
			// Returning here skips every licence read for a session without the "system"
			// attribute.
			return forward(mapping, "system-logon", request, response);
		}

		EditLicenseForm form = (EditLicenseForm) actionForm;
		try
		{
			LicenseConfig config = LicenseManager.getLicenseConfig();
			String key = form.getKey();
			form.setErrMsg("");
			// A GET, or a post with a null or empty key, skips registration and only redisplays.
			if ("POST".equals(request.getMethod()) && key != null && !"".equals(key) && !MASKED_KEY.equals(key))
			{
				try
				{
					// Registration comes first: if it throws IOException, setLicense is skipped
					// and the exception's message becomes the page's error. Any other exception
					// falls through to the outer handler.
					LicenseServer.register(form.getLicensee(), key);
					config.setLicense(form.getLicensee(), key);
				}
				catch (IOException e)
				{
					form.setErrMsg(e.getMessage());
				}
			}

			form.setLicenseSettingsEnableRead(true);
			form.setLicenseSettingsEnableWrite(true);
			form.setNumOfUsersEnableRead(true);
			form.setDetailsEnableRead(true);
			form.setButtonEnableRead(true);
			form.setButtonEnableWrite(true);
			// The licensee comes from the config, not the post, so after a rejected key the field
			// goes back to the stored name.
			form.setLicensee(config.getLicenseeName());
			form.setKey(MASKED_KEY);
			form.setMaxObmUsers(Long.toString(config.getLicense().getObmQuota()));
			form.setMaxAcbUsers(Long.toString(config.getLicense().getAcbQuota()));
			// Example: an ACB quota of 0 leaves the ACB client off; a quota of 1 or more turns it
			// on.
			form.setAcbClientEnabled(config.getLicense().getAcbQuota() > 0);
			form.setShowSubmitButton(true);
			return forward(mapping, "success", request, response);
		}
		catch (Exception e)
		{
			// Any other failure, including one from getLicenseConfig, is logged and sends the
			// failure view.
			ServerContext.getLogger().logError(e, "", "");
			return forward(mapping, "failure", request, response);
		}
	}
}
