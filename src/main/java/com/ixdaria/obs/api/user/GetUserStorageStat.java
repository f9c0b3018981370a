/*
 * Serves a request for a user's monthly storage statistics as XML. LoginName and Owner pick the
 * user, and YearMonth picks the month. The user manager fills a ShowUserStorageStatForm for that
 * month, and the form is written as a Statistics element: average attributes come first, followed
 * by one Storage child per entry. Any failure is written to the same response as an err element.
 */
package com.ixdaria.obs.api.user;

import com.ixdaria.obs.api.ApiStructsAction;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserApiException;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.www.user.bean.ShowUserStorageStatForm;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action</strong> that returns an XML-formatted version of the user storage stat information.
 **/

public class GetUserStorageStat extends ApiStructsAction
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
		response.setContentType("text/plain");

		Writer writer = null;
		String loginName = request.getParameter("LoginName");
		String owner = request.getParameter("Owner");
		String effectiveUser;


		ServerContext.getUserResolver();
		// Computed before the try block so that the catch block can log under this key whatever
		// step fails.
		effectiveUser = AccessControl.getAccessKey(loginName, owner);
		try
		{
			// Opened first so that failures in the later steps can still be reported through it.
			writer = new OutputStreamWriter(response.getOutputStream(), "UTF8");
			String userName = resolveLoginName(loginName, true);
			checkOwner(owner);
			// Receives the resolved login name; the raw Owner parameter is passed through
			// unchanged.
			writeStorageStat(request, writer, userName, owner);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ServerContext.getLogger().log("[Api][GetUser]", e, effectiveUser, "");
			String errMsg = MessageFormat.format("<err>{0}</err>", e.getMessage());
			// The exception message is placed in the err element without further changes.
			writer.write(errMsg);
		}
		finally
		{
			if (writer != null)
			{
				writer.close();
			}
		}

		// Returning null tells Struts the response is already complete.
		return null;
	}

	/**
	 * Checks the request and the YearMonth parameter before loading the user, so an invalid
	 * request fails before any profile lookup.
	 */
	private void writeStorageStat(HttpServletRequest request, Writer writer, String effectiveUser, String owner)
		throws Exception
	{
		checkRequest(request);
		UserManager manager = ServerContext.getUserManager();
		String ym = request.getParameter("YearMonth");
		checkParameter("YearMonth", ym);
		// A missing user stops here with an exception that execute turns into an err element.
		UserRecord userRecord = manager.getUserProfile(effectiveUser, true, owner);
		if (userRecord == null)
			throw new UserApiException("[Error] no such user.");
		ShowUserStorageStatForm form = new ShowUserStorageStatForm();
		// Fills the form in place for the requested month; writeStatistics then reads its averages
		// and entries.
		manager.fillStorageStat(userRecord, form, ym);

		writeStatistics(writer, form, ym);
	}

	private void writeStatistics(Writer writer, ShowUserStorageStatForm form, String ym)
	throws IOException
	{
		ShowUserStorageStatForm.StorageStatBean avg = form.getAverageStorage();
		StringBuffer buf = new StringBuffer("");
		// Without an average, only an empty Statistics element is written, and any per-entry stats
		// are not output.
		if (avg != null)
		{
			buf.append("<Statistics");
			buf.append(attribute("YearMonth", ym));
			buf.append(attribute("AvgDataSize", avg.getDataSize()));
			buf.append(attribute("AvgDataRawSize", avg.getRawDataSize()));
			buf.append(attribute("AvgDataNo", avg.getDataNo()));
			buf.append(attribute("AvgRetainSize", avg.getRetainSize()));
			buf.append(attribute("AvgRetainRawSize", avg.getRawRetainSize()));
			buf.append(attribute("AvgRetainNo", avg.getRetainNo()));
			buf.append(attribute("AvgUploadSize", avg.getUploadSize()));
			buf.append(attribute("AvgUploadRawSize", avg.getRawUploadSize()));
			buf.append(attribute("AvgUploadNo", avg.getUploadNo()));
			buf.append(attribute("AvgTotalStorageSize", avg.getTotalStorageSize()));
			buf.append(attribute("AvgTotalStorageRawSize", avg.getRawTotalStorageSize()));
			buf.append(attribute("AvgTotalStorageNo", avg.getTotalStorageNo()));
			buf.append(">");
			// The Storage children sit between the average attributes and the closing tag.
			appendStorageEntries(form, buf);
			buf.append("</Statistics>");
		}
		else
		{
			buf.append("<Statistics />");
		}
		String respXML = buf.toString();

		// Output xml result
		writer.write(respXML);
	}

	/**
	 * Appends one Storage element per entry of the form's stats array. Values are added by plain
	 * string concatenation of each getter's result instead of through the attribute helper.
	 */
	private void appendStorageEntries(ShowUserStorageStatForm form, StringBuffer buf)
	{
		Object[] stats = form.getStats();
		for (int i = 0; i < stats.length; i++)
		{
			// Each element is cast to StorageStatBean; any other element type fails with a
			// ClassCastException.
			ShowUserStorageStatForm.StorageStatBean s = (ShowUserStorageStatForm.StorageStatBean)stats[i];
			buf.append("<Storage");
			buf.append(" Date=\"" + s.getDate() + "\"");
			buf.append(" DataSize=\"" + s.getDataSize() + "\"");
			buf.append(" DataRawSize=\"" + s.getRawDataSize() + "\"");
			buf.append(" DataNo=\"" + s.getDataNo() + "\"");
			buf.append(" RetainSize=\"" + s.getRetainSize() + "\"");
			buf.append(" RetainRawSize=\"" + s.getRawRetainSize() + "\"");
			buf.append(" RetainNo=\"" + s.getRetainNo() + "\"");
			buf.append(" UploadSize=\"" + s.getUploadSize() + "\"");
			buf.append(" UploadRawSize=\"" + s.getRawUploadSize() + "\"");
			buf.append(" UploadNo=\"" + s.getUploadNo() + "\"");
			buf.append(" TotalStorageSize=\"" + s.getTotalStorageSize() + "\"");
			buf.append(" TotalStorageRawSize=\"" + s.getRawTotalStorageSize() + "\"");
			buf.append(" TotalStorageNo=\"" + s.getTotalStorageNo() + "\"");
			// Each Storage element is self-closing and carries no children.
			buf.append(" />");
		}
	}

}
