/*
 * Finds local SQL Server instances and their databases through SqlServerManager. The constructor
 * loads the manager and reads the upper-cased local host name and the server version. A missing
 * installation becomes LoadException, while an IOException is only logged, leaving any field not
 * yet assigned at null. listServers filters the instances and renames the default one to the host
 * name, the platform separator and (local). listDatabases maps that name back to (local), sets
 * authMode through detectInstanceMode, fetches the databases with that mode and wraps plain names
 * in ServerInfo.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;
import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

public class SqlServerLocator
{
	private String[] invalidChars =
	{ "\\", "/", ":", "*", "?", "\"", "<", ">", "|" };

	private static final ObcRes resources = ObcSession.getObcResources();

	private String hostName;
	private int authMode = 1;
	private ShadowProtectCache lock = new ShadowProtectCache();
	private BackupSetEventDispatcher logger;
	private SqlServerManager sqlConnection;
	private boolean integratedAuth = false;
	private EventListenerList connectionInfo;
	private String version;

	private ObcRes messages = ObcSession.getObcResources();
	private SqlEventListener eventAdapter = new SqlEventAdapter(this);
	private BackupSetEventListener changeListener = new RestoreEventListener2(this);

	public SqlServerLocator() throws LoadException
	{
		this(new BackupSetEventDispatcher());
	} // SqlServerLocator

	public SqlServerLocator(BackupSetEventDispatcher logger) throws LoadException
	{
		this.logger = logger;

		connectionInfo = new EventListenerList();
		try
		{
			sqlConnection = SqlServerManager.getInstance(connectionInfo);
			// Upper-cased once here and reused both to build the renamed default instance and to
			// recognise it in listDatabases.
			hostName = InetAddress.getLocalHost().getHostName().toUpperCase();
			version = sqlConnection.getSqlVersion();
		}
		catch (NotInstalledException e)
		{
			throw new LoadException(messages.getMessage("Microsoft SQL Server cannot be found on this computer!"));
		}
		catch (IOException e)
		{
			logger.fireLogError(e.getMessage());
		}

	} // SqlServerLocator

	/**
	 * detect the authentication mode of the given instance
	 */
	public void detectInstanceMode(String instanceName)
	{
		// authMode becomes 2 only when the first entry's name is "NAME", ignoring case and
		// surrounding spaces; otherwise it becomes 1. Any exception logs the error and resets it to 1.
		try
		{
			ArrayList result = sqlConnection.checkAuthenticate(instanceName);
			Object object = null;
			ServerInfo serverInfo = null;
			String name = null;
			if (result.size() != 0)
			{
				object = result.get(0);
				// An entry may be a plain String or a ServerInfo. A String is wrapped with an
				// empty second value so that both cases read the name the same way.
				if (object instanceof String)
				{
					serverInfo = new ServerInfo((String) object, "");
				}
				else
				{
					serverInfo = (ServerInfo) object;
				}
				name = serverInfo.getName();
				if (name != null && !"".equals(name.trim()) && name.trim().toUpperCase().equals("NAME"))
				{
					authMode = 2;
				}
				else
				{
					authMode = 1;
				}
			}
			else
			{
				authMode = 1;
			}

		}
		catch (Exception e)
		{
			authMode = 1;
			logger.fireLogError(e.getMessage());
		}
	} // detectInstanceMode

	/**
	 * list the SQL Server instances
	 */
	@SneakyThrows
	public ArrayList listServers()
	{
		if (!sqlConnection.isSQLInstalled())
		{
			// Lombok's SneakyThrows lets this checked Exception leave the method without a throws
			// clause.
			throw new Exception(resources.getMessage("SQL_M_ERR_NOTFOUND"));
		}

		ArrayList instances = sqlConnection.listInstances();
		SqlInstance instance;
		ArrayList instanceList = new ArrayList(40);
		String serverName;
		for (int i = 0; i < instances.size(); i++)
		{
			instance = (SqlInstance) instances.get(i);
			serverName = instance.getName();
			// "(local)" entries are only kept for SQL Server 7
			if (serverName.equals(".") || (false == isSql7() && serverName.indexOf("(local)") != -1))
			{
				continue;
			}
			// Any name containing MSSQLSERVER is renamed on the SqlInstance object itself.
			// Example: on host PC1 with a backslash separator it becomes PC1\(local).
			if (serverName.indexOf("MSSQLSERVER") != -1)
			{
				instance.setName(hostName + File.separator + "(local)");
			} // if
			instanceList.add(instance);
		} // for
		return instanceList;
	} // listServers

	/**
	 * Lists the databases of a SqlServer instance
	 * @param userName SqlServer loginname
	 * @param password SqlServer password
	 * @param serverName SqlServer instance
	 */
	public ArrayList listDatabases(String userName, String password, String serverName) throws SqlQueryException
	{
		ArrayList instanceList;

		// Reverses the rename from listServers so the manager receives (local) for the default
		// instance.
		if (serverName.equalsIgnoreCase(hostName + File.separator + "(local)"))
		{
			serverName = "(local)";
		} // if

		// detect the authentication mode
		detectInstanceMode(serverName);

		// get database list
		try
		{
			// Uses the authMode just set; any failure here is reported with the same not-found
			// message.
			instanceList = sqlConnection.getDatabases(serverName, userName, password, authMode);
		}
		catch (Exception e)
		{
			throw new SqlQueryException(resources.getMessage("SQL_M_ERR_NOTFOUND"));
		}

		if (instanceList.size() == 0)
		{
			// An empty result raises SqlDatabaseNotFoundException naming the server.
			throw new SqlDatabaseNotFoundException(messages.formatMessage("SQL_DATABASE_NOT_FOUND", serverName));
		}

		// wrap plain names in ServerInfo
		for (int i = 0; i < instanceList.size(); i++)
		{
			Object object = instanceList.get(i);

			if (object instanceof String)
			{
				// Replaces a String at the same index, so the list size and order stay the same
				// and the loop index stays valid.
				instanceList.remove(i);
				instanceList.add(i, new ServerInfo((String) object, ""));
			}
		} // for

		return instanceList;
	} // listDatabases

	private void setIntegratedAuth(boolean boo)
	{
		// Stores the flag and passes it on only when a manager was loaded.
		integratedAuth = boo;
		if (sqlConnection != null)
		{
			sqlConnection.setAuthenticate(boo);
		}
	} // setIntegratedAuth

	private boolean isSql7()
	{
		// True only when the manager reports exactly "7"; the version is asked anew on each call.
		boolean isSql7 = false;
		if ("7".equals(sqlConnection.getSqlVersion()))
		{
			isSql7 = true;
		}
		return isSql7;
	} // isSql7
} // SqlServerLocator
