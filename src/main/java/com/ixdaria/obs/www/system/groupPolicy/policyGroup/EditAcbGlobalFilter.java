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
 * Loads one global filter from the first backup set of the "ACB" user record into
 * EditAcbGlobalFilterForm, so the page can edit it.
 */
public class EditAcbGlobalFilter extends StrutsAction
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
			userrecord = ServerContext.getUserRecord("ACB");

			// A session whose id equals the system session id is in system-logon mode. It needs
			// both the user record and the "system" credentials. Any other session only needs the
			// user record.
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
			
			// All four rights are required, including write on OBS-PG-10012, even though this
			// action only loads the form.
			if (!Util.canAccess(request, user, "OBS-MM-10004", "read")
				|| !Util.canAccess(request, user, "OBS-PG-10001", "read")
				|| !Util.canAccess(request, user, "OBS-PG-10012", "read")
				|| !Util.canAccess(request, user, "OBS-PG-10012", "write"))
			{
				return forward(actionMapping, "systemCannotAccess", request, response);
			}			
			
			EditAcbGlobalFilterForm form = (EditAcbGlobalFilterForm) actionForm;
			
			ArrayList backupSets = userrecord.getBackupSets();
			String bSetID = "";			
			if (backupSets != null)
			{
				// Only the first backup set is used. Filters are listed and looked up in it alone.
				bSetID = ((BackupSet)userrecord.getBackupSets().get( 0)).getId();
			}
			String filterID = form.getFilterID();
			
			if (bSetID == null || filterID == null)
			{
				throw new Exception( "Either Backup Set ID or Filter ID is null");
			}		
			BackupSet bs = (BackupSet)userrecord.getBackupSets().get( 0);
			
			if (bSetID == null || filterID == null)
			{
				throw new Exception( "Either Backup Set ID or Filter ID is null");
			}
			
			fillForm( form, bs, session);			
			return forward(actionMapping, "success", request, response);
		}
		catch (Exception e)
		{
			ServerContext.getLogger().logException(e, userrecord.getUserName(), "");
			return forward(actionMapping, "failure", request, response);
		}
	}

	/**
	 * Fill in the given EditAcbGlobalFilterForm based on the given Backup Set and Filter IDs.
	 * @param form Instance of EditAcbGlobalFilterForm.
	 * @param bs Instance of BackupSet.
	 * @param session Instance of HTTPSession.
	 */
	private void fillForm (EditAcbGlobalFilterForm form, BackupSet bs, HttpSession session)
	{
			// Only filters the logged-on credentials may access are listed. If none are, the
			// form's earlier list and noFilter flag stay unchanged until the list is set again
			// below.
			Collection filterList = buildFilterList(bs, session);
			if( filterList != null && filterList.size() > 0)
			{
				form.setGlobalFilterList( filterList);
				form.setNoFilter(false);
			}
			String filterID = form.getFilterID();
			
			// A filter that was just created is selected by the form's id instead of filterID. The
			// flag is cleared so only the first load after creation does this.
			if( form.getNewGlobalFilter())
			{
				filterID = form.getId();
				form.setNewGlobalFilter( false);
			}
			
			// With no requested id, the first listed filter is selected. With an empty list, the
			// list is replaced and the form's other fields keep their earlier contents.
			if( filterID == null || "".equals( filterID))
			{
				if (filterList == null || filterList.isEmpty())
				{
					form.setGlobalFilterList( filterList);
					return;
				}
				filterID = ((EditAcbGlobalFilterForm.FilterListBean)filterList.iterator().next()).getId();
				form.setFilterID( filterID);
			}
			else
			{
				// A requested id that is unknown, or whose owner the user may not access, falls
				// back to the first listed filter. If nothing is listed it falls back to "", which
				// yields the blank "-1" form below.
				if ( bs.getFilter( filterID) == null || !canAccessFilter( bs.getFilter( filterID), session))
				{
					if (form.getGlobalFilterList().length > 0)
						filterID = ((EditAcbGlobalFilterForm.FilterListBean)form.getGlobalFilterList()[0]).getId();
					else
						filterID = "";
					form.setFilterID( filterID);
				}
			}
	
			// Set even when empty, so a stale list from an earlier request is replaced.
			form.setGlobalFilterList( filterList);
			if (bs == null)
			{
				return;
			}
			BackupFilter bf = bs.getFilter( filterID);
			// An unknown id resets every field to a blank filter whose id and filterID are "-1".
			if (bf == null)
			{
				form.setBackupSetId( bs.getId());
				form.setId( "-1");
				form.setFilterID( "-1");
				form.setName( "");
				form.setApply2Dir( false);
				form.setApply2File( false);
				form.setInclude( false);
				form.setOnly( false);
				form.setTopDir( "");
				form.setType( "");
				form.setFilterOS( "");
				form.setPatterns( new ArrayList());
				form.setOwner( "");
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
				form.setOwner( bf.getOwner());
				
				// The OS is derived from the filter id. Only Windows and Mac are checked here, so
				// any other id leaves filterOS as the form already held it.
				if (   GlobalFilterPolicy.isWindowsFilter( bf.getId()))
					form.setFilterOS("windows");
				else if (GlobalFilterPolicy.isMacFilter( bf.getId()))
					form.setFilterOS("mac");
				
				ArrayList al = bf.getPatterns();
					
				// One bean per stored pattern plus one blank row. For example, 3 stored patterns
				// give 4 beans, and a null pattern list gives 1.
				ArrayList pl = new ArrayList();
				for (int i = 0; al != null && i < al.size(); i++)
				{
					EditAcbGlobalFilterForm.PatternBean pb = new EditAcbGlobalFilterForm.PatternBean( (String)al.get( i) );
					pl.add( pb);
				}
				
				//create an extra empty pattern to edit
				EditAcbGlobalFilterForm.PatternBean pb = new EditAcbGlobalFilterForm.PatternBean( "" );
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
		// Uses the same rule as buildFilterList (admin role, super user, or access to the owner),
		// so the selected filter is always one the list could show.
		AccessControl accessControl = ServerContext.getAccessControl();
		LoginCredentials logincred = (LoginCredentials) session.getAttribute("system");
		return "admin".equals( logincred.getRole())
			|| accessControl.isSuperUser( logincred.getLoginName())
			|| accessControl.canAccessOwner( logincred, bf.getOwner());
	}

	/**
	 * Build the global filter list.
	 * @param bs Instance of BackupSet.
	 * @param session Instance of HTTPSession.
	 * @return Collection containing the global filters.
	 */
	private Collection buildFilterList (BackupSet bs, HttpSession session)
	{	
		AccessControl accessControl = ServerContext.getAccessControl();
		LoginCredentials logincred = (LoginCredentials) session.getAttribute("system");
		
		Collection list = new ArrayList();
		ArrayList bfList = bs.getFilters();
		Iterator iter = bfList.iterator();
		while (iter.hasNext())
		{
			BackupFilter bf = (BackupFilter)iter.next();

			if ( "admin".equals( logincred.getRole()) 
				|| accessControl.isSuperUser( logincred.getLoginName())
				|| accessControl.canAccessOwner( logincred, bf.getOwner()))
			{
				EditAcbGlobalFilterForm.FilterListBean fb = new EditAcbGlobalFilterForm.FilterListBean(bf.getId(), bf.getName()); 
				list.add( fb);					
			}
		}
		
		return list;
	}
}
