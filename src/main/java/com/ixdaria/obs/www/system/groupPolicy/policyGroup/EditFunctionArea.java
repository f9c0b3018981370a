/*
 * Builds the edit page for one policy group's function areas, after checking logon and
 * product-specific rights. Control runs execute → populateForm → collectFunctionAreas →
 * addMatchingAreas → addFunctionAreaForUser. Each system area of the requested product and group
 * is taken from the policy group's own copy when one exists, then narrowed by the logged-on user's
 * matching area. A FunctionAreaBean is appended to a shared list, which is set on the form only
 * after every area has been visited. Any exception along the way yields the "failure" forward.
 */
package com.ixdaria.obs.www.system.groupPolicy.policyGroup;

import com.ixdaria.config.FunctionArea;
import com.ixdaria.config.PolicyGroup;
import com.ixdaria.config.User;
import com.ixdaria.afc.util.StringCodec;
import com.ixdaria.obs.FunctionAreaSource;
import com.ixdaria.obs.LoginCredentials;
import com.ixdaria.obs.QuotaKey;
import com.ixdaria.obs.ServerContext;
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
 * This action class handles the logic to Edit Function Area page.
 *
 */
public class EditFunctionArea extends StrutsAction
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

		// Without credentials in the session no rights can be checked, so the request goes to the
		// system logon page.
		if (session.getAttribute("system") == null)
		{
			return forward(actionMapping, "system-logon", request, response);
		}

		EditFunctionAreaForm form = (EditFunctionAreaForm) actionForm;
		form.setHttpServletRequest(request);
 		// Stays empty when the login name and encoded password match the system admin settings.
 		// Otherwise it holds the login name, which becomes both the user field of the error log
 		// and the user whose own function areas narrow the flags shown.
 		String checkLock = "";

		try
		{
			LoginCredentials logincred = (LoginCredentials) session.getAttribute("system");
			QuotaKey qk = ServerContext.getQuotaKey();
			User user = qk.getUser(logincred.getLoginName(), true);
			
			// Both base read rights are always required. The extra read and write pair depends on
			// the product parameter: ACB checks OBS-PG-10008, OBM checks 10007 and OBS checks
			// 10006. Any other product value, or none, checks only the base rights.
			if (!Util.canAccess(request, user, "OBS-MM-10004", "read")
					|| !Util.canAccess(request, user, "OBS-PG-10001", "read")
					|| ("ACB".equals(request.getParameter("product"))
							&& (!Util.canAccess(request, user, "OBS-PG-10008", "read")
									|| !Util.canAccess(request, user, "OBS-PG-10008", "write")))
					|| ("OBM".equals(request.getParameter("product"))
							&& (!Util.canAccess(request, user, "OBS-PG-10007", "read")
									|| !Util.canAccess(request, user, "OBS-PG-10007", "write")))
					|| ("OBS".equals(request.getParameter("product"))
							&& (!Util.canAccess(request, user, "OBS-PG-10006", "read")
									|| !Util.canAccess(request, user, "OBS-PG-10006", "write"))))
			{
				return forward(actionMapping, "systemCannotAccess", request, response);
			} 
			else if (!logincred.getLoginName().equals(ServerContext.getSystemSettings().getAdminName())
				|| !StringCodec.encode( logincred.getPassword()).equals( ServerContext.getSystemSettings().getAdminPassword()))
			{
				checkLock = logincred.getLoginName();
			}

			populateForm(qk, ServerContext.getFunctionAreaSource(), form, request, logincred.getLoginName());
		}
		catch (Exception e)
		{
			// The stack trace goes to standard error as well as to the server logger.
			e.printStackTrace();
			ServerContext.getLogger().logError( "[EditFunctionArea] Error editing function area !! ", e, "", checkLock);
			return forward(actionMapping, "failure", request, response);
		}
		
		return forward(actionMapping, "success", request, response);

	}

	private void populateForm(QuotaKey quotaKey, FunctionAreaSource fas, EditFunctionAreaForm form,
								HttpServletRequest request, String checkUser)
	{
		// product and group are later compared with equals on these values, so a request without
		// either one throws a NullPointerException that execute turns into "failure".
		String policyID = request.getParameter("id");
		String product = request.getParameter("product");
		String group = request.getParameter("group");
		String userType = request.getParameter("userType");
		String owner = request.getParameter("owner");

		PolicyGroup policyGroup = quotaKey.getPolicyGroup(policyID);

		form.setPolicyId(policyID);
		form.setPolicyName(policyGroup.getName());
		form.setProduct(product);
		form.setGroup(group);
		form.setUserType(userType);
		form.setOwner(owner);
		
		collectFunctionAreas(request,quotaKey, fas, form, policyGroup, product, group, checkUser);
		
	}

	private void collectFunctionAreas(HttpServletRequest request,
										QuotaKey quotaKey,
										FunctionAreaSource fas,
										EditFunctionAreaForm form,
										PolicyGroup policyGroup,
 										String product,
 										String group,
 										String checkUser)
	{
		ArrayList funcAreas = new ArrayList();
		
		// Areas are visited in the order the source returns them, so the bean list keeps that
		// order.
		for(FunctionArea area : (Collection<FunctionArea>) fas.getFunctionAreas())			
		{
			if (product.equals(area.getProduct()) &&
				group.equals(area.getGroup()))
			{
				addMatchingAreas(request, policyGroup, product, group, area.getId(), area, funcAreas, checkUser);
			}
		}
		
		form.setFunctionAreas(funcAreas);
		
	}

	private void addMatchingAreas(HttpServletRequest request,
									PolicyGroup policyGroup,
									String product,
									String group,
									String functionId,
									FunctionArea area,
 									ArrayList funcAreas, String checkUser)
	{
		boolean isDefined = false;

		// The break keeps only the first policy-group area with the same product, group and id.
		// isDefined=true marks the bean as coming from the group's own settings.
		for(FunctionArea gArea : (Collection<FunctionArea>) policyGroup.getFunctionAreas())
		{
			if(product.equals(gArea.getProduct()) &&
				group.equals(gArea.getGroup()) &&
				gArea.getId().equals(functionId))
			{
				isDefined = true;
				addFunctionAreaForUser(request,gArea, isDefined, funcAreas, checkUser);
				break;
			}
		}

		// With no group copy, the system default area is shown with isDefined=false.
		if(!isDefined)
		{
			addFunctionAreaForUser(request, area, isDefined, funcAreas, checkUser);
		}
	}

	/**
	 * Copies all eight view and write flags of the area unchanged.
	 */
	private void addFunctionArea(HttpServletRequest request,
									FunctionArea area, boolean isDefined,
									ArrayList funcAreas)
	{
		funcAreas.add(
 				new EditFunctionAreaForm.FunctionAreaBean(request,
 															area.getId(), area.getName(),
 															area.getProduct(),
 															area.getGroup(),
															area.getUserType(),
															isDefined,
															area.hasFolderView(), area.hasFolderWrite(),
															area.hasFileView(), area.hasFileWrite(),
															area.hasOtherView(), area.hasOtherWrite(),
															area.hasLoopView(), area.hasLoopWrite()));
	}


	/**
	 * Each write flag is shown only when its view flag is set and the area itself grants that
	 * write.
	 */
	private void addFunctionAreaWithFlags (HttpServletRequest request, FunctionArea area, boolean isDefined, ArrayList funcAreas, boolean folderView, boolean fileView, boolean otherView, boolean loopView)
	{

			funcAreas.add(
	 				new EditFunctionAreaForm.FunctionAreaBean(request,
	 															area.getId(), area.getName(),
	 															area.getProduct(),
	 															area.getGroup(),
																area.getUserType(),
																isDefined,
																folderView, folderView && area.hasFolderWrite(),
																fileView, fileView && area.hasFileWrite(),
																otherView, otherView && area.hasOtherWrite(),
																loopView, loopView && area.hasLoopWrite()));
	}

	private void addFunctionAreaForUser (HttpServletRequest request, FunctionArea area, boolean isDefined, ArrayList funcAreas, String checkUser )
	{
		// When no user is found, or the user has no area with this id, the flow skips to the
		// unchanged copy at the end.
		User u = ServerContext.getQuotaKey().getUser( checkUser, true);
		
		FunctionArea userArea = null;
		
		if (u != null)
		{
			Iterator iter = u.getFunctionAreas().iterator();		
				
			while (iter.hasNext())
			{
				FunctionArea fa = (FunctionArea)iter.next();
				if (area.getId().equals(fa.getId()))
				{
					// found user function area
					userArea = fa;
					break;
				}
			}
			
			// These start from the group or default area's flags and are only ever cleared below,
			// never set. A user's own area can therefore narrow what is shown but never widen it.
			boolean uhasFolderView = area.hasFolderView();
			boolean uhasFileView = area.hasFileView();
			boolean uhasOtherView = area.hasOtherView();
			boolean uhasLoopView = area.hasLoopView();
			
			if (userArea != null)
			{
                // For example, if the area grants folder and file view and the user's area has
                // folder view but no folder write, both folder view and file view are cleared. The
                // file view is cleared even when the user has file view and file write.
                if (!userArea.hasFolderView())
				{
					//if user has no folder view, no folder write is allow
					uhasFolderView = false;
				} else if (!userArea.hasFolderWrite())
				{
					//if user has no folder write, no folder view is allow
					uhasFolderView = false;
					//file view is dropped as well
					uhasFileView = false;
				}
				
				if (!userArea.hasFileView())
				{
					//if user has no file view, no file write is allow
					uhasFileView = false;
				} else if (!userArea.hasFileWrite())
				{
					//if user has no file write, no file view is allow
					uhasFileView = false;
				}
				
				if (!userArea.hasOtherView())
				{
					//if user has no other view, no other write is allow
					uhasOtherView = false;
				} else if (!userArea.hasOtherWrite())
				{
					//if user has no other write, no other view is allow
					uhasOtherView = false;
				}
				
				//if user has no loop view, no loop write is allow if it is folder view
				if (!userArea.hasFolderView())
				{
					// Loop view here depends on the user's folder view, not on the user's loop
					// view flag; a user area with loop view but no folder view still loses it.
					uhasLoopView = false;
				} else if (!userArea.hasLoopWrite())
				{
					//if user has no loop write, no loop view is allow
					uhasLoopView = false;
				}
				
				// An area left with no view rights at all is omitted from the list entirely.
				if (!uhasFolderView && !uhasFileView && !uhasOtherView && !uhasLoopView)
				{
					//if user has no rights for all function areas, ignore this function area					
					return;
				}

				// Each write flag is then the computed view flag ANDed with the area's own write.
				// For example, uhasFileView=true with area.hasFileWrite()=false shows file view
				// without file write.
				addFunctionAreaWithFlags(request, area, isDefined, funcAreas, 
					uhasFolderView, uhasFileView, uhasOtherView, uhasLoopView);
					
				return;
			}
		}
		// This is also the path for the admin, whose checkLock is empty.
		addFunctionArea( request, area, isDefined, funcAreas);		
	}

}
