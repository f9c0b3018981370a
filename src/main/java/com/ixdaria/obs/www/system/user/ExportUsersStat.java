/*
 * Streams the users already held in the list form as a CSV download, one row per user with name,
 * alias, used bytes and quota bytes. It does not query users again: it reads the bean array that
 * ListUser put into the form. It first requires a "system" session attribute and four permission
 * checks. It then sets download headers and writes through a buffered writer over a wrapped
 * servlet stream. Failures before the response is committed forward to "failure". Once bytes have
 * been sent, the exception is rethrown instead.
 */
package com.ixdaria.obs.www.system.user;

import com.ixdaria.config.User;
import com.ixdaria.obs.CsvWriter;
import com.ixdaria.obs.ProtocolOutputStream;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.LoginCredentials;
import com.ixdaria.obs.www.StrutsAction;
import com.ixdaria.obs.www.Util;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExportUsersStat extends StrutsAction
{
	/*
	 * This function retrieves statistics of all displayed users info
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
								 HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		HttpSession session = request.getSession();
		if(session.getAttribute("system") == null)
		{
			return forward(mapping, "system-logon", request, response);
		}

		ListUserForm listUserForm = (ListUserForm)form;

		// The array may be null; the loop condition guards for that, so a null array yields a file
		// with only the header line.
		Object user_m[] = listUserForm.getUsers();

		long usedBytes;

		OutputStream stream = null;

		try
		{
			try
			{
				LoginCredentials loginCredential = (LoginCredentials) session.getAttribute("system");

				User user = ServerContext.getSystemUserManager().getUser(loginCredential.getLoginName(), true);

				// All four checks must pass, and they run before any header is set, so a denied
				// user still gets a normal page forward.
				if (!Util.canAccess(request, user, "OBS-MM-10003", "read") || !Util.canAccess(request, user, "OBS-LU-10001", "read") ||
					!Util.canAccess(request, user, "OBS-LU-10002", "execute") || !Util.canAccess(request, user, "OBS-LU-10002", "read"))
				{
					return forward(mapping, "systemCannotAccess", request, response);
				}

				response.setContentType("application/octet-stream");
				// The criteria key goes into the file name, so criteria "A-B" downloads as
				// stat_A-B.csv.
				response.setHeader("Content-Disposition", "attachment; filename=\"" + "stat_" + listUserForm.getCriteria() + ".csv" + "\"");

				// The outer finally closes this stream on every path, including the early returns
				// inside the try.
				stream = new ProtocolOutputStream(response.getOutputStream());

				Writer out = null;
				try
				{
					out = new BufferedWriter(new OutputStreamWriter(stream));

					CsvWriter csvWriter = new CsvWriter(out);
					// The header is written as one raw line, while each data row is built value by
					// value and closed with endLine.
					csvWriter.writeLine("Name,Alias,Usage (Bytes),Quota (Bytes)");

					for (int i = 0; (user_m != null && i < user_m.length); i++)
					{
						ListUserForm$UserBean user_bean = ((ListUserForm$UserBean) user_m[i]);
						csvWriter.writeValue(user_bean.getLoginName());

						csvWriter.writeValue(user_bean.getAlias());

						usedBytes = user_bean.getUsedBytes();
						// Sizes are written as raw byte counts, not in the formatted form the page
						// shows, so the file can be summed or sorted numerically.
						csvWriter.writeValue(Long.toString(usedBytes));

						long quotaBytes = user_bean.getQuotaBytes();
						csvWriter.writeValue(Long.toString(quotaBytes));

						csvWriter.endLine();
					}

					csvWriter.flush();

					csvWriter.close();
				}
				finally
				{
					if (out != null)
					{
						out.flush();
						out.close();
					}
				}
			}
			catch (Exception e)
			{
				session.getServletContext().log("Failed to export user statistics", e);
				// After commit, the headers and part of the CSV have already gone out, so a
				// forward could not replace them.
				if (response.isCommitted())
				{
					throw e;
				}
				return forward(mapping, "failure", request, response);
			}
		}
		finally
		{
			if (stream != null)
			{
				stream.close();
			}
		}
		// A null forward tells Struts the response was written here and no view should be
		// rendered.
		return null;
	}

}
