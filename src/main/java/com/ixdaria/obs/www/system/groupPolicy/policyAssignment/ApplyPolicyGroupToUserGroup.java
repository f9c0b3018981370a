/*
 * Applies the checked and unchecked user groups from the form to one policy group, then rebuilds
 * the form's list of the user groups the signed-in system user may see. The action takes the
 * policy group id, the list criteria and two flags from request parameters, falling back to form
 * values, and requires two read permissions. Unless it is only listing, it adds or removes each
 * form entry through the policy manager and commits once. It then re-reads all user groups,
 * filters them by owner access and name, marks those already in the policy group and sorts them.
 * Each known policy exception becomes a localized form error and a failure forward.
 */
package com.ixdaria.obs.www.system.groupPolicy.policyAssignment;

import com.ixdaria.config.PolicyGroup;
import com.ixdaria.config.UserGroup;
import com.ixdaria.afc.util.StringCodec;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.DefaultBackupSetException;
import com.ixdaria.obs.DefaultBackupSetToUserGroupException;
import com.ixdaria.obs.DiskQuotaShareException;
import com.ixdaria.obs.DiskQuotaShareToUserGroupException;
import com.ixdaria.obs.GlobalFilterException;
import com.ixdaria.obs.GlobalFilterToUserGroupException;
import com.ixdaria.obs.GroupPolicyManager;
import com.ixdaria.obs.AssignBackupUserGroupException;
import com.ixdaria.obs.AssignSystemUserGroupException;
import com.ixdaria.obs.LogContextUtil;
import com.ixdaria.obs.PolicyGroupOwnerException;
import com.ixdaria.obs.SharedBackupUserException;
import com.ixdaria.obs.SharedBackupUserOwnerException;
import com.ixdaria.obs.SharedBackupUserToUserGroupException;
import com.ixdaria.obs.SystemUser;
import com.ixdaria.obs.www.Resource;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.system.groupPolicy.policyAssignment.ListPolicyUserForm.UserGroupFormBean;
import com.ixdaria.obs.www.system.user.ListUser;
import com.ixdaria.obs.www.system.user.ListUser.NameMatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ApplyPolicyGroupToUserGroup extends ListUser
{
	/**
	 * Returns the system-logon forward when the session holds no system user, and otherwise one of
	 * update, success, failure or systemCannotAccess as traced below. The form is both input
	 * (selections and criteria) and output (the filtered list and any error text).
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		HttpSession session = request.getSession();
		if(session.getAttribute("system")==null)
		{
			return forward(mapping, "system-logon", request, response);
		}
		ListPolicyUserForm policyUserForm = (ListPolicyUserForm) form;
		// Clears any earlier error so that a successful run shows none; every failure path sets it
		// again.
		policyUserForm.setError("");

		// Get the id of choice
		String id = request.getParameter("id");
		String update = request.getParameter("update");
		// Only the exact string true sets either flag; a missing parameter or any other value,
		// such as TRUE, leaves it false. updateReq only chooses the final forward, while listOnly
		// skips writing the selections.
		boolean updateReq = update != null && "true".equals(update) ? true : false;
		String list = request.getParameter("list");
		boolean listOnly = list != null && "true".equals(list) ? true : false;
		
		// A missing or empty id parameter falls back to the policy group id already on the form.
		if (id == null || id.length() == 0)
			id = policyUserForm.getPolicyGroupID();

		
		// get criteria and searchby
		String criteria = request.getParameter("criteria");
		String searchBy = request.getParameter("searchBy");
		// The form's criteria is saved before it is overwritten below, so every failure path can
		// restore it. A value with no entry in the inherited criteriaMatchers map is replaced by
		// A-B.
		String orgCriteria = policyUserForm.getCriteria();
		if (criteriaMatchers.containsKey(orgCriteria) ==  false)
			orgCriteria = "A-B";
		// Request parameters win over form values; a missing criteria or searchBy keeps the form's
		// current value.
		if (criteria == null)
			criteria = policyUserForm.getCriteria();
		if (searchBy == null)
			searchBy = policyUserForm.getSearchBy();
		
		
		// A criteria with no matcher falls back to a matcher built from 'A' and 'B', and A-B is
		// stored on the form so that the page shows the filter actually applied.
		NameMatcher nm = (NameMatcher)criteriaMatchers.get(criteria);
		if(nm == null)
		{
			nm = new NameMatcher('A','B');
			policyUserForm.setCriteria("A-B");
		}
		else
			policyUserForm.setCriteria(criteria);
		
		// Stays empty unless the check below fills it; its only use is as the last argument of
		// each logError call.
		String owner = "";

		try
		{
			try
			{
				GroupPolicyManager manager;
				SystemUser systemUser = (SystemUser) session.getAttribute("system");
				// Both permissions must grant read. If either fails, the policy group is left
				// unchanged and the action returns systemCannotAccess.
				if(!Util.canAccess(request, systemUser.getOwner(), "OBS-MM-10004", "read")
						|| !Util.canAccess(request, systemUser.getOwner(), "OBS-PA-10001", "read"))
					return forward(mapping, "systemCannotAccess", request, response);
				// owner takes the system user's owner unless both checks hold: the owner equals
				// the configured host name and the encoded key equals the configured domain name.
				if (!systemUser.getOwner().equals(AppContext.getSystemSettings().getHostName())
						|| !StringCodec.encodeKey(systemUser.getKey()).equals(AppContext.getSystemSettings().getDomainName()))
					owner = systemUser.getOwner();

				manager = AppContext.getPolicyManager();

				// Selections are written only when the form carries a user group list and list is
				// not true. Each entry is added when checked and removed when not, and
				// commitChanges runs once after the loop, so an exception from any add or remove
				// skips the commit and lands in a catch below.
				if(policyUserForm.getUserGroups()!=null && !listOnly)
				{
					for(UserGroupFormBean element: policyUserForm.getUserGroups())
					{
						if(element.getSelected())
							manager.addUserGroup(id,  element.getId(), policyUserForm);
						else
							manager.removeUserGroup(id, element.getId());
					}

					AppContext.commitChanges();
				}
				LogContextUtil logContextUtil = AppContext.getLogContextUtil();
				// The manager's list is copied into a new ArrayList, so the i.remove calls below
				// drop entries from this copy only.
				Collection<UserGroup> userGroupList = new ArrayList<UserGroup>((Collection<? extends UserGroup>) manager.listUserGroups(policyUserForm.getUserType()));
				Collection<UserGroupFormBean> filteredUserGroupList = new Vector<UserGroupFormBean>(50);

				for(Iterator<UserGroup> i = userGroupList.iterator(); i.hasNext(); )
				{
					UserGroup element = i.next();
					// The ownership filter is skipped for the user named admin and for owners that
					// logContextUtil reports as unrestricted. Every other user loses groups with
					// an empty owner, and groups of another owner unless isOwnerAccessible allows
					// them; its last argument is true when the system settings do not allow all.
					if(!"admin".equals(systemUser.getName()) && !logContextUtil.isUnrestricted(systemUser.getOwner()))
					{
						if("".equals(element.getOwner()))
						{
							i.remove();
							continue;
						}
						else if(!systemUser.getOwner().equals(element.getOwner())
								&& !logContextUtil.isOwnerAccessible(systemUser.getOwner(), element.getOwner(), 
										!AppContext.getSystemSettings().isAllowAll()))
						{
							i.remove();
							continue;
						}
					}
					String name = element.getName();
					// Groups that fail the name matcher are skipped but stay in the copy; only the
					// ownership filter removes entries.
					if(!nm.matches(name)) continue;

					// The selected flag is read back from the policy group named by the form,
					// after the commit above, so it reflects the stored membership. For example,
					// with stored ids g1 and g3, element g3 is marked selected and g2 is not.
					PolicyGroup origPolicyGroup = manager.getPolicyGroup(policyUserForm.getPolicyGroupID());
					Collection<String> origList = origPolicyGroup.getUserGroupIds();
					Iterator<String> origin = origList.iterator();
					boolean selected = false;
					while(origin.hasNext() == true)
					{
						String tempId = origin.next();
						if(tempId.equals(element.getId()) == true)
						{
							selected = true;
							break;
						}
					}
					// Only groups that pass both filters reach the form, each carrying its id,
					// name, user type, selected flag and owner.
					filteredUserGroupList.add(new UserGroupFormBean(element.getId(), name, element.getUserType(), selected, element.getOwner()));
				}
				// The cast holds because the list was built as a Vector; the list is sorted by
				// name in ascending order through Util.cmpNameAsc.
				Collections.sort((List<UserGroupFormBean>) filteredUserGroupList, Util.cmpNameAsc);
				policyUserForm.setUserGroups(filteredUserGroupList);
				policyUserForm.setError("");
				// flush runs only on the success path; the catches below call
				// AppContext.flushState instead.
				AppContext.getLogContextUtil().flush();
				// Error encountered
			} catch (com.ixdaria.obs.DiskQuotaShareException e)
			{
				// When the exception carries a non-empty owner, the WithOwner key is used and the
				// owner becomes the second message argument; otherwise the shorter key leaves it
				// out. The catches for DefaultBackupSetException, SharedBackupUserException and
				// GlobalFilterException below follow the same rule.
				if(e.getOwner() != null && !"".equals(e.getOwner()))
				{
					String msg = Resource.getMessage(request,
							"jsp.system.group.UserGroup.DiskQuotaShare.SetAlreadyWithOwner",
							e.getItemName(), e.getOwner(), e.getUserGroupName());
					policyUserForm.setError(msg);
				}
				else
				{
					String msg = Resource.getMessage(request,
							"jsp.system.group.UserGroup.DiskQuotaShare.SetAlready",
							e.getItemName(), e.getUserGroupName());
					policyUserForm.setError(msg);
				}
				policyUserForm.setCriteria(orgCriteria);

				AppContext.getLogger().logError("[ApplyPolicyGroupToUserGroup] Error applying policy group to user group !! " + policyUserForm.getError() + " ", e, "", owner);
				AppContext.flushState(true, false, true);
				return forward(mapping, "failure", request, response);
			} catch (com.ixdaria.obs.DefaultBackupSetException e)
			{
				if(e.getOwner() != null && !"".equals(e.getOwner()))
				{
					String msg = Resource.getMessage(request,
							"jsp.system.group.UserGroup.Policy.DefaultBackupSet.DefinedAlreadyWithOwner",
							e.getItemName(), e.getOwner(), e.getUserGroupName());
					policyUserForm.setError(msg);
				}
				else
				{
					String msg = Resource.getMessage(request,
							"jsp.system.group.UserGroup.Policy.DefaultBackupSet.DefinedAlready",
							e.getItemName(), e.getUserGroupName());
					policyUserForm.setError(msg);
				}
				policyUserForm.setCriteria(orgCriteria);

				AppContext.getLogger().logError("[ApplyPolicyGroupToUserGroup] Error applying policy group to user group !! " + policyUserForm.getError() + " ", e, "", owner);
				AppContext.flushState(true, false, true);
				return forward(mapping, "failure", request, response);
			} catch (com.ixdaria.obs.SharedBackupUserException sbue)
			{
				if(sbue.getOwner() != null && !"".equals(sbue.getOwner()))
				{
					String msg = Resource.getMessage(request,
							"jsp.system.group.UserGroup.SharedBackupUser.SetAlreadyWithOwner",
							sbue.getItemName(), sbue.getOwner(), sbue.getUserGroupName());
					policyUserForm.setError(msg);
				}
				else
				{
					String msg = Resource.getMessage(request,
							"jsp.system.group.UserGroup.SharedBackupUser.SetAlready",
							sbue.getItemName(), sbue.getUserGroupName());
					policyUserForm.setError(msg);
				}
				policyUserForm.setCriteria(orgCriteria);

				AppContext.getLogger().logError("[ApplyPolicyGroupToUserGroup] Error applying policy group to user group !! " + policyUserForm.getError() + " ", sbue, "", owner);
				AppContext.flushState(true, true, true);
				return forward(mapping, "failure", request, response);
			} catch (com.ixdaria.obs.SharedBackupUserOwnerException sbue)
			{
				{
					// This case has a single message form, whose only argument is the user group
					// name.
					String msg = Resource.getMessage(request,
							"jsp.system.group.UserGroup.SharedBackupUser.DifferentOwner",
							sbue.getUserGroupName());
					policyUserForm.setError(msg);
				}
				policyUserForm.setCriteria(orgCriteria);

				AppContext.getLogger().logError("[ApplyPolicyGroupToUserGroup] Error applying policy group to user group !! " + policyUserForm.getError() + " ", sbue, "", owner);
				AppContext.flushState(true, true, true);
				return forward(mapping, "failure", request, response);
			} catch (com.ixdaria.obs.GlobalFilterException e)
			{
				if(e.getOwner() != null && !"".equals(e.getOwner()))
				{
					String msg = Resource.getMessage(request,
							"jsp.system.group.UserGroup.GlobalFilter.SetAlreadyWithOwner",
							e.getItemName(), e.getOwner(), e.getUserGroupName());
					policyUserForm.setError(msg);
				}
				else
				{
					String msg = Resource.getMessage(request,
							"jsp.system.group.UserGroup.GlobalFilter.SetAlready",
							e.getItemName(), e.getUserGroupName());
					policyUserForm.setError(msg);
				}
				policyUserForm.setCriteria(orgCriteria);

				AppContext.getLogger().logError("[ApplyPolicyGroupToUserGroup] Error applying policy group to user group !! " + policyUserForm.getError() + " ", e, "", owner);
				AppContext.flushState(true, false, true);
				return forward(mapping, "failure", request, response);
			} catch (DiskQuotaShareToUserGroupException e)
			{
				// This catch and the ToUserGroup and HigherLevel catches after it pass the user
				// group name and the policy group name as the message arguments.
				String msg = Resource.getMessage(request,
						"jsp.system.group.UserGroup.DiskQuotaShareToUserGroup.SetAlready",
						e.getUserGroupName(), e.getPolicyGroupName());
				policyUserForm.setError(msg);
				policyUserForm.setCriteria(orgCriteria);

				AppContext.getLogger().logError("[ApplyPolicyGroupToUserGroup] Error applying policy group to user group !! " + policyUserForm.getError() + " ", e, "", owner);
				AppContext.flushState(true, true, true);
				return forward(mapping, "failure", request, response);
			} catch (DefaultBackupSetToUserGroupException e)
			{
				String msg = Resource.getMessage(request,
						"jsp.system.group.UserGroup.Policy.DefaultBackupSetToUserGroup.DefinedAlready",
						e.getUserGroupName(), e.getPolicyGroupName());
				policyUserForm.setError(msg);
				policyUserForm.setCriteria(orgCriteria);

				AppContext.getLogger().logError("[ApplyPolicyGroupToUserGroup] Error applying policy group to user group !! " + policyUserForm.getError() + " ", e, "", owner);
				AppContext.flushState(true, false, true);
				return forward(mapping, "failure", request, response);
			} catch (SharedBackupUserToUserGroupException e)
			{
				String msg = Resource.getMessage(request,
						"jsp.system.group.UserGroup.SharedBackupUserToUserGroup.SetAlready",
						e.getUserGroupName(), e.getPolicyGroupName());
				policyUserForm.setError(msg);
				policyUserForm.setCriteria(orgCriteria);

				AppContext.getLogger().logError("[ApplyPolicyGroupToUserGroup] Error applying policy group to user group !! " + policyUserForm.getError() + " ", e, "", owner);
				AppContext.flushState(true, false, true);
				return forward(mapping, "failure", request, response);
			} catch (GlobalFilterToUserGroupException e)
			{
				String msg = Resource.getMessage(request,
						"jsp.system.group.UserGroup.GlobalFilterToUserGroup.SetAlready",
						e.getUserGroupName(), e.getPolicyGroupName());
				policyUserForm.setError(msg);
				policyUserForm.setCriteria(orgCriteria);

				AppContext.getLogger().logError("[ApplyPolicyGroupToUserGroup] Error applying policy group to user group !! " + policyUserForm.getError() + " ", e, "", owner);
				AppContext.flushState(true, false, true);
				return forward(mapping, "failure", request, response);
			} catch(AssignBackupUserGroupException e)
			{
				String msg = Resource.getMessage(request,
						"jsp.system.group.UserGroup.AssignBackupUserGroup.HigherLevel",
						e.getUserGroupName(), e.getPolicyGroupName());
				policyUserForm.setError(msg);
				policyUserForm.setCriteria(orgCriteria);

				AppContext.getLogger().logError("[ApplyPolicyGroupToUserGroup] Error applying policy group to user group !! " + policyUserForm.getError() + " ", e, "", owner);
				AppContext.flushState(true, false, true);
				return forward(mapping, "failure", request, response);
			} catch(AssignSystemUserGroupException e)
			{
				String msg = Resource.getMessage(request,
						"jsp.system.group.UserGroup.AssignSystemUserGroup.HigherLevel",
						e.getUserGroupName(), e.getPolicyGroupName());
				policyUserForm.setError(msg);
				policyUserForm.setCriteria(orgCriteria);

				AppContext.getLogger().logError("[ApplyPolicyGroupToUserGroup] Error applying policy group to user group !! " + policyUserForm.getError() + " ", e, "", owner);
				AppContext.flushState(true, false, true);
				return forward(mapping, "failure", request, response);
			} catch(PolicyGroupOwnerException e)
			{
				// This message takes four arguments: the item name, the user group name, and the
				// two conflicting owners carried by the exception.
				String msg = Resource.getMessage(request,
						"jsp.system.group.PolicyGroup.DifferentSystemUserOwner",
						e.getItemName(), e.getUserGroupName(), e.getFirstOwner(), e.getSecondOwner());
				policyUserForm.setError(msg);
				policyUserForm.setCriteria(orgCriteria);

				AppContext.getLogger().logError("[ApplyPolicyGroupToUserGroup] Error applying policy group to user group !! " + policyUserForm.getError() + " ", e, "", owner);
				AppContext.flushState(true, true, true);
				return forward(mapping, "failure", request, response);
			} catch(Exception e)
			{
				e.printStackTrace();
				// Any other exception shows its raw message as the form error, which is null when
				// the exception carries no message.
				policyUserForm.setError(e.getMessage());
				policyUserForm.setCriteria(orgCriteria);

				AppContext.getLogger().logError("[ApplyPolicyGroupToUserGroup] Error applying policy group to user group !! " + policyUserForm.getError() + " ", e, "", owner);
				AppContext.flushState(true, false, true);
				return forward(mapping, "failure", request, response);
			}
		} catch(Exception e)
		{
			// Reached only when something throws inside one of the catches above, such as the
			// message lookup or flushState. It sets the error, restores the criteria and logs, but
			// calls no flushState.
			policyUserForm.setError(e.getMessage());
			policyUserForm.setCriteria(orgCriteria);
			
			AppContext.getLogger().logError("[ApplyPolicyGroupToUserGroup] Error applying policy group to user group !! " + policyUserForm.getError() + " ", e, "", owner);
			return forward(mapping, "failure", request, response);
		}
		// With no failure, update=true selects the update forward; any other value goes to
		// success.
		if(updateReq)
		{
			return forward(mapping, "update", request, response);
		}
		return forward(mapping, "success", request, response);
	}
}
