/*
 * Removes the user group named by the userGroup parameter from a policy group, then commits the
 * changes and flushes the log context. The policy id comes from the id parameter, or from the form
 * when that parameter is missing or empty.
 */
package com.ixdaria.obs.www.system.groupPolicy.policyAssignment;

import com.ixdaria.afc.util.StringCodec;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.GroupPolicyManager;
import com.ixdaria.obs.SystemUser;
import com.ixdaria.obs.www.StrutsAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveUserGroupFromPolicyGroup extends StrutsAction
{
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		HttpSession session = request.getSession();
		if(session.getAttribute("system")==null)
		{
			return forward(mapping, "system-logon", request, response);
		}
		ListPolicyUserForm policyUserForm = (ListPolicyUserForm) form;
		SystemUser systemUser = (SystemUser) session.getAttribute("system");
		// owner is computed outside the try so that the error log can use it; it stays empty when
		// both the host name and the encoded key match the settings.
		String owner = "";
		if (!systemUser.getOwner().equals(AppContext.getSystemSettings().getHostName())
				|| !StringCodec.encodeKey(systemUser.getKey()).equals(AppContext.getSystemSettings().getDomainName()))
			owner = systemUser.getOwner();
		try
		{
			String policyId = request.getParameter("id");
			String userGroupId = request.getParameter("userGroup");
			if (policyId == null || policyId.length() == 0)
				policyId = policyUserForm.getPolicyGroupID();

			
			GroupPolicyManager manager = AppContext.getPolicyManager();
			// A missing or empty userGroup parameter skips the removal, but commitChanges and
			// flush still run and the action returns success.
			if(userGroupId!=null && userGroupId.length() > 0)
				manager.removeUserGroup(policyId, userGroupId);

			AppContext.commitChanges();

			AppContext.getLogContextUtil().flush();
		} catch(Exception e)
		{
			// Any exception, including one thrown by the commit, forwards to failure; unlike the
			// other two actions, no form error is set.
			e.printStackTrace();
			AppContext.getLogger().logError("[RemoveUserGroupFromPolicyGroup] Error removing user group from policy group!! ", e, "", owner);
			return forward(mapping, "failure", request, response);
		}
		return forward(mapping, "success", request, response);
	}
}
