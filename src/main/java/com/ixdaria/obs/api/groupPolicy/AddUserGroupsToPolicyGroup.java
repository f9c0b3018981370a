/*
 * Attaches a comma-separated list of user groups to one policy group and answers "<OK/>" or
 * "<err>message</err>". After checking both parameters and that the policy group exists, it tries
 * each user group in turn. A missing group, or any of the caught conflict exceptions, becomes a
 * bracketed message and the loop moves on to the next ID. Policies are reloaded after the loop,
 * then any collected messages are thrown as one error. Groups attached before a failure stay
 * attached.
 */
package com.ixdaria.obs.api.groupPolicy;

import com.ixdaria.obs.api.ApiStructsAction;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.DefaultBackupSetException;
import com.ixdaria.obs.DefaultBackupSetToUserGroupException;
import com.ixdaria.obs.DiskQuotaShareException;
import com.ixdaria.obs.DiskQuotaShareToUserGroupException;
import com.ixdaria.obs.GlobalFilterException;
import com.ixdaria.obs.GlobalFilterToUserGroupException;
import com.ixdaria.obs.GroupPolicyManager;
import com.ixdaria.obs.InvalidLoginException;
import com.ixdaria.obs.AssignBackupUserGroupException;
import com.ixdaria.obs.AssignSystemUserGroupException;
import com.ixdaria.obs.SharedBackupUserException;
import com.ixdaria.obs.SharedBackupUserOwnerException;
import com.ixdaria.obs.SharedBackupUserToUserGroupException;
import com.ixdaria.obs.www.Resource;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddUserGroupsToPolicyGroup extends ApiStructsAction
{
	@SneakyThrows
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		response.setContentType("text/plain");
		Writer writer = null;
		writer = new OutputStreamWriter(response.getOutputStream(), "UTF8");
		try
		{
			addUserGroupsToPolicy(request);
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

	@SneakyThrows
	private void addUserGroupsToPolicy(HttpServletRequest request)
	{
		verifyRequest(request);
		String policyGroupId = request.getParameter("PolicyGroupID");
		String userGroupIdList = request.getParameter("UserGroupIDList");
		GroupPolicyManager manager = AppContext.getGroupPolicyManager();
		if(policyGroupId == null || "".equals(policyGroupId)) throw new InvalidLoginException("[Error] Parameter PolicyGroupID is null/empty!");
		if(userGroupIdList == null || "".equals(userGroupIdList)) throw new InvalidLoginException("[Error] Parameter UserGroupIDList is null/empty!");
		if(manager.getPolicyGroup(policyGroupId) == null) throw new InvalidLoginException("[Error] PolicyGroupID " + policyGroupId + " does not exist!");
		String errMsg = "";
		// String.split keeps each piece as given, so spaces around commas become part of an ID;
		// "g1,g2" is tried as g1, then g2.
		String[] userGroupIdArray = userGroupIdList.split(",");
		for(int i = 0; i<userGroupIdArray.length; i++)
		{
			// Exceptions other than those caught below leave the loop at once and skip the policy
			// reload.
			try
			{
				String userGroupId = userGroupIdArray[i];
				if(manager.getUserGroup(userGroupId) == null)
				{
					// Every message after the first is preceded by a comma, giving text such as
					// "[Error] UserGroupIDList a does not exist!,[Error] UserGroupIDList b does
					// not exist!".
					if (!"".equals(errMsg)) errMsg += ",";
					errMsg += "[Error] UserGroupIDList " + userGroupId + " does not exist!";
				}
				else
				{
					manager.addUserGroupToPolicy(policyGroupId, userGroupId, null);
				}
			}
			catch (DiskQuotaShareException e)
			{
				if (!"".equals(errMsg)) errMsg += ",";
				
				if (e.getOwnerName() == null || "".equals(e.getOwnerName()))
				{
					// When the exception carries an owner name, the WithOwner key is used instead
					// and the owner is added to the message; these conflict messages are built in
					// English ("en").
					errMsg += "[" + Resource.getMessage("en", "jsp.system.group.UserGroup.DiskQuotaShare.SetAlready", e.getItemName(), e.getGroupName()) + "]";
				}
				else
				{
					errMsg += "[" + Resource.getMessage("en", "jsp.system.group.UserGroup.DiskQuotaShare.SetAlreadyWithOwner", e.getItemName(), e.getOwnerName(), e.getGroupName()) + "]";
				}
			}
			catch (DefaultBackupSetException e)
			{
				if (!"".equals(errMsg)) errMsg += ",";
				
				if (e.getOwnerName() == null || "".equals(e.getOwnerName()))
				{
					errMsg += "[" + Resource.getMessage("en", "jsp.system.group.UserGroup.Policy.DefaultBackupSet.DefinedAlready", e.getItemName(), e.getGroupName()) + "]";
				}
				else
				{
					errMsg += "[" + Resource.getMessage("en", "jsp.system.group.UserGroup.Policy.DefaultBackupSet.DefinedAlreadyWithOwner", e.getItemName(), e.getOwnerName(), e.getGroupName()) + "]";
				}
			}
			catch (SharedBackupUserException e)
			{
				if (!"".equals(errMsg)) errMsg += ",";
				
				if (e.getOwnerName() == null || "".equals(e.getOwnerName()))
				{
					errMsg += "[" + Resource.getMessage("en", "jsp.system.group.UserGroup.SharedBackupUser.SetAlready", e.getItemName(), e.getGroupName()) + "]";
				}
				else
				{
					errMsg += "[" + Resource.getMessage("en", "jsp.system.group.UserGroup.SharedBackupUser.SetAlreadyWithOwner", e.getItemName(), e.getOwnerName(), e.getGroupName()) + "]";
				}
			}
			catch (SharedBackupUserOwnerException e)
			{
				if (!"".equals(errMsg)) errMsg += ",";
				// Unlike the other conflicts, the different-owner message is localized from the
				// request rather than fixed to English.
				errMsg += "[" + Resource.getMessage(request, "jsp.system.group.UserGroup.SharedBackupUser.DifferentOwner", e.getGroupName()) + "]";
			}
			catch (GlobalFilterException e)
			{
				if (!"".equals(errMsg)) errMsg += ",";
				
				if (e.getOwnerName() == null || "".equals(e.getOwnerName()))
				{
					errMsg += "[" + Resource.getMessage("en", "jsp.system.group.UserGroup.GlobalFilter.SetAlready", e.getItemName(), e.getGroupName()) + "]";
				}
				else
				{
					errMsg += "[" + Resource.getMessage("en", "jsp.system.group.UserGroup.GlobalFilter.SetAlreadyWithOwner", e.getItemName(), e.getOwnerName(), e.getGroupName()) + "]";
				}
			}
			catch (DiskQuotaShareToUserGroupException e)
			{
				if (!"".equals(errMsg)) errMsg += ",";
				// The ToUserGroup variants pass the group name before the item name, the reverse
				// of the order used in the handlers above.
				errMsg += "[" + Resource.getMessage("en", "jsp.system.group.UserGroup.DiskQuotaShareToUserGroup.SetAlready", e.getGroupName(), e.getItemName()) + "]";
			}
			catch (DefaultBackupSetToUserGroupException e)
			{
				if (!"".equals(errMsg)) errMsg += ",";
				errMsg += "[" + Resource.getMessage("en", "jsp.system.group.UserGroup.Policy.DefaultBackupSetToUserGroup.DefinedAlready", e.getGroupName(), e.getItemName()) + "]";
			}
			catch (SharedBackupUserToUserGroupException e)
			{
				if (!"".equals(errMsg)) errMsg += ",";
				errMsg += "[" + Resource.getMessage("en", "jsp.system.group.UserGroup.SharedBackupUserToUserGroup.SetAlready", e.getGroupName(), e.getItemName()) + "]";
			}
			catch (GlobalFilterToUserGroupException e)
			{
				if (!"".equals(errMsg)) errMsg += ",";
				errMsg += "[" + Resource.getMessage("en", "jsp.system.group.UserGroup.GlobalFilterToUserGroup.SetAlready", e.getGroupName(), e.getItemName()) + "]";
			}
			catch (AssignBackupUserGroupException e)
			{
				if (!"".equals(errMsg)) errMsg += ",";
				// The two assignment conflicts have no owner variant and use the HigherLevel keys.
				errMsg += "[" + Resource.getMessage("en", "jsp.system.group.UserGroup.AssignBackupUserGroup.HigherLevel", e.getGroupName(), e.getItemName()) + "]";
			}
			catch (AssignSystemUserGroupException e)
			{
				if (!"".equals(errMsg)) errMsg += ",";
				errMsg += "[" + Resource.getMessage("en", "jsp.system.group.UserGroup.AssignSystemUserGroup.HigherLevel", e.getGroupName(), e.getItemName()) + "]";
			}
				
		}
		// The reload happens before the error is thrown, so groups attached earlier in the loop
		// take effect even when a later ID failed.
		AppContext.reloadPolicies();
		// With one missing ID zz, the client receives "<err>[Error] [Error] UserGroupIDList zz
		// does not exist!</err>".
		if (!"".equals(errMsg)) throw new InvalidLoginException("[Error] " + errMsg);
	}
}
