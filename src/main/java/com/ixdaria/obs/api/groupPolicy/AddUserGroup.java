/*
 * Creates a backup-user group from the UserGroupName and LoginNameList request parameters and
 * optionally adds the listed logins to it. It then saves the configuration and writes back a
 * UserGroup element with the group's ID and name, or an error element if any step throws.
 */
package com.ixdaria.obs.api.groupPolicy;

import com.ixdaria.obs.api.util.GroupPolicyUtil;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.GroupPolicyManager;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddUserGroup extends GroupPolicyUtil
{
	@SneakyThrows
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		response.setContentType("text/plain");
		Writer writer = null;
		writer = new OutputStreamWriter(response.getOutputStream(), "UTF8");

		try
		{
			// The writer is passed in here because the success body is the UserGroup element
			// instead of "<OK/>".
			addUserGroup(request, writer);
		}
		catch(Exception e)
		{
			String errMsg = e.getMessage();
			Object[] arguments =
			{ errMsg };
			String msg = MessageFormat.format("<err>{0}</err>", arguments);
			writer.write(msg);
			return null;
		}
		finally
		{
			writer.close();
			writer = null;
		}

		return null;
	}

	@SneakyThrows
	private void addUserGroup(HttpServletRequest request, Writer out)
	{
		verifyRequest(request);
		GroupPolicyManager manager = AppContext.getGroupPolicyManager();
		String parentGroupId = "";
		String type = "backup-user";
		String parentGroupName = "";
		String name = "";
		Collection loginNameList = new ArrayList();

		// Parameter validation
		if(hasUserGroupName(request))
		{
			name = request.getParameter("UserGroupName");
		}

		if(hasLoginNameList(request))
		{
			parseLoginNames(request.getParameter("LoginNameList"), loginNameList, "LoginNameList");
		}
		// Parent group ID will be assigned to default group if not assigned.
		// This is definitely a backup user group.
		manager.saveUserGroup("", "", name, manager.getDefaultGroupId(type));

		// After the save, the group's ID is resolved from its type and an empty parent group name.
		String groupId = manager.resolveGroupId(type, parentGroupName);
		if(!"".equals(name))
		{
			manager.setUserGroupName(groupId, name, type);
		}
		// Logins are added only when LoginNameList was present and parsed to at least one name.
		if(loginNameList.size() > 0)
		{
			addLoginNamesToGroup(manager, groupId, loginNameList);
		}

		// Changes are saved before the reply is written, so a failure while saving produces an
		// error body instead of the UserGroup element.
		AppContext.saveChanges();

		out.write("<UserGroup");
		out.write(attribute("ID", manager.getUserGroup(groupId).getId()));
		out.write(attribute("Name", manager.getUserGroup(groupId).getName()));
		out.write(" />");
	}
}
