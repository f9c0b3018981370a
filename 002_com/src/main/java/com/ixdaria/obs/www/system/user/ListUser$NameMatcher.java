package com.ixdaria.obs.www.system.user;

import com.ixdaria.config.Policy;
import com.ixdaria.obs.DebugConfig;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserProfile;
import com.ixdaria.obs.UserRecord;

/**
 * This class is used to help select user names based on some criteria.
 */
public final class ListUser$NameMatcher
{
	private boolean locked = false;
	private boolean suspended = false;
	private boolean all = false;
	private boolean paid = false;
	private boolean trial = false;
	private boolean others = false;

	private char rangeStart;
	private char rangeEnd;

	public ListUser$NameMatcher(boolean all, boolean others, boolean paid, boolean trial, boolean suspended, boolean locked)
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
	public ListUser$NameMatcher(char start, char end)
	{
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

		String name = p.getDisplayName();

		if(name == null || "".equals(name))
			return false;

		char firstChar = name.toUpperCase().charAt(0);

		// outside A-Z
		if(others)
		{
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

		String name = up.getAlias();


		char firstChar = ' ';

		// outside A-Z
		if(others)
		{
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
