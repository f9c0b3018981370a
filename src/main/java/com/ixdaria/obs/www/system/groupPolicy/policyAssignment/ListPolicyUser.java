/*
 * Prepares the policy assignment page: lists the policy groups the signed-in system user may
 * access, chooses one of them as current from request parameters and form state, and fills the
 * form with that group's member user groups. It checks the same two read permissions that
 * ApplyPolicyGroupToUserGroup checks. filterPolicyGroups must run before the selection loop,
 * because it removes inaccessible groups from the collection that the loop walks. Any exception
 * ends in the failure forward with its message on the form.
 */
package com.ixdaria.obs.www.system.groupPolicy.policyAssignment;

import com.ixdaria.config.PolicyGroup;
import com.ixdaria.config.UserGroup;
import com.ixdaria.afc.util.StringCodec;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.GroupPolicyManager;
import com.ixdaria.obs.LogContextUtil;
import com.ixdaria.obs.SystemUser;
import com.ixdaria.obs.www.StrutsAction;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.system.groupPolicy.policyAssignment.ListPolicyUserForm.PolicyGroupBean;
import com.ixdaria.obs.www.system.groupPolicy.policyAssignment.ListPolicyUserForm.UserGroupFormBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListPolicyUser extends StrutsAction
{

	/**
	 * Resource keys for the error messages; they are the same strings that
	 * ApplyPolicyGroupToUserGroup passes to Resource.getMessage for each policy exception.
	 */
	public final static String CANNOT_ADD_SHARED_QUOTA_KEY = "jsp.system.group.UserGroup.DiskQuotaShare.SetAlready";
	public final static String CANNOT_ADD_SHARED_QUOTA_WITH_OWNER_KEY = "jsp.system.group.UserGroup.DiskQuotaShare.SetAlreadyWithOwner";
	public final static String CANNOT_ADD_DEFAULT_BSET_KEY = "jsp.system.group.UserGroup.Policy.DefaultBackupSet.DefinedAlready";
	public final static String CANNOT_ADD_DEFAULT_BSET_WITH_OWNER_KEY = "jsp.system.group.UserGroup.Policy.DefaultBackupSet.DefinedAlreadyWithOwner";
	public final static String CANNOT_ADD_SHARED_BACKUP_USER_DUPLICATE_KEY = "jsp.system.group.UserGroup.SharedBackupUser.SetAlready";
	public final static String CANNOT_ADD_SHARED_BACKUP_USER_DUPLICATE_WITH_OWNER_KEY = "jsp.system.group.UserGroup.SharedBackupUser.SetAlreadyWithOwner";
	public final static String CANNOT_ADD_SHARED_BACKUP_USER_DIFFERENT_OWNER_KEY = "jsp.system.group.UserGroup.SharedBackupUser.DifferentOwner";
	public final static String CANNOT_ADD_GLOBAL_FILTER_KEY = "jsp.system.group.UserGroup.GlobalFilter.SetAlready";
	public final static String CANNOT_ADD_GLOBAL_FILTER_WITH_OWNER_KEY = "jsp.system.group.UserGroup.GlobalFilter.SetAlreadyWithOwner";
	public final static String CANNOT_ADD_SHARED_QUOTA_TO_USER_GROUP_KEY = "jsp.system.group.UserGroup.DiskQuotaShareToUserGroup.SetAlready";
	public final static String CANNOT_ADD_DEFAULT_BSET_TO_USER_GROUP_KEY = "jsp.system.group.UserGroup.Policy.DefaultBackupSetToUserGroup.DefinedAlready";
	public final static String CANNOT_ADD_SHARED_BACKUP_USER_DUPLICATE_TO_USER_GROUP_KEY = "jsp.system.group.UserGroup.SharedBackupUserToUserGroup.SetAlready";
	public final static String CANNOT_ADD_GLOBAL_FILTER_TO_USER_GROUP_KEY = "jsp.system.group.UserGroup.GlobalFilterToUserGroup.SetAlready";
	public final static String CANNOT_ADD_HIGH_LEVEL_BACKUP_USER_GROUP_KEY = "jsp.system.group.UserGroup.AssignBackupUserGroup.HigherLevel";
	public final static String CANNOT_ADD_HIGH_LEVEL_SYSTEM_USER_GROUP_KEY = "jsp.system.group.UserGroup.AssignSystemUserGroup.HigherLevel";
	public final static String CANNOT_ADD_DIFFERENT_SYSTEM_USER_OWNER_KEY = "jsp.system.group.PolicyGroup.DifferentSystemUserOwner";
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		HttpSession session = request.getSession();
		if(session.getAttribute("system")==null)
		{
			return forward(mapping, "system-logon", request, response);
		}
		ListPolicyUserForm policyUserForm = (ListPolicyUserForm) form;
		String owner = "";
		try
		{
			SystemUser systemUser = (SystemUser) session.getAttribute("system");
			if(!Util.canAccess(request, systemUser.getOwner(), "OBS-MM-10004", "read")
					|| !Util.canAccess(request, systemUser.getOwner(), "OBS-PA-10001", "read"))
				return forward(mapping, "systemCannotAccess", request, response);

			// owner stays empty only when the owner matches the configured host name and the
			// encoded key matches the configured domain name; it is used only in the error log
			// call.
			if (!systemUser.getOwner().equals(AppContext.getSystemSettings().getHostName())
					|| !StringCodec.encodeKey(systemUser.getKey()).equals(AppContext.getSystemSettings().getDomainName()))
				owner = systemUser.getOwner();

			GroupPolicyManager manager = AppContext.getPolicyManager();
			LogContextUtil logContextUtil = AppContext.getLogContextUtil();

			Collection<PolicyGroup> groupList = (Collection<PolicyGroup>) manager.listPolicyGroups(policyUserForm.getUserType());
			// Builds the page's policy group beans and also strips inaccessible groups out of
			// groupList, so the loop below can only pick a group this user may see.
			ArrayList<PolicyGroupBean> policyGroupList = filterPolicyGroups(groupList, systemUser, logContextUtil);
			// With nothing visible, the name, id and list fields are cleared. groupList is then
			// empty as well, so policyGroup stays null and no user groups are loaded.
			if(policyGroupList.size() == 0)
			{
				policyUserForm.setPolicyGroupName("");
				policyUserForm.setPolicyGroupID("");
				policyUserForm.setPolicyGroupList("");
			}
			PolicyGroup policyGroup = null;
			if(groupList!=null)
			{
				Iterator<PolicyGroup> i = groupList.iterator();
				// How the current group is chosen: a non-empty new parameter picks the group whose
				// id equals the form's policy group id. Otherwise a non-empty changePolicyType
				// picks the first group. Otherwise, when the form's policy group list and id are
				// both non-empty, the group whose id equals the list value is picked. In all other
				// cases the first group is picked. Either matching case leaves null when nothing
				// matches. For example, with groups p1 and p2, list p2 and id p1, p2 is chosen.
				while(i.hasNext())
				{
					PolicyGroup element = i.next();

					String tmpNew = request.getParameter("new");

					String tmpChange = request.getParameter("changePolicyType");
					if (tmpNew != null && tmpNew.length() > 0){
						if (policyUserForm.getPolicyGroupID().equals(element.getId())){
							policyGroup = element;
							break;
						}
					}else{
						if (tmpChange != null && tmpChange.length() > 0){
							policyGroup = element;
							break;
						}else if( (policyUserForm.getPolicyGroupList() != null && policyUserForm.getPolicyGroupList().length() > 0) && (policyUserForm.getPolicyGroupID().length() > 0 ) ) {
							if ( policyUserForm.getPolicyGroupList().equals(element.getId()) )
							{
								policyGroup = element;
								break;
							}
						}else
						{
							policyGroup = element;
							break;
						}

					}
				}
			}
			
			policyUserForm.setPolicyGroups(policyGroupList);
			if (policyGroup != null)
			{
				ArrayList<UserGroupFormBean> userGroupList = new ArrayList<UserGroupFormBean>();
				// Each stored member id becomes a bean marked as selected. An id with no matching
				// user group is dropped from the collection that getUserGroupIds returned and is
				// not shown.
				for(Iterator<String> j = policyGroup.getUserGroupIds().iterator(); j.hasNext();)
				{
					String userGroupId = j.next();
					UserGroup userGroup = manager.getUserGroup(userGroupId);
					if(userGroup == null) 
					{
						j.remove();
						continue;
					}
					userGroupList.add(new UserGroupFormBean(userGroup.getId(), userGroup.getName(), userGroup.getUserType(), true, userGroup.getOwner()));
				}

				// The list is sorted by name only when a group was chosen; otherwise the list set
				// above stays in filter order.
				Collections.sort(policyGroupList, Util.cmpNameAsc);
				policyUserForm.setPolicyGroups(policyGroupList);

				policyUserForm.setPolicyGroupName(policyGroup.getName());
				policyUserForm.setPolicyGroupID(policyGroup.getId());
				policyUserForm.setPolicyGroupList(policyGroup.getId());
				policyUserForm.setUserGroups(userGroupList);
				// The form's user type is overwritten with the chosen group's type, which
				// ApplyPolicyGroupToUserGroup reads when it lists user groups.
				policyUserForm.setUserType(policyGroup.getUserType());
				policyUserForm.setOwner(policyGroup.getOwner());
			}
			// Function areas are loaded for the system user's owner on every path that does not
			// fail, including when no group was chosen.
			policyUserForm.setFunctionAreas(Util.getFunctionAreas(systemUser.getOwner()));
		} catch(Exception e)
		{
			policyUserForm.setError(e.getMessage());
			e.printStackTrace();
			AppContext.getLogger().logError("[ListPolicyUser] Error listing policy user !! ", e, "", owner);
			return forward(mapping, "failure", request, response);
		}
		return forward(mapping, "success", request, response);
	}
	
	//list policy group according to the list of owner which current group admin can access
	private ArrayList filterPolicyGroups(Collection groupList, SystemUser systemUser, 
			LogContextUtil logContextUtil)
	{
		// The user named admin and unrestricted owners see every group; others keep only the
		// groups whose owner canAccessOwner accepts. Rejected groups are removed from the caller's
		// collection through the iterator, so that collection must support removal. Each bean
		// holds only the id and the name.
		ArrayList policyGroupList  = new ArrayList();
		for(Iterator i=groupList.iterator(); i.hasNext(); )
		{
			PolicyGroup element = (PolicyGroup) i.next();
			if("admin".equals(systemUser.getName()) || logContextUtil.isUnrestricted(systemUser.getOwner()))
				policyGroupList.add(new PolicyGroupBean(element.getId(), element.getName()));
			else{
				if(logContextUtil.canAccessOwner(systemUser, element.getOwner()))
				{
					policyGroupList.add(new PolicyGroupBean(element.getId(), element.getName()));
				}
				else 
					i.remove();
			}
			
		}
		return policyGroupList;
	}
}
