/*
 * Renames a system user policy group and turns its shared backup user policy on or off from a
 * submitted form, as a Struts action. execute checks for a system session, derives the log user
 * id, and calls savePolicyGroup. savePolicyGroup fetches the group by id, renames it, and lets
 * updateSharedBackupUser create, enable or remove the policy on that object, then passes it to the
 * manager and saves settings. On success the system user manager is refreshed. Each failure sets a
 * form error, is logged, reloads the context and goes to the "failure" forward.
 */
package com.ixdaria.obs.www.system.groupPolicy.policyGroup;

import com.ixdaria.config.PolicyGroup;
import com.ixdaria.config.SharedBackupUserPolicy;
import com.ixdaria.afc.util.StringCodec;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.ConfigException;
import com.ixdaria.obs.DifferentSystemUserOwnerException;
import com.ixdaria.obs.DuplicatedPolicyGroupNameException;
import com.ixdaria.obs.PolicyGroupManager;
import com.ixdaria.obs.SharedBackupUserDifferentOwnerException;
import com.ixdaria.obs.SharedBackupUserSetAlreadyException;
import com.ixdaria.obs.SharedBackupUserToUserGroupSetAlreadyException;
import com.ixdaria.obs.SystemUser;
import com.ixdaria.obs.www.Resource;
import com.ixdaria.obs.www.StrutsAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *    Handles updating of a system user policy group. Similar to UpdatePolicyGroup but only applicable to support shared backup user for system user. 
 */

public class UpdateSysUserPolicyGroup extends StrutsAction
{

	/**
	 * Returns "system-logon" without a system session, "failure" when saving or error handling
	 * throws, and "success" only after save and refresh complete.
	 */
	public ActionForward execute(ActionMapping mapping,
	                             ActionForm form,
	                             HttpServletRequest request,
	                             HttpServletResponse response)
	{
		// Check if the user still have valid logon
		final HttpSession session = request.getSession();
		if (session.getAttribute("system") == null)
		{
			return forward(mapping, "system-logon", request, response);
		}

		// The mapping must supply an EditSysUserPolicyGroupForm. Any other type throws
		// ClassCastException outside the try blocks.
		final EditSysUserPolicyGroupForm policyGroupForm = (EditSysUserPolicyGroupForm) form;

		SystemUser user = (SystemUser) (session.getAttribute("system"));

		String logUserId = "";

		// logUserId stays empty only when both the admin name and the encoded admin password
		// match. Any other system user is logged by name.
		if (!user.getName().equals(AppContext.getSettings().getAdminName())
				|| !StringCodec.encode(user.getPassword()).equals(AppContext.getSettings().getAdminPassword()))
		{
			logUserId = user.getName();
		}

		try
		{
			// Retrieve the group to be edited, update the change and save the entire group
			try
			{
				savePolicyGroup(policyGroupForm, AppContext.getPolicyGroupManager());
				policyGroupForm.setError("");
				
				// The refresh runs only after savePolicyGroup returns. If the refresh throws, the
				// error goes to the catch-all below even though the settings were already saved.
				AppContext.getSystemUserManager().refresh();
			}
      catch (SharedBackupUserSetAlreadyException ex)
			{
				String msg;
				// The owner variant of the message is used only when the owner name is non-null
				// and non-empty.
				if (ex.getOwnerName() != null && !"".equals(ex.getOwnerName())) {
					msg = Resource.getMessage(request, "jsp.system.group.UserGroup.SharedBackupUser.SetAlreadyWithOwner", ex.getUserGroupName(), ex.getOwnerName(), ex.getPolicyGroupName());
				} else {
					msg = Resource.getMessage(request, "jsp.system.group.UserGroup.SharedBackupUser.SetAlready", ex.getUserGroupName(), ex.getPolicyGroupName());
				}
	      policyGroupForm.setError(msg);
        AppContext.getLogger().error(
					"[UpdateSysUserPolicyGroup] Error updating system user policy group !! " + policyGroupForm.getError() + " ", ex, "", logUserId);

        // The shared backup user handlers and the owner-mismatch handler reload with all three
        // flags true. The duplicate-name and catch-all handlers pass (true, false, false).
        AppContext.reload(true, true, true);

        return forward(mapping, "failure", request, response);
			}
			catch (SharedBackupUserDifferentOwnerException ex){
				policyGroupForm.setError(Resource.getMessage(request, "jsp.system.group.UserGroup.SharedBackupUser.DifferentOwner", ex.getOwnerName()));
        AppContext.getLogger().error(
					"[UpdateSysUserPolicyGroup] Error updating system user policy group !! " + policyGroupForm.getError() + " ", ex, "", logUserId);

        AppContext.reload(true, true, true);

        return forward(mapping, "failure", request, response);			  
			}
			catch (SharedBackupUserToUserGroupSetAlreadyException ex)
			{
				// The policy group name comes before the user group name in this message's
				// arguments.
				policyGroupForm.setError(Resource.getMessage(request,
						"jsp.system.group.UserGroup.SharedBackupUserToUserGroup.SetAlready",
						ex.getPolicyGroupName(), ex.getUserGroupName()));
				AppContext.getLogger().error(
						"[UpdateSysUserPolicyGroup] Error updating system user policy group !! "
								+ policyGroupForm.getError() + " ", ex, "", logUserId);

				AppContext.reload(true, true, true);

				return forward(mapping, "failure", request, response);
			}
			catch (DuplicatedPolicyGroupNameException ex)
			{
				policyGroupForm.setError(Resource.getMessage(request,
						"jsp.system.group.PolicyGroup.DuplicatedPolicyGroupName",
						ex.getPolicyGroupName()));
				AppContext.getLogger().error(
						"[UpdateSysUserPolicyGroup] Error updating system user policy group !! "
								+ policyGroupForm.getError() + " ", ex, "", logUserId);

				AppContext.reload(true, false, false);
				return forward(mapping, "failure", request, response);
			}
			catch (DifferentSystemUserOwnerException ex)
			{
				// This message takes four arguments in this order: user group, policy group, owner
				// and system user.
				policyGroupForm.setError(Resource.getMessage(request,
						"jsp.system.group.PolicyGroup.DifferentSystemUserOwner",
						ex.getUserGroupName(), ex.getPolicyGroupName(), ex.getOwnerName(), ex.getSystemUserName()));
				AppContext.getLogger().error(
						"[UpdateSysUserPolicyGroup] Error updating system user policy group !! "
								+ policyGroupForm.getError() + " ", ex, "", logUserId);

				AppContext.reload(true, true, true);

				return forward(mapping, "failure", request, response);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				AppContext.getLogger().error("[UpdateSysUserPolicyGroup] Error updating system user policy group !! ", ex, "", logUserId);
				
				AppContext.reload(true, false, false);
				
				return forward(mapping, "failure", request, response);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			AppContext.getLogger().error("[UpdateSysUserPolicyGroup] Error updating system user policy group !! ", ex, "", logUserId);
			return forward(mapping, "failure", request, response);
		}
		// Reached only when the save and the refresh both complete without throwing.
		return forward(mapping, "success", request, response);
	}

	/**
	 *    Loads the policy group, applies the values entered in the form and saves it.
	 *    @param policyGroupForm Policy group values entered by system user.
	 */

	private void savePolicyGroup(EditSysUserPolicyGroupForm policyGroupForm, PolicyGroupManager manager)
			throws ConfigException
	{
		// A missing group makes setName throw NullPointerException, which the catch-all in execute
		// handles.
		PolicyGroup policyGroup = manager.getPolicyGroup(policyGroupForm.getPolicyGroupId());
		policyGroup.setName(policyGroupForm.getPolicyGroupName());
		updateSharedBackupUser(policyGroupForm, policyGroup);
		// Any exception from the manager skips saveSettings, so nothing is persisted on that path.
		manager.updatePolicyGroup(
				policyGroup,
				policyGroupForm.getPolicyGroupName(),
				policyGroupForm.getPolicyGroupId(),
				policyGroupForm.getPolicyGroups());

		AppContext.saveSettings();
	}
	
	/**
	 * An enabled flag creates or re-enables the SharedBackupUserPolicy. A cleared flag removes it.
	 */
	private void updateSharedBackupUser(EditSysUserPolicyGroupForm policyGroupForm, PolicyGroup policyGroup)
	{
		if (policyGroupForm.getEnableSharedBackupUser())
		{
			SharedBackupUserPolicy policy = policyGroup.getSharedBackupUserPolicy();
			if (policy == null)
			{
				// A new policy's id is the current epoch milliseconds in decimal. Its enabled
				// argument is always true because this branch runs only when the flag is set.
				policyGroup.setSharedBackupUserPolicy(new SharedBackupUserPolicy(Long.toString(System.currentTimeMillis()),
						policyGroupForm.getEnableSharedBackupUser()));
			}
			else
			{
				// An existing policy keeps its id and is only re-marked as enabled.
				policy.setEnabled(policyGroupForm.getEnableSharedBackupUser());
			}
		}
		else
		{
			policyGroup.removeSharedBackupUserPolicy();
		}
	}
}
