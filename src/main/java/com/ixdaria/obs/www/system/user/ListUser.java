/*
 * Builds the sorted list of backup users shown on the admin user page, filtered by a criteria key
 * that names a first-letter range, "all", "others", an account type or an account status. The
 * request's criteria and searchBy values override those stored in the form, and an unknown
 * criteria falls back to "A-B". After permission checks, the code picks whose users to list (the
 * logged-in name or a reseller named in the request or form) and fetches their login names. It
 * matches each one either by alias, loading the profile first, or by login name, loading the
 * profile only for matches. The matching users become UserBean rows, sorted by alias or by name,
 * that ExportUsersStat later reads from the same form. NameMatcher holds either one mode flag or
 * an inclusive letter range, and the static table maps each criteria key to one shared instance.
 */
package com.ixdaria.obs.www.system.user;

import com.ixdaria.config.User;
import com.ixdaria.config.Policy;
import com.ixdaria.afc.util.StringCodec;
import com.ixdaria.obs.DebugConfig;
import com.ixdaria.obs.LoginCredentials;
import com.ixdaria.obs.ResellerInfo;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserComparators;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserProfile;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.www.StrutsAction;
import com.ixdaria.obs.www.Util;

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

public class ListUser extends StrutsAction
{
	/**
	 * Request parameter names; when a parameter is absent, the value kept in the form is used
	 * instead.
	 */
	public static final String CRITERIA = "criteria";
	public static final String SEARCHBY = "searchBy";

	/**
	 * Filled once in the static block and afterwards only read, so each request shares the same
	 * matcher instances.
	 */
	protected static HashMap criteriaMatchers = null;

	static
	{
		// setup matches for listing users
		criteriaMatchers = new HashMap(20);

		// Each range is inclusive on the uppercased first character, so "A-B" accepts names
		// starting with a, A, b or B.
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
		// Flag matchers have exactly one flag set here; the matches methods test the flags in a
		// fixed order and return on the first one that is set.
		criteriaMatchers.put("all", new NameMatcher(true, false, false, false, false, false));
		criteriaMatchers.put("others", new NameMatcher(false, true, false, false, false, false));
		criteriaMatchers.put("paid", new NameMatcher(false, false, true, false, false, false));
		criteriaMatchers.put("trial", new NameMatcher(false, false, false, true, false, false));
		criteriaMatchers.put("suspended", new NameMatcher(false, false, false, false, true, false));
		criteriaMatchers.put("locked", new NameMatcher(false, false, false, false, false, true));
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
								 HttpServletRequest request, HttpServletResponse response)
	{
		HttpSession session = request.getSession();
		if(session.getAttribute("system") == null)
		{
			return forward(mapping, "system-logon", request, response);
		}

		// clean up other data in session
		session.removeAttribute("user");
		// Clears attributes left by per-user pages, such as the "user" record that
		// ReCalculateStorageInfo stores, so they do not carry over into the next user opened.
		session.removeAttribute("showBackupFileForm");
		session.removeAttribute("showBackupReportForm");
		session.removeAttribute("editBackupSetForm");
		session.removeAttribute("dayScheduleBean");
		session.removeAttribute("weekScheduleBean");
		session.removeAttribute("monthScheduleBean");
		session.removeAttribute("customScheduleBean");
		session.removeAttribute("filterBean");
		session.removeAttribute("retentionBean");
		session.removeAttribute("archiveBean");
		session.removeAttribute("fastBackupBean");
		session.removeAttribute("sharingBean");
		session.removeAttribute("showUserStorageStatForm");
		session.removeAttribute("defaultUser");
		session.removeAttribute("acbClientType");

		String owner_login_name = null;

		ListUserForm listUserForm = (ListUserForm)form;
		listUserForm.setIsFromListSysUser(session.getAttribute("listSysUser") != null);
		String criteria = request.getParameter(CRITERIA);
		String searchBy = request.getParameter(SEARCHBY);

		// The request value wins; a null falls back to the form, so returning to the list keeps
		// the previous criteria and search mode.
		if (criteria == null)
		{
			criteria = listUserForm.getCriteria();
		}

		if (searchBy == null)
		{
			searchBy = listUserForm.getSearchBy();
		}

		// A null or unrecognised key returns null from the map, because no null key is ever
		// stored.
		NameMatcher nameMatcher = (NameMatcher)criteriaMatchers.get(criteria);

		// invalid criteria
		if (nameMatcher == null)
		{
			// The form is reset too, so the criteria shown on the page and used in the export file
			// name agree with the matcher actually applied.
			nameMatcher = new NameMatcher('A', 'B');
			listUserForm.setCriteria("A-B");
		}
		else
		{
			// record the current criteria
			listUserForm.setCriteria(criteria);
		}

		Collection users = null;

		// default is disable owner
		owner_login_name = "";

		try
		{
			ServerContext.getInstance();

			LoginCredentials loginCredential = (LoginCredentials) session.getAttribute("system");

			User user = ServerContext.getSystemUserManager().getUser(loginCredential.getLoginName(), true);

			// Listing needs only these two permissions; exporting the same list needs two more.
			if (!Util.canAccess(request, user, "OBS-MM-10003", "read") || !Util.canAccess(request, user, "OBS-LU-10001", "read"))
			{
				return forward(mapping, "systemCannotAccess", request, response);
			}

			// Only an exact match of both the login name and the encoded password against the
			// configured system admin leaves the owner name empty for logging; any other login
			// logs under its own name.
			if (loginCredential.getLoginName().equals(ServerContext.getServerConfig().getSystemAdminLoginName()) && StringCodec.encode(loginCredential.getPassword()).equals(ServerContext.getServerConfig().getSystemAdminPassword()))
			{
				owner_login_name = "";
			} else {
				owner_login_name = loginCredential.getLoginName();
			}

			listUserForm.setFunctionAreas(Util.getFunctionAreas(loginCredential.getLoginName()));

			UserManager um = ServerContext.getUserManager();

			AccessControl access = ServerContext.getAccessControl();
			// When the debug flag is set, the manager reloads so the lookups below read current
			// data.
			if (DebugConfig.RELOAD_USERS)
			{
				um.reload();
			}

			Collection<ListUserForm$UserBean> users_m = new Vector<ListUserForm$UserBean>(50);
			
			// A non-empty reseller parameter is stored in the form, so later requests without it
			// keep listing that reseller's users.
			String resellerName = request.getParameter("reseller");
			if(resellerName != null && !"".equals(resellerName))
			{
			    listUserForm.setResellerLoginName(resellerName);
			    // From here on the credentials carry the reseller name with an empty password, and
			    // both the reseller lookup and the system user list at the end use it.
			    loginCredential = new LoginCredentials(resellerName, "");
			}
			else if(listUserForm.getResellerLoginName() != null && !"".equals(listUserForm.getResellerLoginName()))
			{
			    resellerName = listUserForm.getResellerLoginName();
			    loginCredential = new LoginCredentials(resellerName, "");
			}

			// Stays an empty list when no reseller record is found for the name.
			Collection loginNames = new ArrayList();
			ResellerInfo ri = access.getReseller(loginCredential
					.getLoginName(), true);
			if (ri != null)
			{
				loginNames = ri.getUserLoginNames();
			}

			users = Util.getBackupUsers(session, ServerContext.getSystemUserManager(),
					access, ServerContext.getBackupUserSource(),
					loginNames);

			// get server id list used for the quota of each user
			Collection serverIds = ServerContext.getServerRegistry().getServerIds();

			// Alias mode must load every profile, because the matcher needs the alias or account
			// fields. Name mode tests the login name first and loads a profile only for names that
			// match.
			if ("Alias".equalsIgnoreCase(searchBy))
			{
				Iterator it = users.iterator();
				while (it.hasNext())
				{
					String loginName = (String)it.next();
					UserProfile user_p = null;
					try
					{
						if (DebugConfig.RELOAD_USERS)
						{
							um.reload();
						}
						// A profile that fails to load is logged and skipped, so one bad user does
						// not fail the whole list.
						user_p = um.loadUserProfile(loginName, "");
					}
					catch (Exception e)
					{
						ServerContext.getLogger().logError(e, loginName, "");
						continue;
					}

					// the alias is read once before matching; the result is not used here
					user_p.getAlias();

					// A user is kept only if they match and are not excluded by the user manager.
					if (nameMatcher.matches(user_p) && !ServerContext.getUserManager().isExcluded(user_p))
					{
						// Usage counts data plus retention, for example 300 data bytes and 200
						// retention bytes give 500.
						long usedBytes = user_p.getUsedDataBytes() + user_p.getUsedRetentionBytes();

						boolean online = ServerContext.getOnlineUserTracker().isOnline(loginName);

						boolean shadowProtectBareMetalEnabled = user_p.isShadowProtectBareMetalEnabled();
						boolean winServer2008BareMetalEnabled = user_p.isWinServer2008BareMetalEnabled();
						boolean deltaMergeEnabled = (user_p.isDeltaMergeEnabled() ? true: false);

						// For the "ACB" client type, both bare-metal flags are shown as off
						// whatever the profile says.
						if("ACB".equals(user_p.getClientType()))
						{  // For ACBPC/ACB P2V, disable it by default
							shadowProtectBareMetalEnabled = false;
							winServer2008BareMetalEnabled = false;
						}

						// The eighth argument, the day count, is passed as 0; the bean computes
						// days since creation from the create date instead.
						users_m.add(new ListUserForm$UserBean(user_p.getLoginName(),
										user_p.getAlias(),
										user_p.getClientType(), usedBytes,
										user_p.getQuota(serverIds), online, user_p.getCreateDate(), 0, user_p.isMssqlEnabled(), user_p.isMsExchangeEnabled(), user_p.isOracleEnabled(),
										user_p.isMsExchangeMailEnabled(), user_p.isInfileDeltaEnabled(), user_p.isVssEnabled(), user_p.isLotusDominoEnabled(), user_p.isLotusNotesEnabled(), user_p.isMysqlEnabled(), user_p.isNasEnabled(),
										user_p.isLdapUser(), user_p.getLdapDeleteUser(), user_p.getLdapDisableUser(), user_p.getAccountType(), user_p.getDaysToExpiry(user_p.getExpiryDate(user_p.getCreateDate())),
										user_p.isCdpEnabled(), shadowProtectBareMetalEnabled, winServer2008BareMetalEnabled, deltaMergeEnabled, user_p.isMsVmEnabled(), user_p.isVmwareEnabled(), user_p.getOwner(), access.getOwnerRole(user_p.getOwner())));
					}
				}

				// sort the list by alias
				Collections.sort((List)users_m, UserComparators.BY_ALIAS);
			}
			else
			{
				Iterator it = users.iterator();
				while (it.hasNext())
				{
					String loginName = (String)it.next();
					// For flag modes this call can itself load the user record; for letter modes
					// it tests the login name's first character.
					if (nameMatcher.matches(loginName))
					{
						UserProfile user_p = null;
						try
						{
							// Errors are handled as in alias mode: the failure is logged and the
							// user is skipped.
							user_p = um.getUserProfile(loginName, true, "");
						}
						catch (Exception e)
						{
							ServerContext.getLogger().logError(e, loginName, "");
							continue;
						}

						if (!ServerContext.getUserManager().isExcluded(user_p))
						{
							long usedBytes = user_p.getUsedDataBytes() + user_p.getUsedRetentionBytes();

							boolean online = ServerContext.getOnlineUserTracker().isOnline(loginName);

							boolean shadowProtectBareMetalEnabled = user_p.isShadowProtectBareMetalEnabled();
							boolean winServer2008BareMetalEnabled = user_p.isWinServer2008BareMetalEnabled();
							boolean deltaMergeEnabled = (user_p.isDeltaMergeEnabled() ? true: false);

							if("ACB".equals(user_p.getClientType()))
							{  // For ACBPC/ACB P2V, disable it by default
								shadowProtectBareMetalEnabled = false;
								winServer2008BareMetalEnabled = false;
							}

							users_m.add(new ListUserForm$UserBean(user_p.getLoginName(),
											user_p.getAlias(),
											user_p.getClientType(), usedBytes,
											user_p.getQuota(serverIds), online, user_p.getCreateDate(), 0, user_p.isMssqlEnabled(), user_p.isMsExchangeEnabled(), user_p.isOracleEnabled(),
											user_p.isMsExchangeMailEnabled(), user_p.isInfileDeltaEnabled(), user_p.isVssEnabled(), user_p.isLotusDominoEnabled(), user_p.isLotusNotesEnabled(), user_p.isMysqlEnabled(), user_p.isNasEnabled(),
											user_p.isLdapUser(), user_p.getLdapDeleteUser(), user_p.getLdapDisableUser(), user_p.getAccountType(), user_p.getDaysToExpiry(user_p.getExpiryDate(user_p.getCreateDate())),
											user_p.isCdpEnabled(), shadowProtectBareMetalEnabled, winServer2008BareMetalEnabled, deltaMergeEnabled, user_p.isMsVmEnabled(), user_p.isVmwareEnabled(), user_p.getOwner(), access.getOwnerRole(user_p.getOwner())));
						}

					}
				}

				// sort the list by name
				Collections.sort((List)users_m, UserComparators.BY_NAME);
			}
			// The stored collection is what ExportUsersStat later reads back as an array of
			// UserBean.
			listUserForm.setUsers(users_m);

			// Uses the possibly replaced credentials, so when a reseller is selected the list is
			// built for the reseller.
			Collection systemUserList = Util.getSystemUserList(loginCredential, access, session, request);
			listUserForm.setSystemUserList(systemUserList);

			return forward(mapping, "success", request, response);
		}
		catch(Exception e)
		{
			// The login name is logged as the owner, or an empty string for the system admin.
			ServerContext.getLogger().logError(e, "", owner_login_name);

			return forward(mapping, "failure", request, response);
		}
	}

	/**
	 * This class is used to help select user names based on some criteria.
	 */
	public static final class NameMatcher
	{
		/**
		 * Mode flags; the letter-range constructor leaves all of them false, so range checking
		 * applies.
		 */
		private boolean locked = false;
		private boolean suspended = false;
		private boolean all = false;
		private boolean paid = false;
		private boolean trial = false;
		private boolean others = false;

		private char rangeStart;
		private char rangeEnd;

		public NameMatcher(boolean all, boolean others, boolean paid, boolean trial, boolean suspended, boolean locked)
		{
			this.locked = locked;
			this.suspended = suspended;
			this.all = all;
			this.paid = paid;
			this.trial = trial;
			this.others = others;
		}

		/**
		 * This constructor initializes matcher behavior to match name between
		 * start and end inclusive.
		 *
		 * @param start
		 *            The staring char
		 * @param end
		 *            The ending char
		 */
		public NameMatcher(char start, char end)
		{
			// Uppercasing here matches the uppercasing of names, so new NameMatcher('a','b')
			// behaves like ('A','B').
			rangeStart = Character.toUpperCase(start);
			rangeEnd = Character.toUpperCase(end);

			all = false;
			others = false;
		}

		/**
		 * Check if the input user policy matches.
		 *
		 * @param p
		 *            The policy object
		 * @return True if the name matches the criteria
		 */
		public boolean matches(Policy p)
		{
			// matched everthing
			if(all)
				return true;

			// This overload uses the display name and honours only the all and others flags; the
			// account-type and status flags are not tested here.
			String name = p.getDisplayName();

			if(name == null || "".equals(name))
				return false;

			// For example, "bob" gives 'B', which falls inside the "A-B" range.
			char firstChar = name.toUpperCase().charAt(0);

			// outside A-Z
			if(others)
			{
				// Any first character outside plain A-Z counts as "others", for example a digit in
				// "1backup".
				if((firstChar >= 'A') && (firstChar <= 'Z'))
					return false;

				return true;
			}

			// inside A-Z
			if ((rangeStart <= firstChar) && (firstChar <= rangeEnd))
				return true;

			return false;
		}

		/**
		 * Check if the input user profile matches.
		 *
		 * @param up
		 *            The user profile
		 * @return True if the user matches the criteria
		 */
		public boolean matches(UserProfile up)
		{
			// matched everthing
			if(all)
				return true;

			// Flags are tested in the order all, suspended, paid, trial, locked; a failure while
			// reading a status or type counts as no match.
			if(suspended)
			{
				try
				{
					String accountStatus = up.getAccountStatus();

					if("SUSPENDED".equals(accountStatus))
						return true;

					return false;
				}
				catch(Exception e)
				{
					return false;
				}
			}

			if(paid)
			{
				try
				{
					String accountType = up.getAccountType();
					if("PAID".equals(accountType))
						return true;

					return false;
				}
				catch(Exception e)
				{
					return false;
				}
			}

			if(trial)
			{
				try
				{
					String accountType = up.getAccountType();
					if("TRIAL".equals(accountType))
						return true;

					return false;
				}
				catch(Exception e)
				{
					return false;
				}
			}

			if(locked)
			{
				try
				{
					String accountStatus = up.getAccountStatus();

					if("LOCKED".equals(accountStatus))
						return true;

					return false;
				}
				catch(Exception e)
				{
					return false;
				}
			}

			// With no flag set, the decision rests on the alias, not the login name.
			String name = up.getAlias();


			char firstChar = ' ';

			// outside A-Z
			if(others)
			{
				// Under "others", a missing or empty alias counts as a match, whereas the
				// letter-range path below rejects it.
				if(name == null || "".equals(name))
				   return true;

				firstChar = name.toUpperCase().charAt(0);

				if((firstChar >= 'A') && (firstChar <= 'Z'))
					return false;

				return true;
			}

			if(name == null || "".equals(name))
				return false;

			firstChar = name.toUpperCase().charAt(0);

			// inside A-Z
			if ((rangeStart <= firstChar) && (firstChar <= rangeEnd))
				return true;

			return false;
		}

		/**
		 * Flag modes look up the user's stored record by login name, reloading first in debug
		 * mode, and test in the order all, paid, suspended, trial, locked. Any failure during the
		 * lookup yields false.
		 */
		public boolean matches(String username)
		{
			if(all)
				return true;

			UserManager um = null;
			if(paid)
			{
			   um = ServerContext.getUserManager();
			   try
			   {
				   if (DebugConfig.RELOAD_USERS)
				   {
					   um.reload();
				   }

				  UserRecord u = um.getUserRecord(username, "");
				  String accountType = u.getAccountType();

				  if(!"PAID".equals(accountType))
				     return false;

				  return true;
			   }
			   catch(Exception e)
			   {
				  return false;
			   }
			}

			if(suspended)
			{
			   um = ServerContext.getUserManager();
			   try
			   {
				  if (DebugConfig.RELOAD_USERS)
				  {
					  um.reload();
				  }

				  UserRecord u = um.getUserRecord(username, "");
				  String accountStatus = u.getAccountStatus();

				  if(!"SUSPENDED".equals(accountStatus))
					return false;

				  return true;
			   }
			   catch(Exception e)
			   {
				  return false;
			   }
			}

			if(trial)
			{
			   um = ServerContext.getUserManager();
			   try
			   {
				  if (DebugConfig.RELOAD_USERS)
				  {
					  um.reload();
				  }

				  UserRecord u = um.getUserRecord(username, "");
				  String accountType = u.getAccountType();

				  if(!"TRIAL".equals(accountType))
				     return false;

				  return true;
			   }
			   catch(Exception e)
			   {
				  return false;
			   }
			}

			if(locked)
			{
			   um = ServerContext.getUserManager();
			   try
			   {
				  if (DebugConfig.RELOAD_USERS)
				  {
					  um.reload();
				  }

				  // Locked status is read through findUser rather than getUserRecord; any
				  // exception here also gives false.
				  String accountStatus = um.findUser(username).getAccountStatus();

				  if(!"LOCKED".equals(accountStatus))
					return false;

				  return true;
			   }
			   catch(Exception e)
			   {
				  return false;
			   }
			}

			// Letter and "others" modes test the login name itself; a null name never matches.
			if(username == null)
				return false;

			char firstChar = username.toUpperCase().charAt(0);

			if(others)
			{
				if((firstChar >= 'A') && (firstChar <= 'Z'))
					return false;

				return true;
			}

			if ((rangeStart <= firstChar) && (firstChar <= rangeEnd))
				return true;

			return false;
		}
	}
}
