package com.ixdaria.obs.api.user;

import com.ixdaria.obs.api.ApiStructsAction;
import com.ixdaria.obs.ProtocolOutputStream;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.DuplicatedUserException;
import com.ixdaria.obs.SelfCheckDuplicatedUserException;
import com.ixdaria.obs.UserRequestParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action</strong> that checks the server's user database for duplicated users.
 **/

public class CheckDuplicatedUser extends ApiStructsAction
{
	/**
	 * Process the specified HTTP request, and create the corresponding HTTP response (or forward to another web component that will
	 * create it). Return an <code>ActionForward</code> instance describing where and how control should be forwarded, or
	 * <code>null</code> if the response has already been completed.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance
	 * @param form
	 *            The ActionForm bean for this request (if any)
	 * @param request
	 *            The HTTP request we are processing
	 * @param response
	 *            The HTTP response we are creating
	 * 
	 * @exception Exception
	 *                if business logic throws an exception
	 */
	public ActionForward execute(ActionMapping mapping,
	                             ActionForm form,
	                             HttpServletRequest request,
	                             HttpServletResponse response)
		throws Exception
	{
		// Set before any output so it applies to both the XML result and the error text.
		response.setContentType("text/plain");

		// Starts as an unused StringWriter so the finally block always has something to close; it
		// is swapped for a writer on the response stream only when an error must be written.
		Writer writer = new StringWriter();
		try
		{
			// On success this call writes and closes the response itself.
			checkDuplicatedUser(request, response);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ServerContext.getLogger().log("[Api][CheckDuplicatedUser]", e, "", "");
			// The exception message goes into the element as is; a null message appears as the
			// text "null".
			String errMsg = MessageFormat.format("<err>{0}</err>", e.getMessage());

			// Output error message
			writer = new OutputStreamWriter(response.getOutputStream(), "UTF8");
			writer.write(errMsg);
		}
		finally
		{
			if (writer != null)
			{
				writer.close();
			}
		}

		// Null tells Struts the response is already complete.
		return null;

	}

	private void checkDuplicatedUser(HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		OutputStream output = null;
		Writer writer = null;
		try
		{
			output = new ProtocolOutputStream(response.getOutputStream());
			writer = new OutputStreamWriter(output, "UTF8");
			// Default result, kept when verifyUser returns without throwing.
			String respXML = "<OK/>";

			BufferedReader reader = null;
			InputStream is = null;
			try
			{
				reader = new BufferedReader(new InputStreamReader(request.getInputStream()));
				// Only the first line of the body is read, so the request XML must be on one line.
				// An empty body gives null here, and the getBytes call below then fails, which
				// execute reports as an err element.
				String xml = reader.readLine();

				is = new ByteArrayInputStream(xml.getBytes());
				checkRequest(request);
				UserRequestParser parser = new UserRequestParser(is);
				// Duplicates are reported only through the two exceptions below, not through a
				// return value.
				ServerContext.getUserManager().verifyUser(parser.parse());

			}
			catch (SelfCheckDuplicatedUserException e)
			{
				// Capture the exception 
				StringBuffer buf = new StringBuffer("");
				// The self-check case is handled first and adds a SelfCheck attribute; the handler
				// below omits it.
				buf.append("<Duplicated");
				buf.append(attribute("User", e.getUser()));
				buf.append(attribute("Protocol", e.getProtocol()));
				buf.append(attribute("Host", e.getHost()));
				buf.append(numberAttribute("Port", e.getPort()));
				buf.append(booleanAttribute("SelfCheck", e.isSelfCheck()));
				buf.append("/>");
				respXML = buf.toString();
			}
			catch (DuplicatedUserException e)
			{
				// Capture the exception 
				StringBuffer buf = new StringBuffer("");
				buf.append("<Duplicated");
				buf.append(attribute("User", e.getUser()));
				buf.append(attribute("Protocol", e.getProtocol()));
				buf.append(attribute("Host", e.getHost()));
				buf.append(numberAttribute("Port", e.getPort()));
				buf.append("/>");
				respXML = buf.toString();
			}
			finally
			{
				// Other exceptions leave after these streams are closed and reach execute.
				if (reader != null)
				{
					reader.close();
				}
				if (is != null)
				{
					is.close();
				}
			}

			// Output xml result.
			writeResponse(respXML, writer);
			writer = null;
		}
		finally
		{
			// writeResponse has already closed writer on the normal path. After a failure the
			// stream stays open: execute writes the error to it.
			if (writer != null)
			{
				writer.flush();
			}
		}
	}

	/**
	 * Always closes writer, even if the write fails, so nothing may be written to it afterwards.
	 */
	private void writeResponse(String xml, Writer writer)
		throws IOException
	{
		try
		{
			writer.write(xml);
		}
		finally
		{
			writer.close();
		}
	}
}
