/*
 * Applies a submitted edit form to one stored policy group, as a Struts action. execute checks
 * that a system session exists, works out the user id written to log entries, and calls
 * savePolicyGroup. savePolicyGroup fetches the group by id and renames it. It then has
 * updateSharedDiskQuota, updateDefaultBackupSet and updateGlobalFilter each create, update in
 * place or remove one sub-policy on that same fetched object, before passing it to the manager and
 * saving settings. Each failure sets a localized error on the form, is logged, triggers a context
 * reload, and goes to the "failure" forward.
 */
package com.ixdaria.obs.www.system.groupPolicy.policyGroup;

import com.ixdaria.config.AxAttributeCopy;
import com.ixdaria.config.GlobalFilterPolicy;
import com.ixdaria.config.PolicyGroup;
import com.ixdaria.config.SharedQuotaPolicy;
import com.ixdaria.afc.util.StringCodec;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.ConfigException;
import com.ixdaria.obs.DefaultBackupSetDefinedAlreadyException;
import com.ixdaria.obs.DefaultBackupSetToUserGroupDefinedAlreadyException;
import com.ixdaria.obs.DuplicatedPolicyGroupNameException;
import com.ixdaria.obs.GlobalFilterSetAlreadyException;
import com.ixdaria.obs.GlobalFilterToUserGroupSetAlreadyException;
import com.ixdaria.obs.PolicyGroupManager;
import com.ixdaria.obs.SharedQuotaSetAlreadyException;
import com.ixdaria.obs.SharedQuotaToUserGroupSetAlreadyException;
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
 *    Handles updating of a policy group.
 */

public class UpdatePolicyGroup extends StrutsAction
{

	/**
	 * Returns "system-logon" when no system user is in the session, "failure" when saving or error
	 * handling throws, and "success" only when savePolicyGroup completes without an exception.
	 */
	public ActionForward execute(ActionMapping mapping,
	                             ActionForm form,
	                             HttpServletRequest request,
	                             HttpServletResponse response)
	{
		// Check if the user still have valid logon
		final HttpSession session = request.getSession();
		// This check comes before the form is cast or touched, so an expired session never reaches
		// savePolicyGroup.
		if (session.getAttribute("system") == null)
		{
			return forward(mapping, "system-logon", request, response);
		}

		// The mapping must supply an EditPolicyGroupForm. Any other form type throws
		// ClassCastException here, outside both try blocks, so it is not turned into a "failure"
		// forward.
		final EditPolicyGroupForm policyGroupForm = (EditPolicyGroupForm) form;

		SystemUser user = (SystemUser) (session.getAttribute("system"));

		// Stays empty only for the built-in admin, so log entries carry a user id for every other
		// system user.
		String logUserId = "";

		// Both parts must match for the admin case: the session name must equal the configured
		// admin name, and the encoded session password must equal the stored admin password. For
		// example, a user with the admin name but a different password fails the second test, so
		// logUserId becomes that name.
		if (!user.getName().equals(AppContext.getSettings().getAdminName())
				|| !StringCodec.encode(user.getPassword()).equals(AppContext.getSettings().getAdminPassword()))
		{
			logUserId = user.getName();
		}

		// The outer try only sees exceptions thrown inside the inner catch blocks, such as from
		// message lookup, logging or reload, because the inner catch-all already handles
		// everything savePolicyGroup throws.
		try
		{
			// Retrieve the group to be edited, update the change and save the entire group
			try
			{
         // The form's error is cleared only after a save that does not throw. Any exception skips
         // this line, and its handler replaces the error instead.
         savePolicyGroup(policyGroupForm, AppContext.getPolicyGroupManager());
         policyGroupForm.setError("");
			}
      catch (SharedQuotaSetAlreadyException ex)
			{
				String msg;
				// A null or empty owner name selects the shorter message, which takes only the
				// user group and policy group names. A non-empty owner adds the owner as the
				// middle argument.
				if (ex.getOwnerName() != null && !"".equals(ex.getOwnerName())){
					msg = Resource.getMessage(request, "jsp.system.group.UserGroup.DiskQuotaShare.SetAlreadyWithOwner", ex.getUserGroupName(), ex.getOwnerName(), ex.getPolicyGroupName());
				} else {
					msg = Resource.getMessage(request, "jsp.system.group.UserGroup.DiskQuotaShare.SetAlready", ex.getUserGroupName(), ex.getPolicyGroupName());
				}
            policyGroupForm.setError(msg);
            // The form error is set before logging, so the log line includes the same localized
            // text the user sees.
            AppContext.getLogger().error(
					"[UpdatePolicyGroup] Error updating policy group !! " + policyGroupForm.getError() + " ", ex, "", logUserId);

            // The reload runs only on failure paths, after savePolicyGroup may already have
            // changed the fetched group in memory. The success path never calls it.
            AppContext.reload(true, false, false);

            return forward(mapping, "failure", request, response);
			}
			catch (DefaultBackupSetDefinedAlreadyException ex)
			{
				String msg;
				// Same owner rule as the shared quota handler: the owner variant is used only when
				// the owner name is non-null and non-empty.
				if (ex.getOwnerName() != null && !"".equals(ex.getOwnerName())){
					msg = Resource.getMessage(request, "jsp.system.group.UserGroup.Policy.DefaultBackupSet.DefinedAlreadyWithOwner", ex.getUserGroupName(), ex.getOwnerName(), ex.getPolicyGroupName());
				} else {
					msg = Resource.getMessage(request, "jsp.system.group.UserGroup.Policy.DefaultBackupSet.DefinedAlready", ex.getUserGroupName(), ex.getPolicyGroupName());
				}
				policyGroupForm.setError(msg);
				AppContext.getLogger().error("[UpdatePolicyGroup] Error updating policy group !! "
						+ policyGroupForm.getError() + " ", ex, "", logUserId);

				AppContext.reload(true, false, false);
				return forward(mapping, "failure", request, response);
			}
			catch (GlobalFilterSetAlreadyException ex)
			{
				String msg;
				// Same owner rule again, here choosing between the two global filter messages.
				if (ex.getOwnerName() != null && !"".equals(ex.getOwnerName())){
					msg = Resource.getMessage(request, "jsp.system.group.UserGroup.GlobalFilter.SetAlreadyWithOwner", ex.getUserGroupName(), ex.getOwnerName(), ex.getPolicyGroupName());
				} else {
					msg = Resource.getMessage(request, "jsp.system.group.UserGroup.GlobalFilter.SetAlready", ex.getUserGroupName(), ex.getPolicyGroupName());
				}
			   policyGroupForm.setError(msg);
				AppContext.getLogger().error("[UpdatePolicyGroup] Error updating policy group !! "
						+ policyGroupForm.getError() + " ", ex, "", logUserId);

				AppContext.reload(true, false, false);
				return forward(mapping, "failure", request, response);
			}
			catch (SharedQuotaToUserGroupSetAlreadyException ex)
			{
				// The ToUserGroup messages pass the policy group name before the user group name,
				// which is the reverse of the argument order in the three owner-aware handlers
				// above.
				policyGroupForm.setError(Resource.getMessage(request,
						"jsp.system.group.UserGroup.DiskQuotaShareToUserGroup.SetAlready",
						ex.getPolicyGroupName(), ex.getUserGroupName()));
				AppContext.getLogger().error(
						"[UpdatePolicyGroup] Error updating policy group !! "
								+ policyGroupForm.getError() + " ", ex, "", logUserId);

				AppContext.reload(true, false, false);

				return forward(mapping, "failure", request, response);
			}
			catch (DefaultBackupSetToUserGroupDefinedAlreadyException ex)
			{
				policyGroupForm.setError(Resource.getMessage(request,
						"jsp.system.group.UserGroup.Policy.DefaultBackupSetToUserGroup.DefinedAlready",
						ex.getPolicyGroupName(), ex.getUserGroupName()));
				AppContext.getLogger().error("[UpdatePolicyGroup] Error updating policy group !! "
						+ policyGroupForm.getError() + " ", ex, "", logUserId);

				// This handler and the global filter ToUserGroup handler pass true as the third
				// reload argument. Every other handler in this action passes false.
				AppContext.reload(true, false, true);

				return forward(mapping, "failure", request, response);
			}
			catch (GlobalFilterToUserGroupSetAlreadyException ex)
			{
				policyGroupForm.setError(Resource.getMessage(request,
						"jsp.system.group.UserGroup.GlobalFilterToUserGroup.SetAlready",
						ex.getPolicyGroupName(), ex.getUserGroupName()));
				AppContext.getLogger().error(
						"[UpdatePolicyGroup] Error updating policy group !! "
								+ policyGroupForm.getError() + " ", ex, "", logUserId);

				AppContext.reload(true, false, true);

				return forward(mapping, "failure", request, response);
			}
			catch (DuplicatedPolicyGroupNameException ex)
			{
				// Only the policy group name taken from the exception is shown in this message.
				policyGroupForm.setError(Resource.getMessage(request,
						"jsp.system.group.PolicyGroup.DuplicatedPolicyGroupName",
						ex.getPolicyGroupName()));
				AppContext.getLogger().error(
						"[UpdatePolicyGroup] Error updating policy group !! "
								+ policyGroupForm.getError() + " ", ex, "", logUserId);

				AppContext.reload(true, false, false);
				return forward(mapping, "failure", request, response);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				// The user sees the raw exception message with no localization. For some exception
				// types this value is null.
				policyGroupForm.setError(ex.getMessage());
				AppContext.getLogger().error("[UpdatePolicyGroup] Error updating policy group !! "
						+ policyGroupForm.getError() + " ", ex, "", logUserId);

				AppContext.reload(true, false, false);

				return forward(mapping, "failure", request, response);
			}
		}
		catch (Exception ex)
		{
			// Only logging happens here. The form error keeps whatever the inner handler had set
			// before the exception.
			ex.printStackTrace();
			AppContext.getLogger().error("[UpdatePolicyGroup] Error updating policy group !! ",
					ex, "", logUserId);
			return forward(mapping, "failure", request, response);
		}
		// Reached only when the inner try finishes normally, because every catch path returns its
		// own forward.
		return forward(mapping, "success", request, response);
	}

	/**
	 *    Loads the policy group, applies the values entered in the form and saves it.
	 *    @param policyGroupForm Policy group values entered by system user.
	 */

	private void savePolicyGroup(EditPolicyGroupForm policyGroupForm, PolicyGroupManager manager)
			throws ConfigException
	{
		// The group is looked up by the form's id. A null result throws NullPointerException on
		// the next line, which the catch-all in execute turns into a failure.
		PolicyGroup policyGroup = manager.getPolicyGroup(policyGroupForm.getPolicyGroupId());

		// The rename is applied to the fetched object before the sub-policy helpers run, and the
		// same name is also passed to the manager separately below.
		policyGroup.setName(policyGroupForm.getPolicyGroupName());

		// The three helpers only change the in-memory group. Nothing is persisted until the
		// manager call and saveSettings below.
		updateSharedDiskQuota(policyGroupForm, policyGroup);

		updateDefaultBackupSet(policyGroupForm, policyGroup);

		updateGlobalFilter(policyGroupForm, policyGroup);

		// The manager receives the edited group along with the form's name, id and policy group
		// list. Any exception thrown here, such as the duplicate-name or already-set exceptions
		// handled in execute, skips saveSettings.
		manager.updatePolicyGroup(
				policyGroup,
				policyGroupForm.getPolicyGroupName(),
				policyGroupForm.getPolicyGroupId(),
				policyGroupForm.getPolicyGroups());

		// Settings are saved only after updatePolicyGroup returns without throwing.
		AppContext.saveSettings();
	}

	/**
	 * When the form enables shared quota, this creates or updates the SharedQuotaPolicy from the
	 * form's quota and percentage strings. When it is disabled, the policy is removed.
	 */
	private void updateSharedDiskQuota(EditPolicyGroupForm policyGroupForm,
			PolicyGroup policyGroup)
	{
		if (policyGroupForm.getEnableSharedDiskQuota())
		{
			SharedQuotaPolicy policy = policyGroup.getSharedQuotaPolicy();
			if (policy == null)
			{
				// A new policy's id is the current epoch milliseconds in decimal. The enabled
				// argument is always true here because this branch runs only when the flag is set.
				// Both numbers are parsed with Long.parseLong: "500" becomes 500L, while "" or
				// "abc" throws NumberFormatException and aborts the save.
				policyGroup.setSharedQuotaPolicy(new SharedQuotaPolicy(Long.toString(System
						.currentTimeMillis()), policyGroupForm
						.getEnableSharedDiskQuota(), Long
						.parseLong(policyGroupForm.getSharedDiskQuota()), Long
						.parseLong(policyGroupForm.getMaxQuotaPercentage())));
			}
			else
			{
				// An existing policy is updated in place, so it keeps its original id. It has the
				// same parsing rules as the creation branch.
				policy.setEnabled(policyGroupForm.getEnableSharedDiskQuota());
				policy.setSharedDiskQuota(Long.parseLong(policyGroupForm.getSharedDiskQuota()));
				policy.setMaxQuotaPercentage(Long.parseLong(policyGroupForm.getMaxQuotaPercentage()));
			}
		}
		else
		{
			// Unchecking shared quota drops the policy from the group whether or not one existed.
			policyGroup.removeSharedQuotaPolicy();
		}
	}

	/**
	 * Creates, updates or removes the default backup set policy (an AxAttributeCopy) from the
	 * form's auto-load and enforcement values.
	 */
	private void updateDefaultBackupSet(EditPolicyGroupForm policyGroupForm,
			PolicyGroup policyGroup)
	{
    // These fourteen empty strings fill the constructor slots that come right after the id and the
    // empty second argument. The form supplies no values for them.
    String defAutoLoadACBWinBackupSet            = "";
    String defEnforcementACBWinBackupSet         = "";
    String defEnforcementOBMFileWinBackupSet     = "";
    String defAutoLoadACBMacBackupSet            = "";
    String defEnforcementACBMacBackupSet         = "";
    String defEnforcementOBMFileMacBackupSet     = "";
    String defEnforcementOBMMSSQLWinBackupSet    = "";
    String defEnforcementOBMSysStateWinBackupSet = "";
    String defEnforcementOBMExchangeWinBackupSet = "";
    String defEnforcementOBMOracleWinBackupSet   = "";
    String defEnforcementOBMOracleMacBackupSet   = "";
    String defEnforcementOBMMySQLWinBackupSet    = "";
    String defEnforcementOBMMySQLMacBackupSet    = "";
    String defEnforcementOBMDominoWinBackupSet   = "";

		long quotaUsed = 0;
		quotaUsed = System.currentTimeMillis();
		
		// The form flag is negative: it means "no default backup set", so the policy is kept or
		// created only when that flag is false.
		if (!policyGroupForm.getNoDefaultBackupSet())
		{
			AxAttributeCopy policy = policyGroup
					.getDefaultBackupSetPolicy();
			if (policy == null)
			{
				// The new policy gets a millisecond-based id, an empty second argument, the
				// fourteen empty placeholders, and then 46 form values: four ACB values, followed
				// by 21 OBM auto-load and 21 OBM enforcement values.
				policyGroup
						.setDefaultBackupSetPolicy(new AxAttributeCopy(Long
								.toString(System.currentTimeMillis()), "", defAutoLoadACBWinBackupSet,
                    defEnforcementACBWinBackupSet,
                    defEnforcementOBMFileWinBackupSet,
                    defAutoLoadACBMacBackupSet,
                    defEnforcementACBMacBackupSet,
                    defEnforcementOBMFileMacBackupSet,
                    defEnforcementOBMMSSQLWinBackupSet,
                    defEnforcementOBMSysStateWinBackupSet,
                    defEnforcementOBMExchangeWinBackupSet,
                    defEnforcementOBMOracleWinBackupSet,
                    defEnforcementOBMOracleMacBackupSet,
                    defEnforcementOBMMySQLWinBackupSet,
                    defEnforcementOBMMySQLMacBackupSet,
                    defEnforcementOBMDominoWinBackupSet,
                    policyGroupForm.getDefaultAutoLoadACBWindowsBSet(),
                    policyGroupForm.getDefaultAutoLoadACBMacBSet(),
                    policyGroupForm.getDefaultEnforcementACBWindowsBSet(),
                    policyGroupForm.getDefaultEnforcementACBMacBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMFileWindowsBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMFileMacBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMFileLinuxBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMFileNetwareBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMMSSQLWindowsBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMExchangeWindowsBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMOracleWindowsBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMOracleMacBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMOracleLinuxBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMMySQLWindowsBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMMySQLMacBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMMySQLLinuxBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMDominoWindowsBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMDominoLinuxBSet(),	
                    policyGroupForm.getDefaultAutoLoadOBMNotesWindowsBSet(),	      
                    policyGroupForm.getDefaultAutoLoadOBMSysStateWindowsBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMExchangeMapiWindowsBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMShadowProtectWindowsBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMWinSysWindowsBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMMsVmWindowsBSet(),
                    policyGroupForm.getDefaultAutoLoadOBMVMwareWindowsBSet(),
                    policyGroupForm.getDefaultEnforcementOBMFileWindowsBSet(),
                    policyGroupForm.getDefaultEnforcementOBMFileMacBSet(),
                    policyGroupForm.getDefaultEnforcementOBMFileLinuxBSet(),
                    policyGroupForm.getDefaultEnforcementOBMFileNetwareBSet(),
                    policyGroupForm.getDefaultEnforcementOBMMSSQLWindowsBSet(),
                    policyGroupForm.getDefaultEnforcementOBMExchangeWindowsBSet(),
                    policyGroupForm.getDefaultEnforcementOBMOracleWindowsBSet(),
                    policyGroupForm.getDefaultEnforcementOBMOracleMacBSet(),
                    policyGroupForm.getDefaultEnforcementOBMOracleLinuxBSet(),
                    policyGroupForm.getDefaultEnforcementOBMMySQLWindowsBSet(),
                    policyGroupForm.getDefaultEnforcementOBMMySQLMacBSet(),
                    policyGroupForm.getDefaultEnforcementOBMMySQLLinuxBSet(),
                    policyGroupForm.getDefaultEnforcementOBMDominoWindowsBSet(),
                    policyGroupForm.getDefaultEnforcementOBMDominoLinuxBSet(),
                    policyGroupForm.getDefaultEnforcementOBMNotesWindowsBSet(),
                    policyGroupForm.getDefaultEnforcementOBMSysStateWindowsBSet(),
                    policyGroupForm.getDefaultEnforcementOBMExchangeMapiWindowsBSet(),
                    policyGroupForm.getDefaultEnforcementOBMShadowProtectWindowsBSet(),
                    policyGroupForm.getDefaultEnforcementOBMWinSysWindowsBSet(),
                    policyGroupForm.getDefaultEnforcementOBMMsVmWindowsBSet(),
                    policyGroupForm.getDefaultEnforcementOBMVMwareWindowsBSet()
                    ));
			}
			else
			{
        // An existing policy is updated in place through one setter for each of the 46 form values
        // the constructor takes. Its id and the placeholder-filled arguments get no setter call
        // here.
        policy.setDefaultAutoLoadACBWindowsBSet(policyGroupForm.getDefaultAutoLoadACBWindowsBSet());
        policy.setDefaultAutoLoadACBMacBSet(policyGroupForm.getDefaultAutoLoadACBMacBSet());
        
        policy.setDefaultEnforcementACBWindowsBSet(policyGroupForm.getDefaultEnforcementACBWindowsBSet());
        policy.setDefaultEnforcementACBMacBSet(policyGroupForm.getDefaultEnforcementACBMacBSet());
        
        policy.setDefaultAutoLoadOBMFileWindowsBSet(policyGroupForm.getDefaultAutoLoadOBMFileWindowsBSet());
        policy.setDefaultAutoLoadOBMFileMacBSet(policyGroupForm.getDefaultAutoLoadOBMFileMacBSet());
        policy.setDefaultAutoLoadOBMFileLinuxBSet(policyGroupForm.getDefaultAutoLoadOBMFileLinuxBSet());
        policy.setDefaultAutoLoadOBMFileNetwareBSet(policyGroupForm.getDefaultAutoLoadOBMFileNetwareBSet());
        policy.setDefaultAutoLoadOBMMSSQLWindowsBSet(policyGroupForm.getDefaultAutoLoadOBMMSSQLWindowsBSet());
        policy.setDefaultAutoLoadOBMExchangeWindowsBSet(policyGroupForm.getDefaultAutoLoadOBMExchangeWindowsBSet());
        policy.setDefaultAutoLoadOBMOracleWindowsBSet(policyGroupForm.getDefaultAutoLoadOBMOracleWindowsBSet());
        policy.setDefaultAutoLoadOBMOracleMacBSet(policyGroupForm.getDefaultAutoLoadOBMOracleMacBSet());
        policy.setDefaultAutoLoadOBMOracleLinuxBSet(policyGroupForm.getDefaultAutoLoadOBMOracleLinuxBSet());
        policy.setDefaultAutoLoadOBMMySQLWindowsBSet(policyGroupForm.getDefaultAutoLoadOBMMySQLWindowsBSet());
        policy.setDefaultAutoLoadOBMMySQLMacBSet(policyGroupForm.getDefaultAutoLoadOBMMySQLMacBSet());
        policy.setDefaultAutoLoadOBMMySQLLinuxBSet(policyGroupForm.getDefaultAutoLoadOBMMySQLLinuxBSet());
        policy.setDefaultAutoLoadOBMDominoWindowsBSet(policyGroupForm.getDefaultAutoLoadOBMDominoWindowsBSet());
        policy.setDefaultAutoLoadOBMDominoLinuxBSet(policyGroupForm.getDefaultAutoLoadOBMDominoLinuxBSet());
        policy.setDefaultAutoLoadOBMNotesWindowsBSet(policyGroupForm.getDefaultAutoLoadOBMNotesWindowsBSet());
        policy.setDefaultAutoLoadOBMExchangeMapiWindowsBSet(policyGroupForm.getDefaultAutoLoadOBMExchangeMapiWindowsBSet());
        policy.setDefaultAutoLoadOBMSysStateWindowsBSet(policyGroupForm.getDefaultAutoLoadOBMSysStateWindowsBSet());
        policy.setDefaultAutoLoadOBMShadowProtectWindowsBSet(policyGroupForm.getDefaultAutoLoadOBMShadowProtectWindowsBSet());
        policy.setDefaultAutoLoadOBMWinSysWindowsBSet(policyGroupForm.getDefaultAutoLoadOBMWinSysWindowsBSet());
        policy.setDefaultAutoLoadOBMMsVmWindowsBSet(policyGroupForm.getDefaultAutoLoadOBMMsVmWindowsBSet());
        policy.setDefaultAutoLoadOBMVMwareWindowsBSet(policyGroupForm.getDefaultAutoLoadOBMVMwareWindowsBSet());
        policy.setDefaultEnforcementOBMFileWindowsBSet(policyGroupForm.getDefaultEnforcementOBMFileWindowsBSet());
        policy.setDefaultEnforcementOBMFileMacBSet(policyGroupForm.getDefaultEnforcementOBMFileMacBSet());
        policy.setDefaultEnforcementOBMFileLinuxBSet(policyGroupForm.getDefaultEnforcementOBMFileLinuxBSet());
        policy.setDefaultEnforcementOBMFileNetwareBSet(policyGroupForm.getDefaultEnforcementOBMFileNetwareBSet());
        policy.setDefaultEnforcementOBMMSSQLWindowsBSet(policyGroupForm.getDefaultEnforcementOBMMSSQLWindowsBSet());
        policy.setDefaultEnforcementOBMExchangeWindowsBSet(policyGroupForm.getDefaultEnforcementOBMExchangeWindowsBSet());
        policy.setDefaultEnforcementOBMOracleWindowsBSet(policyGroupForm.getDefaultEnforcementOBMOracleWindowsBSet());
        policy.setDefaultEnforcementOBMOracleMacBSet(policyGroupForm.getDefaultEnforcementOBMOracleMacBSet());
        policy.setDefaultEnforcementOBMOracleLinuxBSet(policyGroupForm.getDefaultEnforcementOBMOracleLinuxBSet());
        policy.setDefaultEnforcementOBMMySQLWindowsBSet(policyGroupForm.getDefaultEnforcementOBMMySQLWindowsBSet());
        policy.setDefaultEnforcementOBMMySQLMacBSet(policyGroupForm.getDefaultEnforcementOBMMySQLMacBSet());
        policy.setDefaultEnforcementOBMMySQLLinuxBSet(policyGroupForm.getDefaultEnforcementOBMMySQLLinuxBSet());
        policy.setDefaultEnforcementOBMDominoWindowsBSet(policyGroupForm.getDefaultEnforcementOBMDominoWindowsBSet());
        policy.setDefaultEnforcementOBMDominoLinuxBSet(policyGroupForm.getDefaultEnforcementOBMDominoLinuxBSet());
        policy.setDefaultEnforcementOBMNotesWindowsBSet(policyGroupForm.getDefaultEnforcementOBMNotesWindowsBSet());        
        policy.setDefaultEnforcementOBMExchangeMapiWindowsBSet(policyGroupForm.getDefaultEnforcementOBMExchangeMapiWindowsBSet());
        policy.setDefaultEnforcementOBMSysStateWindowsBSet(policyGroupForm.getDefaultEnforcementOBMSysStateWindowsBSet());
        policy.setDefaultEnforcementOBMShadowProtectWindowsBSet(policyGroupForm.getDefaultEnforcementOBMShadowProtectWindowsBSet());
        policy.setDefaultEnforcementOBMWinSysWindowsBSet(policyGroupForm.getDefaultEnforcementOBMWinSysWindowsBSet());
        policy.setDefaultEnforcementOBMMsVmWindowsBSet(policyGroupForm.getDefaultEnforcementOBMMsVmWindowsBSet());
        policy.setDefaultEnforcementOBMVMwareWindowsBSet(policyGroupForm.getDefaultEnforcementOBMVMwareWindowsBSet());
			}
		}
		else
		{
			// Checking "no default backup set" removes the policy from the group.
			policyGroup.removeDefaultBackupSetPolicy();
		}
	}

	/**
	 * Creates, updates or removes the GlobalFilterPolicy from the form's thirteen filter values.
	 */
	private void updateGlobalFilter(EditPolicyGroupForm policyGroupForm,
			PolicyGroup policyGroup)
	{
		// Like the backup set flag, this flag is negative: the filter policy is kept or created
		// only when "no global filter" is unchecked.
		if (!policyGroupForm.getNoGlobalFilter())
		{
			GlobalFilterPolicy policy = policyGroup.getGlobalFilterPolicy();
			if (policy == null)
			{
				// The new filter policy gets a millisecond-based id, an empty second argument,
				// nine normal filters and then four CDP filters, in that order.
				policyGroup
						.setGlobalFilterPolicy(new GlobalFilterPolicy(
								Long.toString(System.currentTimeMillis()),
								"",
								policyGroupForm.getAcbFileWindowsNormalFilter(),
								policyGroupForm.getAcbFileMacNormalFilter(),
								policyGroupForm.getObmFileWindowsNormalFilter(),
								policyGroupForm.getObmFileMacNormalFilter(),
								policyGroupForm.getObmFileLinuxNormalFilter(),
								policyGroupForm.getObmFileNetwareNormalFilter(),
								policyGroupForm.getObmDominoWindowsNormalFilter(),
								policyGroupForm.getObmDominoLinuxNormalFilter(),
	              policyGroupForm.getObmNotesWindowsNormalFilter(),
								policyGroupForm.getObmFileWindowsCdpFilter(),
								policyGroupForm.getObmFileMacCdpFilter(),
								policyGroupForm.getObmFileLinuxCdpFilter(),
								policyGroupForm.getObmFileNetwareCdpFilter()));
			}
			else
			{
				// Each of the thirteen constructor values has a matching setter here, so an
				// existing policy keeps its id and takes every filter from the form.
				policy.setAcbFileWindowsNormalFilter(policyGroupForm.getAcbFileWindowsNormalFilter());
				policy.setAcbFileMacNormalFilter(policyGroupForm.getAcbFileMacNormalFilter());
				policy.setObmFileWindowsNormalFilter(policyGroupForm.getObmFileWindowsNormalFilter());
				policy.setObmFileMacNormalFilter(policyGroupForm.getObmFileMacNormalFilter());
				policy.setObmFileLinuxNormalFilter(policyGroupForm.getObmFileLinuxNormalFilter());
				policy.setObmFileNetwareNormalFilter(policyGroupForm.getObmFileNetwareNormalFilter());
				policy.setObmDominoWindowsNormalFilter(policyGroupForm.getObmDominoWindowsNormalFilter());
				policy.setObmDominoLinuxNormalFilter(policyGroupForm.getObmDominoLinuxNormalFilter());
        policy.setObmNotesWindowsNormalFilter(policyGroupForm.getObmNotesWindowsNormalFilter());
				policy.setObmFileWindowsCdpFilter(policyGroupForm.getObmFileWindowsCdpFilter());
				policy.setObmFileMacCdpFilter(policyGroupForm.getObmFileMacCdpFilter());
				policy.setObmFileLinuxCdpFilter(policyGroupForm.getObmFileLinuxCdpFilter());
				policy.setObmFileNetwareCdpFilter(policyGroupForm.getObmFileNetwareCdpFilter());
			}
		}
		else
		{
			// Checking "no global filter" removes the filter policy from the group.
			policyGroup.removeGlobalFilterPolicy();
		}
	}
}
