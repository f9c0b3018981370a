package com.ixdaria.config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Holds the accounts read from the user directory and works out, for each one, which listed items
 * it may see (its selected groups) and who owns it (its note).
 */
public class SysUserManager
{
	private static final char[] DIGITS = {'1', '2', '3', '4', '5'};

	private File rootDir; // directory the user files are read from
	/**
	 * Stays null until reload() runs; getUsers() returns it as it is.
	 */
	private Collection sysUsers;
	private static long lastUpdate = -1;

	/**
	 * Rebuilds the members, owners and selected groups of all users.
	 */
	public void syncUsers(boolean includeGroups) throws IOException
	{
		// Owned non-admins must take their owner's groups before owners are linked and access is
		// checked, since both read the group lists.
		normalizeMembers();
		linkOwners();
		// Selected groups are cleared here before the loop adds them again, so a repeated sync
		// does not keep stale entries.
		refreshMemberships();

		ReportRepository reportRepo = ConfigRegistry.getReportRepository();
		SharedBackupUserPolicyAccessor acc = ConfigRegistry.getSharedBackupUserPolicyAccessor();
		ListingSource src = ConfigRegistry.getListingSource();
		Collection obmHosts = reportRepo.getHosts();
		Collection eattrs = ConfigRegistry.getSharedBackupUserPolicyAccessor().getSharedBackupUserPolicies();
		Iterator listing = src.list(includeGroups).iterator();

		for (; listing.hasNext();)
		{
			String item = listing.next().toString();
			// Items end in "#key" and the part after the last '#' is looked up as a user key, e.g.
			// "docs#k1" gives owner key "k1". With no '#' or an unknown key, group stays "" and
			// canAccess() refuses it, so only admins and standalone non-admins receive that item.
			int ndx = item.lastIndexOf("#");
			String group = "";
			if (ndx != -1)
			{
				String domain = item.substring(ndx + 1);
				Account a = findUserByKey(domain);
				if (a != null)
					group = a.getName();
			}

			for (Iterator authorized = sysUsers.iterator(); authorized.hasNext();)
			{
				Account user = (Account)authorized.next();

				if ("admin".equals(user.getRole()))
				{
					user.addSelectedGroup(item); // admin can see and use any item
					continue;
				}
				else if (isStandaloneNonAdmin(user))
				{
					user.addSelectedGroup(item); // standalone non-admin users see every item like an admin
					continue;
				}
				else if (canAccess(user, group))
				{
					user.addSelectedGroup(item);
					continue;
				}
				// go through all members of enabled SharedBackupUserPolicy
				SharedBackupUserPolicy userSBUPolicy = acc.findSharedBackupUserPolicy(eattrs, user.getName());
				if (userSBUPolicy != null && userSBUPolicy.isEnabled())
				{
					boolean accessed = false;
					for (Iterator hosts = obmHosts.iterator(); hosts.hasNext();)
					{
						UserGroup ug = (UserGroup)hosts.next();
						SharedBackupUserPolicy enabledSBUPolicy = ug.getEnabledSharedBackupUserPolicy();
						if (enabledSBUPolicy != null)
						{
							if (enabledSBUPolicy.getId().equals(userSBUPolicy.getId()))
							{

								// After one grant, the next host with the same policy id ends the
								// host search, so this path adds the item at most once per user.
								if (accessed)
								{ // Already found an enabled policy finish the searching
									break;
								}
								for (Iterator allowedUser = ug.getUsers().iterator(); allowedUser.hasNext();)
								{
									Account allowed = findUser(((User)allowedUser.next()).getLoginName(), false);
									if (allowed != null && !"non_admin".equals(allowed.getRole()) &&
										canAccess(allowed, group))
									{
										user.addSelectedGroup(item);
										accessed = true;
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reads the users from the user directory.
	 */
	public Collection readUsers()
	{
		NodeList list = new NodeList(Comparators.sysUserNameComparator);
		UserFileReader reader = new UserFileReader(new File(rootDir.getPath()));
		return reader.read();
	}

	/**
	 * isLocked() always returns false, so this returns the cached list; the call still runs
	 * ConfigRegistry.checkLock().
	 */
	public Collection getUsers() throws IOException
	{
		if (isLocked())
			reload();
		return sysUsers;
	}

	/**
	 * Find the user with the specified name.
	 * @return Account the matching user or null if not found.
	 */
	public Account findUser(String name, boolean populateGroups) throws IOException
	{
		return findOrCreateUser(name, true, populateGroups);
	}

	/**
	 * Find the user with the specified name. If not found and the name is the
	 * admin name, create a transient admin account.
	 * @return Account the matching user or null if not found.
	 */
	public Account findOrCreateUser(String name, boolean includeGroups, boolean populateGroups) throws IOException
	{
		if (name != null)
		{
			// Looks up by a probe Account that carries only the name. getUsers() must return a
			// NodeList, or the cast throws ClassCastException.
			int ndx = ((NodeList)getUsers()).indexOf(
				new Account(name, "", "", "", "", "", "", false, new ArrayList(), new ArrayList(), false, ""));

			if (ndx >= 0)
			{
				Account user = (Account)((NodeList)getUsers()).get(ndx);
				String password = "";

				// For the configured admin name, the stored password is replaced by the settings
				// password, or by "" when none is set.
				if ("admin".equals(user.getRole()) && ConfigRegistry.getAdminSettings().getAdminName().equals(name))
				{
					if (ConfigRegistry.getAdminSettings().hasPassword())
						password = ConfigRegistry.getAdminSettings().getPassword();
					user.setPassword(password);
				}
				return user;
			}

			// The admin is not in the list, so a new Account is built on every call and is never
			// added to the list. Unlike the stored entry, it falls back to the default password.
			if (name.equals(ConfigRegistry.getAdminSettings().getAdminName()))
			{
				String password = (ConfigRegistry.getAdminSettings().hasPassword() ? ConfigRegistry.getAdminSettings().getPassword() : ConfigRegistry.getAdminSettings().getDefaultPassword());

				Account user = new Account(name, ConfigRegistry.getAdminSettings().getAdminAlias(), "admin", "", "", password, "", false, new ArrayList(), new ArrayList(), false, "");
				if (!populateGroups)
				{
					return user;
				}

				Iterator items = ConfigRegistry.getListingSource().list(includeGroups).iterator();
				while (items.hasNext())
					user.addSelectedGroup(items.next().toString());
				return user;
			}
		}
		return null;
	}

	/**
	 * Finds the user that owns the specified member.
	 * @return Account the owner or null if not found.
	 */
	public Account findUserByMember(String member) throws IOException
	{
		// Returns the first user in list order whose groups hold the member name exactly. Owners
		// with role non_admin are skipped.
		for (Iterator i = getUsers().iterator(); i.hasNext();)
		{
			Account user = (Account)i.next();
			for (Iterator j = user.getGroups().iterator(); j.hasNext();)
				if (member.equals(j.next().toString()))
					if (!user.getRole().equals("non_admin"))
						return user;
		}
		return null;
	}

	/**
	 * Checks if one user is a member of another user's set.
	 */
	public boolean isMemberOf(String user, String set, boolean direct) throws IOException
	{
		boolean matched = false;

		Account u = findUser(user, false);
		Account g = findUser(set, false);

		// An unknown user or set name gives false.
		if (u != null && g != null)
			matched = isMemberOfRecursive(u, g, matched, direct);

		return matched;
	}

	private boolean isMemberOfRecursive(
		Account u, Account g, boolean matched, boolean direct)
		throws
		IOException
	{
		// If direct is false, only u's own groups are checked. If it is true, the search goes down
		// into each member's groups and skips non_admin members. A match found deeper is passed on
		// through matched.
		for (Iterator last = u.getGroups().iterator(); last.hasNext();)
		{
			String member = last.next().toString();
			if (member.equals(g.getName()))
			{
				matched = true;
				break;
			}

			Account m = findUser(member, false);
			if ((m == null) || "non_admin".equals(m.getRole()) || !direct)
				continue;

			matched = isMemberOfRecursive(m, g, matched, direct);
		}
		return matched;
	}

	/**
	 * Clears all calculated links from users.
	 */
	private void refreshMemberships() throws IOException
	{
		for (Iterator iter = getUsers().iterator(); iter.hasNext();)
			((Account)iter.next()).clearSelectedGroups();
	}


	/**
	 * Get admin contact of specified host.
	 * @param hostName the host name to look for
	 */
	public AdminContact getHost(String hostName, String mode) throws IOException
	{
		// A role entry that is both an OBM and an ACB host wins over the mode lookup.
		AdminContact contact = hasEnabledHost(hostName) ? getEnabledHost(hostName) : findHost(hostName, mode);
		return contact;
	}

	private boolean hasEnabledHost(String hostName) throws IOException
	{
		Account u = findUser(hostName, false);
		if (u != null)
			if (u.getRoles() != null)
				for (Iterator hosts = u.getRoles().iterator(); hosts.hasNext();)
				{
					HostEntry entry = (HostEntry)hosts.next();
					if (entry.isObmHost() && entry.isAcbHost())
						return true;
				}
		return false;
	}

	/**
	 * Called only after hasEnabledHost() returned true, so u is not null here.
	 */
	private AdminContact getEnabledHost(String hostName) throws IOException
	{
		Account u = findUser(hostName, false);
		AdminContact contact = ConfigRegistry.getAdminSettings().getAdminContact();
		if (u.getRoles() != null)
			for (Iterator hosts = u.getRoles().iterator(); hosts.hasNext();)
			{
				HostEntry entry = (HostEntry)hosts.next();
				if (entry.isObmHost() && entry.isAcbHost())
				{
					contact = new AdminContact(entry.getEmail(), entry.getPhone());
					break;
				}
			}
		return contact;
	}

	private AdminContact findHost(String hostName, String mode) throws IOException
	{
		Account u = findUser(hostName, false);
		AdminContact contact = new AdminContact("", "");

		// An empty host name starts from the admin contact.
		if ("".equals(hostName))
			contact = ConfigRegistry.getAdminSettings().getAdminContact();
		
		if (u != null)
			if (u.getRoles() != null)
				for (Iterator hosts = u.getRoles().iterator(); hosts.hasNext();)
				{
					HostEntry entry = (HostEntry)hosts.next();
					if (entry.isObmHost() && "OBM".equals(mode))
					{
						contact = new AdminContact(entry.getEmail(), entry.getPhone());
						break;
					}
					else if (entry.isAcbHost() && "ACB".equals(mode))
					{
						contact = new AdminContact(entry.getEmail(), entry.getPhone());
						break;
					}
				}

		// If no entry matches the mode, or mode is neither "OBM" nor "ACB", the first role entry
		// is used whatever its type.
		if ("".equals(contact.getEmail()) && "".equals(contact.getPhone()))
			if (u != null)
				if (u.getRoles() != null)
					for (Iterator hosts = u.getRoles().iterator(); hosts.hasNext();)
					{
						HostEntry entry = (HostEntry)hosts.next();
						contact = new AdminContact(entry.getEmail(), entry.getPhone());
						break;
					}

		return contact;
	}

	public Account findUserByKey(String domain) throws IOException
	{
		Iterator iter = getUsers().iterator();
		while (iter.hasNext())
		{
			Account user = (Account)iter.next();
			// Case-sensitive; the first user with that domain wins. domain must not be null.
			if (domain.equals(user.getDomain()))
				return user;
		}
		return null;
	}

	public String getUserKey(String name) throws IOException
	{
		int ndx = ((NodeList)getUsers())
			.indexOf(new Account(name, "", "", "", "", "", "", false, new ArrayList(), new ArrayList(), false, ""));
		if (ndx >= 0)
			return ((Account)((NodeList)getUsers()).get(ndx)).getDomain();
		else
			return "";
	}

	/**
	 * Appends the key of userName, e.g. name "docs" with key "k1" gives "docs#k1". An empty key or
	 * a failed lookup returns name unchanged.
	 */
	public static String qualifyName(String name, String userName)
	{
		if (userName == null || "".equals(userName))
			return name;

		String result = "";

		String domain;
		try
		{
			domain = ConfigRegistry.getSysUserManager().getUserKey(userName);
		}
		catch (Exception e)
		{
			return name;
		}

		if (domain == null || "".equals(domain))
			result = name;
		else
			result = name + "#" + domain;

		return result;
	}

	/**
	 * A "standalone" user is one that is not contained by any user other than
	 * an admin. */
	private boolean isStandalone(Account user) throws IOException
	{
		// Only the first owner found is checked, and findUserByMember() never returns non_admin
		// owners.
		Account owner = findUserByMember(user.getName());
		if ((owner != null) && !"admin".equals(owner.getRole()))
			return false;
		else
			return true;
	}

	/**
	 * A "standalone" non-admin user is a non-admin that is not contained by
	 * any user other than an admin.
	 * This non_admin user is treated as a normal Admin user
	 */
	public boolean isStandaloneNonAdmin(Account u) throws IOException
	{
		if ("non_admin".equals(u.getRole()) && isStandalone(u))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * An "owned" non-admin user is a non-admin that is contained by a user
	 * other than an admin.
	 */
	public boolean isOwnedNonAdmin(Account u) throws IOException
	{
		if ("non_admin".equals(u.getRole()) && !isStandalone(u))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The name must belong to a listed user or the configured admin, because u.getRole() is read
	 * on the result.
	 */
	public boolean isStandaloneNonAdminByName(String name) throws IOException
	{
		return isStandaloneNonAdmin(findUser(name, false));
	}

	public boolean isOwnedNonAdminByName(String name) throws IOException
	{
		return isOwnedNonAdmin(findUser(name, false));
	}

	/**
	 * Gives each owned non-admin user the groups of its owner, without itself.
	 */
	private void normalizeMembers() throws IOException
	{
		// Runs before the listing loop because canAccess() and isMemberOf() read these groups.
		for (Iterator iter = getUsers().iterator(); iter.hasNext();)
		{
			Account user = (Account)iter.next();
			if (isOwnedNonAdmin(user))
			{
				// replace groups with groups of his owner
				Collection groups = findUserByMember(user.getName()).getGroups();
				// The list is copied so that edits do not reach the owner's list. Owner groups
				// [u1, u2] give u1 the list [u2].
				user.setGroups(new ArrayList(groups));
				user.getGroups().remove(user.getName()); 	// remove his/her own id from the list
			}
		}
	}

	public boolean hasAccessToItem(TargetRef bref, String user) throws IOException
	{
		SysUserManager userManager = ConfigRegistry.getSysUserManager();
		String userName = bref.getUserName();

		ConfigRegistry.getSysUserManager();
		// The referenced user must exist, since canAccess() reads its name.
		Account u = userManager.findUser(userName, false);
		return canAccess(u, user);
	}
	
	/**
	 * Checks whether the user may access items of the given owner.
	 *
	 * @param currentUser	the user who wants access
	 * @param itemOwner		the owner of the item
	 */
	public boolean canAccess(Account currentUser, String itemOwner) throws IOException
	{
		if (itemOwner == null || "".equals(itemOwner))
			return false;

		// access to itself is allowed
		if (itemOwner.equals(currentUser.getName()))
			return true;

		// if the item is owned by the owner of the non-admin user
		if ("non_admin".equals(currentUser.getRole()))
		{
			Account owner = findUserByMember(currentUser.getName());
			if (owner != null && itemOwner.equals(owner.getName()))
				return true;
		}

		// If the user's group or group chain contains an item that belongs to user,
		// then that user is allowed the same access.
		if (isMemberOf(currentUser.getName(), itemOwner,
					   !ConfigRegistry.getAdminSettings().isSharedAccessAllowed()))
			return true;

		return false;
	}

	public String getOwnerName(String item)
	{
		// "docs#k1" gives the name of the user with key "k1". No '#', an unknown key, or a failed
		// lookup gives "".
		int ndx = item.lastIndexOf("#");
		if (ndx == -1)
			return "";

		String itemOwnerDomain = item.substring(ndx + 1);

		Account a = null;
		try
		{
			a = findUserByKey(itemOwnerDomain);
		}
		catch (Exception e)
		{
			return "";
		}
		if (a == null)
			return "";
		else
			return a.getName();
	}

    /**
     *
     * @param item - name#domain
     * @return name
     */
    public String stripSuffix(String item)
    {
        String name = "";
        // Cuts at the last '#': "a#b#k1" gives "a#b".
        int ndx = item.lastIndexOf("#");
        if (ndx == -1)
            return item;
        else
            return item.substring(0, ndx);
    }

    /**
     * Returns the part after the last '>'.
     */
    public String getLastSegment(String item)
    {
        String seg = "";
        ConfigRegistry.getSysUserManager();
        // "a>b>c" gives "c".
        int ndx = item.lastIndexOf(">");
        if (ndx == -1)
            return item;
        else
            return item.substring(ndx + 1);
    }

	/**
	 * Splits the path at '>' and cuts each part at its last '|'.
	 */
	public String[] splitPath(String filePath)
	{
		ConfigRegistry.getSysUserManager();
		// "a|1>b|2" gives ["a", "b"]. With no '>', "a|1" gives ["a"].
		if (filePath.lastIndexOf(">") == -1)
		{
			ConfigRegistry.getSysUserManager();
			int ndx = filePath.lastIndexOf("|");
			if (ndx == -1)
				return new String[]
					{
					filePath};
			else
				return new String[]
					{
					filePath.substring(0, ndx)};
		}
		else
		{
			ConfigRegistry.getSysUserManager();
			String[] path = StringUtil.split(filePath, ">");
			for (int i = 0; i < path.length; i++)
			{
				ConfigRegistry.getSysUserManager();
				int ndx = path[i].lastIndexOf("|");
				if (ndx != -1)
					path[i] = path[i].substring(0, ndx);
			}
			return path;
		}

	}


	/**
	 * Splits the part before the last '>' at '>' and cuts each part at its
	 * last '|'.
	 */
	public String[] splitParentPath(String filePath)
	{
		ConfigRegistry.getSysUserManager();
		// "a|1>b|2>c" gives ["a", "b"]. With no '>' the result is [""].
		int ndx = filePath.lastIndexOf(">");
		if (ndx == -1)
			return new String[]
				{
				""};
		String filePathParent = filePath.substring(0, ndx);
		ConfigRegistry.getSysUserManager();
		String[] path = StringUtil.split(filePathParent, ">");
		for (int i = 0; i < path.length; i++)
		{
			ConfigRegistry.getSysUserManager();
			ndx = path[i].lastIndexOf("|");
			if (ndx != -1)
				path[i] = path[i].substring(0, ndx);
		}
		return path;
	}

	/**
	 * Given a user name, return its password. For the admin the configured
	 * admin password is returned.
	 */
	public String getDisplayName(String userName) throws IOException
	{
		// An empty name, the configured admin name, or an admin-role user all get the settings
		// password, or "". Other users get their stored password, or "" when unknown.
		if (!"".equals(userName) &&
				!ConfigRegistry.getAdminSettings().getAdminName().equals(userName) &&
				!isAdmin(userName))
		{
			Account user = findUser(userName, false);
			return user != null ? user.getPassword() : "";
		}
		return ConfigRegistry.getAdminSettings().hasPassword() ?
				ConfigRegistry.getAdminSettings().getPassword() :
				"";
	}

	/**
	 * Remove the admin user from the set if present, then persist the set.
	 * @param target Collection the collection to screen
	 * @throws IOException if the users file cannot be persisted
	 */
	public void excludeCurrentUser(Collection target) throws IOException
	{
		String adminName = ConfigRegistry.getAdminSettings().getAdminName();

		// Matches ignoring case, and the users are persisted only when the admin name is present.
		if (containsUserName(adminName, target))
		{
			target.remove(findUser(adminName, true));
			ConfigRegistry.persistUsers(target);
		}
	}

	/**
	 * Perform name check using Unicode case insensitivity.
	 * @param checkName String
	 * @param target Collection
	 * @return boolean
	 */
	public boolean containsUserName(String checkName, Collection target)
	{
		for (Iterator i = target.iterator(); i.hasNext();)
		{
			Account next = (Account)i.next();
			// equalsIgnoreCase folds case one char at a time.
			if (checkName.equalsIgnoreCase(next.getName()))
				return true;
		}
		return false;
	}

	public static boolean isLocked()
	{
		ConfigRegistry.checkLock();
		return false;
	}

	/**
	 * Load and sync in-memory cache of user files and aliases.
	 */
	public void reload() throws IOException
	{
		// sysUsers must be assigned first, because excludeCurrentUser() and syncUsers() read it
		// through getUsers().
		sysUsers = readUsers();
		excludeCurrentUser(sysUsers);
		ConfigRegistry.checkLock();
		syncUsers(false);
	}

	/**
	 * Sets the note (owner) for each user.
	 */
	private void linkOwners() throws IOException
	{
		for (Iterator i = sysUsers.iterator(); i.hasNext();)
		{
			Account user = (Account)i.next();
			String role = user.getRole();
			// An admin's note is cleared only when the admin itself is reached, so a later user
			// that lists it sets the note again.
			if ("admin".equals(role))
				user.setNote("");
			else
			{
				if ("non_admin".equals(findUser(user.getName(), false).getRole()))
					continue;

				for (Iterator j = user.getGroups().iterator(); j.hasNext();)
				{
					Account u = findUser(j.next().toString(), false);
					if (u == null)
						continue;
					// When several users list the same member, the last one in list order sets the
					// note.
					u.setNote(user.getName());
				}
			}
		}
	}

	private boolean isAdmin(String name) throws IOException
	{
		Account user = findUser(name, false);
		// Unknown names give false.
		return user != null && "admin".equals(user.getRole());
	}

}
