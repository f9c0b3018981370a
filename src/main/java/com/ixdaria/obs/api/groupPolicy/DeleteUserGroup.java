/*
 * Deletes one user group named by the UserGroupID request parameter and saves the configuration,
 * answering "<OK/>" or "<err>message</err>" as plain text.
 */
package com.ixdaria.obs.api.groupPolicy;

import com.ixdaria.obs.api.util.GroupPolicyUtil;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.GroupPolicyException;
import com.ixdaria.obs.GroupPolicyManager;
import com.ixdaria.obs.UserApiException;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteUserGroup extends GroupPolicyUtil
{
	@SneakyThrows
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		response.setContentType("text/plain");
		Writer writer = null;
		writer = new OutputStreamWriter(response.getOutputStream(), "UTF8");
		try
		{
			deleteUserGroup(request);
			writer.write("<OK/>");
		}
		catch(Exception e)
		{
			String errMsg = e.getMessage();
			Object[] arguments = { errMsg };
			String msg = MessageFormat.format("<err>{0}</err>", arguments);
			writer.write(msg);
		}
		finally
		{
			writer.close();
			writer = null;
		}
		return null;
	}

	/**
	 * The request is verified first, and the configuration is saved only after removeUserGroup
	 * returns. If the deletion throws, nothing is saved and the message becomes the response body.
	 */
	private void deleteUserGroup(HttpServletRequest request) throws GroupPolicyException, UserApiException
	{
		verifyRequest(request);
		GroupPolicyManager manager = AppContext.getGroupPolicyManager();

		removeUserGroup(request, manager);
		AppContext.saveChanges();
	}

	private void removeUserGroup(HttpServletRequest request, GroupPolicyManager manager)
	{
		String userGroupId = "";
		// When hasUserGroupId returns false, userGroupId stays "" and deleteUserGroup is still
		// called with that empty ID.
		if(hasUserGroupId(request, manager, true))
		{
			userGroupId = request.getParameter("UserGroupID");
		}
		manager.deleteUserGroup(userGroupId);
	}
}
