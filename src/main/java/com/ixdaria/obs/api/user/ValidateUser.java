/*
 * Handles an API request that checks a login name and password through the backup file manager and
 * replies with a <User ... /> element on a match or <err>message</err> otherwise. No lock is taken
 * and failures are not written to the API log.
 */
package com.ixdaria.obs.api.user;

import com.ixdaria.obs.api.ApiStructsAction;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.InvalidLoginException;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.UserAccount;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ValidateUser extends ApiStructsAction {
	/**
	 * Returns null so Struts performs no forward; the whole reply comes from validateUser or from
	 * the catch block.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setContentType("text/plain");
		Writer out = new OutputStreamWriter(response.getOutputStream(), "UTF8");
		try {
			validateUser(request, out);

		} catch (Exception e) {
			out.write(MessageFormat.format("<err>{0}</err>", new Object[] { e.getMessage() }));
		} finally {
			out.close();
		}

		return null;
	}

	private void validateUser(HttpServletRequest httpservletrequest, Writer writer) throws Exception {
		validateApiKey(httpservletrequest);
		BackupFileManager backupfilemanager = AppContext.getBackupFileManager();
		String user = httpservletrequest.getParameter("LoginName");
		// Both LoginName and Password must be non-empty; each check throws InvalidLoginException,
		// whose message becomes the <err> text.
		if (user == null || "".equals(user))
			throw new InvalidLoginException("[Error] Parameter LoginName is null/empty!");
		String password = httpservletrequest.getParameter("Password");
		if (password == null || "".equals(password))
			throw new InvalidLoginException("[Error] Parameter Password is null/empty!");
		// The server id is resolved inside the try, so its failure is reported as <err>; a null
		// account is treated as a failed match.
		UserAccount account = backupfilemanager.authenticateUser(user, password, true, AppContext.getConfig().resolveServerId(httpservletrequest.getServerName(), user));
		if (account == null)
			throw new InvalidLoginException("[Error] no such user.");
		else {
			writer.write("<User");
			// The attribute comes from the inherited formatAttribute, given the account's login
			// name and the text Found, and sits between the opening <User and the closing />.
			writer.write(formatAttribute((Object) account.getLoginName(), (Object) "Found"));
			writer.write(" />");
			return;
		}
	}

}
