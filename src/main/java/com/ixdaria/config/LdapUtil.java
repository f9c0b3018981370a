package com.ixdaria.config;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.StartTlsRequest;
import javax.naming.ldap.StartTlsResponse;

public class LdapUtil
{
	/**
	 * Authenticate the provided user name
	 * @param username The domain user name to be authenticated.
	 */
	public static boolean authenticate(String username, String password) throws NamingException, IOException
	{
		// A simple bind without credentials is an anonymous bind and proves nothing about the user
		if (password == null || password.length() == 0)
		{
			return false;
		}

		final String serverHost = "ldap://" + ServiceRegistry.getLdapConfig().getServerHost();
		final String securityPrincipal = username + "@" + ServiceRegistry.getLdapConfig().getDomainName();

		Hashtable environment = new Hashtable();
		environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		environment.put(Context.PROVIDER_URL, serverHost);

		LdapContext context = null;
		int errCode = 0;

		try
		{
			// The simple bind is sent only once StartTLS has encrypted the connection to the same host
			context = new InitialLdapContext(environment, null);
			((StartTlsResponse) context.extendedOperation(new StartTlsRequest())).negotiate();
			context.addToEnvironment(Context.SECURITY_AUTHENTICATION, "Simple");
			context.addToEnvironment(Context.SECURITY_PRINCIPAL, securityPrincipal);
			context.addToEnvironment(Context.SECURITY_CREDENTIALS, password);
			context.reconnect(null);
			return true;
		}
		catch (AuthenticationException ex)
		{
			throw new AuthenticationException(ex.getMessage());
		}
		finally
		{
			if (context != null)
			{
				try
				{
					context.close();
				}
				catch (Exception e)
				{}
			}
		}
	}

	/**
	 * Updates the status of an LDAP user without notifying the user.
	 */
	public static void updateLdapUser(AccountConfig user)
		throws DbsException, IOException
	{
		updateLdapUserNotify(user, false);
	}

	/**
	 * Updates the status of an LDAP user from the Active Directory authentication result,
	 * optionally mailing the user when the password is incorrect.
	 */
	public static void updateLdapUserNotify(AccountConfig user, boolean notifyToUser)
		throws DbsException, IOException
	{
		String oldUserName = user.getLoginName();
		try
		{
			boolean valid = authenticate(oldUserName, user.getPassword());
			if (valid)
			{
				if (user.getNotFoundTime() > 0 || user.getDisabledTime() > 0)
				{
					enableUser(user);
				}
			}
		}
		catch (Exception ex)
		{
			// The Active Directory error code is the "data xxx" part of the message
			if (ex.getMessage() == null || ex.getMessage().lastIndexOf("data") < 0
				|| ex.getMessage().lastIndexOf(",") <= ex.getMessage().lastIndexOf("data"))
			{
				String errorMsg = "[LdapUtil.updateLdapUser] Unrecognized error message from active directory for "
									 + "user '" + oldUserName + "'.";
				throw new DbsException(errorMsg, ex);
			}
			String errorCode = ex.getMessage().substring(ex.getMessage().lastIndexOf("data"), ex.getMessage().lastIndexOf(","));
			if ("data 525".equals(errorCode)) // hex 0x525 = 1317 decimal, user not found
			{
				// only suspend the user if the user's notFoundTime is 0
				if (user.getNotFoundTime() == 0)
					suspendUserNotFound(user);
			}
			else if ("data 533".equals(errorCode)) // hex 0x533 = 1331 decimal, user disabled
			{
				// only suspend the user if the user's disabledTime is 0
				if (user.getDisabledTime() == 0)
					suspendDisabledUser(user);
			}
			else if ("data 52e".equals(errorCode)) // hex 0x52e = 1326 decimal, password incorrect
			{
				// log the failure
				String errorMsg = MessageFormat.format("[{0}] User ''{1}'' password incorrect.",
																	"dbs", user.getLoginName());
				ServiceRegistry.init();
				String autObject = SysUserManager.qualifyName(user.getLoginName(), user.getDomain());
				ServiceRegistry.getLogger().logError(errorMsg, autObject, "");
				// only send password wrong email if notifyToUser = true
				if (notifyToUser)
				{
					MailSender2.sendMail(oldUserName);
					ServiceRegistry.getLogger().logInfo("[www][system][user][ShowUser] User " + oldUserName
						+ " AD authentication failure mail sent.", oldUserName, "");
				}
			}
		}
	}

	private static void enableUser(AccountConfig user)
		throws IOException
	{
		user.setNotFoundTime(0);
		user.setDisabledTime(0);
		user.setStatus("ENABLE");
		user.save();
	}

	private static void suspendUserNotFound(AccountConfig user)
		throws IOException
	{
		user.setNotFoundTime(System.currentTimeMillis());
		user.setDisabledTime(0);
		user.setStatus("SUSPENDED");
		String errorMsg = MessageFormat.format("[{0}] User ''{1}'' has been set to ''{2}''.",
															"dbs",
															user.getLoginName(),
															"SUSPENDED");
		ServiceRegistry.init();
		String autObject = SysUserManager.qualifyName(user.getLoginName(), user.getDomain());
		ServiceRegistry.getLogger().logError(errorMsg, autObject, "");
		user.save();
	}

	private static void suspendDisabledUser(AccountConfig user)
		throws IOException
	{
		user.setDisabledTime(System.currentTimeMillis());
		user.setNotFoundTime(0);
		user.setStatus("SUSPENDED");
		String errorMsg = MessageFormat.format("[{0}] User ''{1}'' has been set to ''{2}''.",
															"dbs",
															user.getLoginName(),
															"SUSPENDED");
		ServiceRegistry.init();
		String autObject = SysUserManager.qualifyName(user.getLoginName(), user.getDomain());
		ServiceRegistry.getLogger().logError(errorMsg, autObject, "");
		user.save();
	}
}
