/*
 * Builds the user list page for a logged-in system user. execute checks the session login and
 * fills defaults for user type, name filter and search mode. It then checks access to the
 * requested reseller and two permission codes, and fills the form with either backup users or
 * system users. The reseller whose users are listed comes from the "reseller" request parameter,
 * else the form, else the login itself, and each populate method repeats that choice. A shared
 * static map turns the form's criteria string into a NameMatcher, which filters by the first
 * letter of a login name or alias, or by account status or type. Each listed user gets a display
 * name and sorted group beans, and the finished list is sorted before it is stored on the form.
 */
package com.ixdaria.obs.www.system.groupPolicy.listUser;

import com.ixdaria.config.User;
import com.ixdaria.config.UserGroup;
import com.ixdaria.afc.util.StringCodec;
import com.ixdaria.obs.DebugConfig;
import com.ixdaria.obs.LoginCredentials;
import com.ixdaria.obs.QuotaKey;
import com.ixdaria.obs.ResellerInfo;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserProfile;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.www.StrutsAction;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.system.groupPolicy.listUser.ShowUserForm.UserBean;
import com.ixdaria.obs.www.system.groupPolicy.listUser.ShowUserForm.UserGroupBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action with no instance state; the only state it holds is the static matcher map that all
 * requests share.
 */
public class ShowUser extends StrutsAction
{

	/**
	 * Filled once by the static block below and only read after that. The keys are the criteria
	 * values the form may send; any other value falls back to the A-B matcher in execute.
	 */
	protected static HashMap criteriaMatchers = new HashMap(20);

	static
	{
		// Letter ranges are inclusive and are checked on the uppercased first character, so "C-D"
		// accepts "carol" and "Dave" but not "Eve".
		criteriaMatchers.put("A-B", new NameMatcher('A', 'B'));
		criteriaMatchers.put("C-D", new NameMatcher('C', 'D'));
		criteriaMatchers.put("E-F", new NameMatcher('E', 'F'));
		criteriaMatchers.put("G-H", new NameMatcher('G', 'H'));
		criteriaMatchers.put("I-J", new NameMatcher('I', 'J'));
		criteriaMatchers.put("K-L", new NameMatcher('K', 'L'));
		criteriaMatchers.put("M-N", new NameMatcher('M', 'N'));
		criteriaMatchers.put("O-P", new NameMatcher('O', 'P'));
		criteriaMatchers.put("Q-R", new NameMatcher('Q', 'R'));
		criteriaMatchers.put("S-T", new NameMatcher('S', 'T'));
		criteriaMatchers.put("U-V", new NameMatcher('U', 'V'));
		criteriaMatchers.put("W-X", new NameMatcher('W', 'X'));
		criteriaMatchers.put("Y-Z", new NameMatcher('Y', 'Z'));
		// Each of these matchers sets exactly one of the six flags; "all" accepts everyone before
		// any profile lookup is made.
		criteriaMatchers.put("all", new NameMatcher(true, false, false, false, false, false));
		criteriaMatchers.put("others", new NameMatcher(false, true, false, false, false, false));
		criteriaMatchers.put("paid", new NameMatcher(false, false, true, false, false, false));
		criteriaMatchers.put("trial", new NameMatcher(false, false, false, true, false, false));
		criteriaMatchers.put("suspended", new NameMatcher(false, false, false, false, true, false));
		criteriaMatchers.put("locked", new NameMatcher(false, false, false, false, false, true));
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		HttpSession session = request.getSession();

		// These two session attributes are cleared on every request, before the login check, so
		// they never carry over into this page.
		session.removeAttribute("defaultUser");
		session.removeAttribute("acbClientType");

		// Without system credentials in the session, the request goes to the system logon forward
		// and nothing else runs.
		if (session.getAttribute("system") == null)
		{
			return getForward(mapping, "system-logon", request, response);
		}

		ShowUserForm showUserForm = (ShowUserForm) form;

		LoginCredentials lcs = (LoginCredentials) session.getAttribute("system");

		String loginName = "";
		// loginName stays empty only when both the login name and the encoded password equal the
		// configured administrator's. It is used only as the user field of the error log entry
		// below.
		if (!lcs.getLoginName().equals(ServerContext.getConfig().getAdminName())
				|| !StringCodec.encode(lcs.getPassword()).equals(ServerContext.getConfig().getAdminPassword()))
		{
			loginName = lcs.getLoginName();
		}

		try
		{
			String userType = showUserForm.getUserType();
			// A missing user type defaults to the backup user list.
			if (userType == null || "".equals(userType))
			{
				showUserForm.setUserType("backup-user");
			}

			String criteria = showUserForm.getCriteria();
			// An unknown or missing criteria value gives a null matcher. The A-B matcher is then
			// used and written back, so the form shows the filter that was actually applied.
			NameMatcher matcher = (NameMatcher) criteriaMatchers.get(criteria);
			if (matcher == null)
			{
				matcher = new NameMatcher('A', 'B');
				showUserForm.setCriteria("A-B");
			}
			else
			{
				showUserForm.setCriteria(criteria);
			}

			String searchBy = showUserForm.getSearchBy();
			// The search mode defaults to name, so populateBackupUsers takes its name branch.
			if (searchBy == null || "".equals(searchBy))
			{
				showUserForm.setSearchBy("name");
			}

			// Check reseller hierarchy

			User currentAdmin = ServerContext.getQuotaKey().getUser(lcs.getLoginName(), true);

			// The request parameter takes precedence over the reseller name kept in the form.
			String reseller = request.getParameter("reseller");
			if (reseller == null || "".equals(reseller))
			{
				reseller = showUserForm.getResellerLoginName();
			}

			// && binds tighter than ||. Access is therefore refused when a named reseller cannot
			// be accessed by the login, or when the current admin lacks read right on either
			// permission code, even if no reseller is named.
			if (reseller != null && !"".equals(reseller) && !Util.canAccessSystemUser(lcs, reseller, false)
					|| !(Util.canAccess(request, currentAdmin, "OBS-MM-10004", "read") && Util.canAccess(request, currentAdmin, "OBS-LGU-10001", "read")))
			{
				return getForward(mapping, "systemCannotAccess", request, response);
			}

			ServerContext.refresh();

			dispatchUsers(showUserForm, matcher, session, request);

			showUserForm.setFunctionAreas(Util.getFunctionAreas(lcs.getLoginName()));

		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any exception from the defaults onward is logged here and sends the failure forward.
			ServerContext.getLogger().logError("[ShowUser] Error showing user !! ", e, "", loginName);
			return getForward(mapping, "failure", request, response);
		}

		return getForward(mapping, "success", request, response);
	}

	private void dispatchUsers(ShowUserForm showUserForm, NameMatcher matcher, HttpSession session, HttpServletRequest request) throws Exception
	{
		// A user type matching neither value leaves the form's users and system user list
		// untouched, and the request still forwards to success.
		if ("backup-user".equals(showUserForm.getUserType()))
		{
			populateBackupUsers(showUserForm, matcher, session, request);
		}
		else if ("system-user".equals(showUserForm.getUserType()))
		{
			populateSystemUsers(showUserForm, matcher, session, request);
		}
	}

	/**
	 * Lists system users: every reseller for an administrator, otherwise only the direct
	 * sub-admins of the chosen reseller, each with a flag saying whether the row can be modified.
	 */
	private void populateSystemUsers(ShowUserForm showUserForm, NameMatcher matcher, HttpSession session, HttpServletRequest request) throws Exception
	{
		QuotaKey qk = ServerContext.getQuotaKey();
		AccessControl ac = ServerContext.getAccessControl();
		Collection users = new Vector(50);
		Iterator iter;

		// use the reseller given in the request or form, otherwise the logged-in system user
		LoginCredentials lcs = (LoginCredentials) session.getAttribute("system");
		// A reseller named in the request replaces the session credentials for this listing with
		// that name and an empty password, and is copied into the form. Otherwise a reseller name
		// already in the form does the same; with neither, the session login is used.
		if (request.getParameter("reseller") != null && !"".equals(request.getParameter("reseller")))
		{
			showUserForm.setResellerLoginName(request.getParameter("reseller"));
			lcs = new LoginCredentials(request.getParameter("reseller"), "");
		}
		else
		{
			// from URL
			if (showUserForm.getResellerLoginName() != null && !"".equals(showUserForm.getResellerLoginName()))
			{
				String resellerLoginName = showUserForm.getResellerLoginName();
				lcs = new LoginCredentials(resellerLoginName, "");
			}
		}

		// The admin test applies to the credentials chosen above. Viewing a named reseller
		// therefore lists only its children unless that reseller is itself an administrator.
		if ("admin".equals(lcs.getRole()) || ac.isAdministrator(lcs.getLoginName()))
		{

			// admin, matcher with whole list

			for (iter = ac.getAllResellerInfo().iterator(); iter.hasNext();)
			{
				ResellerInfo ri = (ResellerInfo) iter.next();
				String userName = ri.getLoginName();

				if (!matcher.matches(userName))
				{
					continue;
				}

				boolean canModify = false;

				// The logged-in system user, taken from the session rather than the chosen
				// reseller, is left out of the administrator's list.
				if (userName.equals(((LoginCredentials) session.getAttribute("system")).getLoginName()))
				{
					continue;
				}
				else if ("reseller".equals(ri.getType()))
				{
					// In the administrator branch, only entries of type "reseller" are marked
					// modifiable.
					canModify = true;
				}

				users.add(new UserBean(getUserDisplayName(userName, qk), userName, "", "", ri.getType(), getUserGroupBeans(userName, qk, lcs), "", "", canModify, request));
			}
		}
		else
		{
			// non admin, only the direct child

			ResellerInfo ri = ac.getResellerInfo(lcs.getLoginName(), false);
			// Each child name must also resolve to its own reseller info, or it is skipped below.
			for (iter = ri.getSubAdminNames().iterator(); iter.hasNext();)
			{
				String userName = iter.next().toString();
				if (!matcher.matches(userName))
				{
					continue;
				}

				ResellerInfo subInfo = ac.getResellerInfo(userName, false);

				if (subInfo == null)
				{
					continue;
				}

				boolean canModify = false;
				LoginCredentials lcsOwn = (LoginCredentials) session.getAttribute("system");
				// The modify flag depends on the type of the reseller being listed, not the child.
				// It is set when that type is "reseller" or "non_admin", and either the session
				// login is an administrator or the configuration does not restrict reseller
				// modification.
				if ("reseller".equals(ri.getType()) || "non_admin".equals(ri.getType()))
				{
					if ("admin".equals(lcsOwn.getRole()) || ac.isAdministrator(lcsOwn.getLoginName()))
					{
						canModify = true;
					}
					else if (!ServerContext.getConfig().isResellerModifyRestricted())
					{
						canModify = true;
					}
				}

				// non admin users cannot be modified from this list
				if ("non_admin".equals(ac.getUserType(userName)))
				{
					// This check runs last, so it overrides both grants above.
					canModify = false;
				}

				// Group beans are built against the chosen reseller's credentials, which decide
				// each group's access flag.
				users.add(new UserBean(getUserDisplayName(userName, qk), userName, "", "", subInfo.getType(), getUserGroupBeans(userName, qk, lcs), "", "", canModify, request));
			}
		}

		// Vector implements List, so the cast holds for Collections.sort.
		Collections.sort((List) users, Util.cmpName);

		showUserForm.setUsers(users);

		showUserForm.setSystemUserList(Util.getSystemUserList(lcs, ac, session, request));
	}

	/**
	 * Lists the backup users of the chosen reseller, filtered by login name or, in alias mode, by
	 * the loaded profile.
	 */
	private void populateBackupUsers(ShowUserForm showUserForm, NameMatcher matcher, HttpSession session, HttpServletRequest request) throws Exception
	{
		AccessControl ac = ServerContext.getAccessControl();
		QuotaKey qk = ServerContext.getQuotaKey();
		UserManager um = ServerContext.getUserManager();
		if (DebugConfig.DEBUG)
		{
			um.logDebugInfo();
		}
		Collection users = new Vector(50);
		ResellerInfo ri;
		Iterator iter;

		// use the reseller given in the request or form, otherwise the logged-in system user
		LoginCredentials lcs = (LoginCredentials) session.getAttribute("system");
		if (request.getParameter("reseller") != null && !"".equals(request.getParameter("reseller")))
		{
			showUserForm.setResellerLoginName(request.getParameter("reseller"));
			lcs = new LoginCredentials(request.getParameter("reseller"), "");
		}
		else
		{
			// from URL
			if (showUserForm.getResellerLoginName() != null && !"".equals(showUserForm.getResellerLoginName()))
			{
				String resellerLoginName = showUserForm.getResellerLoginName();
				lcs = new LoginCredentials(resellerLoginName, "");
			}
		}

		Collection backupUserList = new ArrayList();
		// When no reseller info is found, the empty list stays in place and is handed to
		// Util.getBackupUsers as it is.
		ri = ac.getResellerInfo(lcs.getLoginName(), true);
		if (ri != null)
		{
			backupUserList = ri.getBackupUsers();
		}

		// The returned collection holds login name strings, as the casts in both loops require.
		Collection alBackupUser = Util.getBackupUsers(session, ServerContext.getQuotaKey(), ac, ServerContext.getUserStore(), backupUserList);

		// Alias mode loads every profile before filtering, because the profile matcher needs
		// alias, status and type. Name mode filters on the login name first and loads profiles
		// only for names that pass.
		if ("alias".equals(showUserForm.getSearchBy()))
		{
			for (iter = alBackupUser.iterator(); iter.hasNext();)
			{
				String userName = (String) iter.next();
				UserProfile up = null;
				try
				{
					if (DebugConfig.DEBUG)
					{
						um.logDebugInfo();
					}
					// A profile that fails to load is logged with the user name, and that user is
					// skipped instead of failing the whole page.
					up = um.getUserProfile(userName, true, true, "");
				}
				catch (Exception e)
				{
					ServerContext.getLogger().logException(e, userName, "");
					continue;
				}

				String alias = up.getAlias();

				if (!matcher.matches(up))
				{
					continue;
				}

				// Hidden profiles are dropped after matching.
				if (ServerContext.getUserManager().isHidden(up))
				{
					continue;
				}

				// Backup-user rows always get an empty type and a modify flag of true; the owning
				// reseller's type comes from ac.getUserType.
				users.add(new UserBean(getUserDisplayName(userName, qk), up.getLoginName(), alias, up.getFullName(), "", getUserGroupBeans(userName, qk, lcs), up.getResellerLoginName(), ac.getUserType(up.getResellerLoginName()), true, request));
			}

			// Alias mode sorts by Util.cmpAlias; name mode sorts by Util.cmpName.
			Collections.sort((List) users, Util.cmpAlias);
		}
		else
		{
			for (iter = alBackupUser.iterator(); iter.hasNext();)
			{
				String userName = (String) iter.next();
				// With a status or type filter, this matcher looks up the profile itself, so such
				// users are fetched twice: once here and once below.
				if (!matcher.matches(userName))
				{
					continue;
				}

				UserProfile up = null;
				try
				{
					up = um.getUserProfile(userName, true, true, "");
				}
				catch (Exception e)
				{
					ServerContext.getLogger().logException(e, userName, "");
					continue;
				}

				if (ServerContext.getUserManager().isHidden(up))
				{
					continue;
				}

				String alias = up.getAlias();
				users.add(new UserBean(getUserDisplayName(userName, qk), up.getLoginName(), alias, up.getFullName(), "", getUserGroupBeans(userName, qk, lcs), up.getResellerLoginName(), ac.getUserType(up.getResellerLoginName()), true, request));
			}

			Collections.sort((List) users, Util.cmpName);
		}

		showUserForm.setUsers(users);

		showUserForm.setSystemUserList(Util.getSystemUserList(lcs, ac, session, request));
	}

	/**
	 * Returns "" when the quota key knows no user by that login name, so a row is still built.
	 */
	private String getUserDisplayName(String loginName, QuotaKey qk)
	{
		User user = qk.getUser(loginName, true);
		if (user == null)
		{
			return "";
		}
		return user.getDisplayName();
	}

	private Collection getUserGroupBeans(String userName, QuotaKey qk, LoginCredentials lcs)
	{
		Collection beans = new ArrayList();
		// A null group collection yields an empty, unsorted list.
		Collection userGroups = qk.getUserGroups(userName);
		AccessControl ac = ServerContext.getAccessControl();

		if (userGroups == null)
		{
			return beans;
		}

		for (Iterator iter = userGroups.iterator(); iter.hasNext();)
		{
			UserGroup ug = (UserGroup) iter.next();
			// For a non-administrator, each group's flag comes from canAccessGroup on the group's
			// owner; for an administrator, every group gets true.
			if (!"admin".equals(lcs.getRole()) && !ac.isAdministrator(lcs.getLoginName()))
			{
				beans.add(new UserGroupBean(ug.getId(), ug.getName(), ac.canAccessGroup(lcs, ug.getOwner())));
			}
			else
			{
				beans.add(new UserGroupBean(ug.getId(), ug.getName(), true));
			}
		}

		Collections.sort((List) beans, Util.cmpName);
		return beans;
	}

	/**
	 * This class provide algorithm for matching uers base on user name
	 * and user type (suspended, paid etc..)
	 */
	public static final class NameMatcher
	{
		/**
		 * Callers in the map set at most one flag. Each matches method checks the flags in a fixed
		 * order, and the first set flag decides the result.
		 */
		private boolean locked;
		private boolean suspended;
		private boolean all;
		private boolean paid;
		private boolean trial;
		private boolean others;
		private char rangeStart;
		private char rangeEnd;

		public NameMatcher(boolean all, boolean others, boolean paid, boolean trial, boolean suspended, boolean locked)
		{
			// The range bounds keep their default of zero here, so a matcher with every flag false
			// would accept only aliases or names starting with char 0.
			this.suspended = suspended;
			this.all = all;
			this.paid = paid;
			this.trial = trial;
			this.others = others;
			this.locked = locked;
		}

		/**
		 * Create name matcher with dedicated first characteris[range]
		 * start and end are case insensitive
		 */
		public NameMatcher(char start, char end)
		{
			// Uppercasing here and on the tested character makes ('c','d') behave like ('C','D').
			rangeStart = Character.toUpperCase(start);
			rangeEnd = Character.toUpperCase(end);
			suspended = false;
			all = false;
			paid = false;
			trial = false;
			others = false;
			locked = false;

		}

		/**
		 * Match the pre-defined condition
		 */
		public boolean matches(UserProfile pf)
		{
			// Profile variant, used in alias search. It checks all, locked, suspended, paid and
			// trial in that order. Status and type comparisons are exact, and an exception from a
			// getter counts as no match.
			if (all == true)
			{
				return true;
			}

			if (locked == true)
			{
				try
				{
					return "LOCKED".equals(pf.getStatus());
				}
				catch (Exception e)
				{
					return false;
				}
			}

			if (suspended == true)
			{
				try
				{
					if (!"SUSPENDED".equals(pf.getStatus()))
					{
						return false;
					}
					else
					{
						return true;
					}
				}
				catch (Exception e)
				{
					return false;
				}
			}

			if (paid == true)
			{
				try
				{
					if (!"PAID".equals(pf.getType()))
					{
						return false;
					}
					else
					{
						return true;
					}
				}
				catch (Exception e)
				{
					return false;
				}
			}

			if (trial == true)
			{
				try
				{
					if (!"TRIAL".equals(pf.getType()))
					{
						return false;
					}
					else
					{
						return true;
					}
				}
				catch (Exception e)
				{
					return false;
				}
			}

			char firstChar = 32;
			String alias = pf.getAlias();

			// "others" accepts a missing alias, or one whose uppercased first character lies
			// outside A-Z. For example, "9lives" gives '9' < 'A' and so true, while "alice" gives
			// 'A' and so false.
			if (others)
			{
				if (alias == null || "".equals(alias))
				{
					return true;
				}
				firstChar = alias.toUpperCase().charAt(0);
				if (firstChar < 'A' || firstChar > 'Z')
				{
					return true;
				}

				return false;
			}
			else
			{
				// if alias is null or undefined directly return false
				// because the user can not see from any alias filters
				if (alias == null || "".equals(alias))
				{
					return false;
				}
				firstChar = alias.toUpperCase().charAt(0);
				// For "M-N", the alias "nina" gives 'N', which lies within M..N, so it matches.
				if (rangeStart <= firstChar && firstChar <= rangeEnd)
				{
					return true;
				}
				else
				{
					return false;
				}
			}

		}

		/**
		 * Match the pre-defined condition
		 */
		public boolean matches(String userName)
		{

			// Name variant. Its flag order is all, locked, paid, suspended, trial; this differs
			// from the profile variant only if more than one flag is set. The flag filters fetch
			// the profile with findUserProfile, and any exception, including a null profile, gives
			// false.
			if (all == true)
			{
				return true;
			}

			if (locked == true)
			{
				UserManager um = ServerContext.getUserManager();
				UserProfile up;
				try
				{
					if (DebugConfig.DEBUG)
					{
						um.logDebugInfo();
					}
					up = um.findUserProfile(userName, "");

					if (!"LOCKED".equals(up.getStatus()))
					{
						return false;
					}
					else
					{
						return true;
					}
				}
				catch (Exception e)
				{
					return false;
				}
			}

			if (paid == true)
			{
				UserManager um = ServerContext.getUserManager();
				UserProfile up;
				try
				{
					if (DebugConfig.DEBUG)
					{
						um.logDebugInfo();
					}
					up = um.findUserProfile(userName, "");

					if (!"PAID".equals(up.getType()))
					{
						return false;
					}
					else
					{
						return true;
					}
				}
				catch (Exception e)
				{
					return false;
				}
			}

			if (suspended == true)
			{
				UserManager um = ServerContext.getUserManager();
				UserProfile up;
				try
				{
					if (DebugConfig.DEBUG)
					{
						um.logDebugInfo();
					}
					up = um.findUserProfile(userName, "");

					if (!"SUSPENDED".equals(up.getStatus()))
					{
						return false;
					}
					else
					{
						return true;
					}
				}
				catch (Exception e)
				{
					return false;
				}
			}

			if (trial == true)
			{
				UserManager um = ServerContext.getUserManager();
				UserProfile up;
				try
				{
					if (DebugConfig.DEBUG)
					{
						um.logDebugInfo();
					}
					up = um.findUserProfile(userName, "");

					if (!"TRIAL".equals(up.getType()))
					{
						return false;
					}
					else
					{
						return true;
					}
				}
				catch (Exception e)
				{
					return false;
				}
			}

			// A null name fails before the letter checks, though the flag filters above may
			// already have run with it.
			if (userName == null)
			{
				return false;
			}

			// Here the login name, not the alias, decides the letter. For example, "others"
			// accepts "_svc" because '_' lies outside A-Z.
			char firstChar = userName.toUpperCase().charAt(0);
			if (others)
			{
				if (firstChar < 'A' || firstChar > 'Z')
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				// The same inclusive range test as the profile variant, applied to the name's
				// first character.
				if (rangeStart <= firstChar && firstChar <= rangeEnd)
				{
					return true;
				}

				return false;
			}
		}
	}
}
