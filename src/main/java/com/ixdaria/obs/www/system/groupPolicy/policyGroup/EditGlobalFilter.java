package com.ixdaria.obs.www.system.groupPolicy.policyGroup;

import com.ixdaria.config.GlobalFilterPolicy;
import com.ixdaria.config.User;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.BackupFilter;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.LoginCredentials;
import com.ixdaria.obs.QuotaKey;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.www.StrutsAction;
import com.ixdaria.obs.www.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Loads one normal or CDP global filter of the "OBM" user record into EditGlobalFilterForm.
 * Filters are searched across all of its backup sets.
 */
public class EditGlobalFilter extends StrutsAction
{
	/**
	 * According to the HTTP request, return a proper ActionForward. This ActionForward specifies 
	 * the URL of the next view.<br>
	 */
	public ActionForward execute(
							ActionMapping		actionMapping,
							ActionForm			actionForm,
							HttpServletRequest	request,
							HttpServletResponse	response
							)
	{
		HttpSession session = request.getSession();
		UserRecord userrecord = null;
								
		try
		{		
			userrecord = ServerContext.getUserRecord("OBM");

			if (!ServerContext.getSystemSessionId().equals(session.getId()))
			{
				//user-logon mode, check for user log on
				if (userrecord == null || session.getAttribute("system") == null)
					return forward(actionMapping, "user-logon", request, response);
			}
			else
			{
				//system-logon mode, check for system log on
				if ((userrecord == null) || (session.getAttribute("system") == null))
					return forward(actionMapping, "system-logon", request, response);
			}

			LoginCredentials logincred = (LoginCredentials) session.getAttribute("system");
			QuotaKey quotaKey = ServerContext.getQuotaKey(); 
			User user = quotaKey.getUser(logincred.getLoginName(), true);
			
			// Mode-specific read and write rights are checked only when the effective filter mode
			// (request parameter, else the form's mode) is "normal" or "cdp". Any other value
			// checks only the two base rights.
			String checkMode = request.getParameter("filterMode");
			if (!"normal".equals(checkMode) && !"cdp".equals(checkMode))
				checkMode = ((EditGlobalFilterForm) actionForm).getFilterMode();
			if (!Util.canAccess(request, user, "OBS-MM-10004", "read")
				|| !Util.canAccess(request, user, "OBS-PG-10001", "read")

				|| ("normal".equals(checkMode)
					&& (!Util.canAccess(request, user, "OBS-PG-10010", "read")
						|| !Util.canAccess(request, user, "OBS-PG-10010", "write")))
					

				|| ("cdp".equals(checkMode)
					&& (!Util.canAccess(request, user, "OBS-PG-10011", "read")
						|| !Util.canAccess(request, user, "OBS-PG-10011", "write")))
					)
			{
				return forward(actionMapping, "systemCannotAccess", request, response);
			}

			EditGlobalFilterForm form = (EditGlobalFilterForm) actionForm;

			//check filter mode, 'normal' or 'cdp'
			String fm = request.getParameter("filterMode");
			// Any other value leaves the form's existing filterMode. If that is neither "normal"
			// nor "cdp", nothing is listed and the blank "-1" form results.
			if (fm != null && ("normal".equals(fm) || "cdp".equals(fm)))
			{
				form.setFilterMode(fm);
				form.setIsCdpFilter("cdp".equals(fm));
			}
				
			String filterID = form.getFilterID();
			
			// A null id is rejected. An empty id is allowed and means "select the first listed
			// filter".
			if (filterID == null)
			{
				throw new Exception( "Filter ID is null");
			}
			
			fillForm( form, userrecord, session);
			return forward(actionMapping, "success", request, response);
		}
		catch (Exception e)
		{
			ServerContext.getLogger().logException(e, userrecord.getUserName(), "");
			return forward(actionMapping, "failure", request, response);
		}
	}

	/**
	 * Fill in the given EditGlobalFilterForm based on the given UserRecord and Filter IDs.
	 * @param form Instance of EditGlobalFilterForm.
	 * @param userrecord Instance of UserRecord.
	 * @param session Instance of HTTPSession.
	 */
	private void fillForm( EditGlobalFilterForm form, UserRecord userrecord, HttpSession session)
	{
			BackupSet bs = null;
			BackupFilter bf = null;
			
			ArrayList backupSets = userrecord.getBackupSets();
			// Collects accessible filters of the current mode from every backup set. An id present
			// in several sets is listed once per set.
			Collection filterList = buildFilterList(backupSets, form.getFilterMode(), session);
			if (filterList != null && filterList.size() > 0)
			{
				form.setGlobalFilterList(filterList);
				form.setNoFilter(false);
			}
			
			String filterID = form.getFilterID();
			
			if (form.getNewGlobalFilter())
			{
				filterID = form.getId();
				form.setNewGlobalFilter(false);
			}
			
			if (filterID == null || "".equals(filterID))
			{
				if (form.getGlobalFilterList().length == 0)
				{
					return;
				}
				
				filterID = ((EditGlobalFilterForm.FilterListBean)form.getGlobalFilterList()[0]).getId();
				form.setFilterID(filterID);
			}
			else
			{
				// If no set holds the id, the first set is returned, so a missing filter shows up
				// as a null lookup below.
				bs = findBackupSetForFilter(filterID, backupSets, form);
				
				// Falls back to the first listed filter, or to "", when the filter is missing in
				// the current mode or its owner is not accessible.
				if (bs == null
					|| ("normal".equals(form.getFilterMode()) && bs.getFilter( filterID) == null)
					|| ("cdp".equals(form.getFilterMode()) && bs.getCdpFilter( filterID) == null)
					|| ("normal".equals(form.getFilterMode()) && !canAccessFilter( bs.getFilter( filterID), session))
					|| ("cdp".equals(form.getFilterMode()) && !canAccessFilter( bs.getCdpFilter( filterID), session)) )
				{
					if (form.getGlobalFilterList().length > 0)
						filterID = ((EditGlobalFilterForm.FilterListBean)form.getGlobalFilterList()[0]).getId();
					else
						filterID = "";
					form.setFilterID(filterID);
				}
			}

			form.setGlobalFilterList(filterList);

			// Resolved again because filterID may have been replaced by the fallback above.
			bs = findBackupSetForFilter(filterID, backupSets, form);
			
			if (bs == null)
			{
				return;
			}

			// check Filter type, 'normal' or 'cdp'
			if ("normal".equals(form.getFilterMode()))
			{
				bf = bs.getFilter( filterID);
			}
			else if ("cdp".equals(form.getFilterMode()))
			{
				bf = bs.getCdpFilter( filterID);
			}
			
			// Blank "-1" filter, but the backup set id and type still come from the resolved set.
			if (bf == null)
			{
				form.setBackupSetId( bs.getId());
				form.setId("-1");
				form.setFilterID("-1");
				form.setName("");
				form.setApply2Dir(false);
				form.setApply2File(false);
				form.setInclude(false);
				form.setOnly(false);
				form.setTopDir("");
				form.setType("");
				form.setBackupSetType( bs.getType() );
				form.setFilterOS("");
				form.setPatterns(new ArrayList());
				form.setOwner("");
			}
			else
			{
				form.setBackupSetId( bs.getId());
				form.setId( bf.getId());
				form.setFilterID( bf.getId());
				form.setName( bf.getName());
				form.setApply2Dir( bf.isApply2Dir());
				form.setApply2File( bf.isApply2File());
				form.setInclude( bf.isInclude());
				form.setOnly( bf.isOnly());
				form.setTopDir( bf.getTopDir());
				form.setType( bf.getType());
				form.setBackupSetType( bs.getType() );
				form.setOwner( bf.getOwner());

				// The OS is derived from the filter id. An id matching none of the four leaves
				// filterOS as the form already held it.
				if (GlobalFilterPolicy.isWindowsFilter( bf.getId()))
					form.setFilterOS("windows");
				else if (GlobalFilterPolicy.isMacFilter( bf.getId()))
					form.setFilterOS("mac");
				else if (GlobalFilterPolicy.isLinuxFilter( bf.getId()))
					form.setFilterOS("linux");
				else if (GlobalFilterPolicy.isNetwareFilter( bf.getId()))
					form.setFilterOS("netware");	

				ArrayList al = bf.getPatterns();
					
				// One bean per stored pattern plus one blank row. For example, 2 stored patterns
				// give 3 beans.
				ArrayList pl = new ArrayList();
				for (int i = 0; al != null && i < al.size(); i++)
				{
					EditGlobalFilterForm.PatternBean pb = new EditGlobalFilterForm.PatternBean( (String)al.get( i) );
					pl.add( pb);
				}
				
				//create an extra empty pattern to edit
				EditGlobalFilterForm.PatternBean pb = new EditGlobalFilterForm.PatternBean( "" );
				pl.add( pb);
				
				form.setPatterns( pl);
			}
	}

	/**
	 * Check whether the logged on user may access the given filter.
	 * @param bf Instance of BackupFilter.
	 * @param session Instance of HTTPSession.
	 * @return true if the filter is accessible.
	 */
	private boolean canAccessFilter (BackupFilter bf, HttpSession session)
	{
		// Uses the same rule as buildFilterList, so list and selection stay consistent.
		AccessControl accessControl = ServerContext.getAccessControl();
		LoginCredentials logincred = (LoginCredentials) session.getAttribute("system");
		return "admin".equals( logincred.getRole())
			|| accessControl.isSuperUser( logincred.getLoginName())
			|| accessControl.canAccessOwner( logincred, bf.getOwner());
	}

	/**
	 * Build the global filter list.
	 * @param backupSets List of BackupSet instances.
	 * @param filterMode String which determines which Filter mode to return.
	 * @param session Instance of HTTPSession.
	 * @return Collection containing the global filters.
	 */
	private Collection buildFilterList (ArrayList backupSets, String filterMode, HttpSession session)
	{	
		AccessControl accessControl = ServerContext.getAccessControl();
		LoginCredentials logincred = (LoginCredentials) session.getAttribute("system");
		
		Collection list = new ArrayList();
		// Starts empty, so an unrecognised mode lists nothing. In a known mode it is reassigned
		// for every set.
		ArrayList filters = new ArrayList();
		
		for (Iterator iter = backupSets.iterator(); iter.hasNext();)
		{
			BackupSet bs = (BackupSet)iter.next();
			
			if ("normal".equals(filterMode))
			{
				filters = bs.getFilters();
			}
			else if ("cdp".equals(filterMode))
			{
				filters = bs.getCdpFilters();
			}
			
			for (Iterator iter2 = filters.iterator(); iter2.hasNext();)
			{
				BackupFilter bf = (BackupFilter)iter2.next();
				
				if ( "admin".equals( logincred.getRole()) 
					|| accessControl.isSuperUser( logincred.getLoginName())
					|| accessControl.canAccessOwner( logincred, bf.getOwner()))
				{
					EditGlobalFilterForm.FilterListBean fb = new EditGlobalFilterForm.FilterListBean(bf.getId(), bf.getName()); 
					list.add( fb);					
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Find the Backup Set where the given Filter exists.
	 * @param filterId ID of the Filter to search for.
	 * @param backupSets List of BackupSet instances.
	 * @param form Instance of EditGlobalFilterForm.
	 * @return Instance of BackupSet
	 */
	private BackupSet findBackupSetForFilter (String filterId, ArrayList backupSets, EditGlobalFilterForm form)
	{
		// Used when no set holds the id. If the id is in several sets, the first one found wins.
		BackupSet defSet = backupSets.isEmpty() ? null : (BackupSet)backupSets.get( 0);			
		ArrayList filters = new ArrayList();
		
		for (Iterator iter = backupSets.iterator(); iter.hasNext();)
		{
			BackupSet bs = (BackupSet)iter.next();
	
			if ("normal".equals(form.getFilterMode()))
			{
				filters = bs.getFilters();
			}
			else if ("cdp".equals(form.getFilterMode()))
			{
				filters = bs.getCdpFilters();
			}

			for (Iterator iter2 = filters.iterator(); iter2.hasNext();)
			{
				BackupFilter bf = (BackupFilter)iter2.next();
				
				if (bf.getId().equals( filterId))
				{
					// found
					return bs;
				}
			}
		}
		
		return defSet;
	}
	
}
