/*
 * Connects to the local Exchange server through ExchangeBackupManager and restores one database
 * per refreshDatabase call. The constructor registers the database state listener on its config,
 * then opens the connection for the server's application version, turning load failures into
 * ExchangeException. refreshDatabase finds the database node under the parent of the given path.
 * For a mailbox database it selects one node per word of the display name, restores the database,
 * and then deselects those nodes in a finally block. The changed flag, the logger and the
 * resources are package-visible so the listener classes can set and use them.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ExchangeDatabaseManager
{
	static final ObcRes resources = ObcSession.getObcResources();

	// listeners (as event adaptor)
	private ExchangeDatabaseListener mountHandler = new MountEventAdapter(this);
	private BackupSetEventListener statusHandler = new ChangeFlagListener(this);
	private ExchangeDatabaseListener dbStateHandler = new DatabaseStateListener(this);
	private ExchangeEventAdapter dbEventHandler = new DatabaseEventAdapter(this);
	ExchangeRestoreOption eventHandler = new ExchangeCallbackAdapter(this);

	private ExchangeConfig config = new ExchangeConfig();
	boolean changed = false;

	private ShadowProtectCache lock = new ShadowProtectCache();
	private int count = 0;
	private String name;

	private BackupSetInfo server = null;
	private ExchangeBackupManager exchange;
	private BackupServer settings = null;

	EventBroadcaster logger;

	private int mode = 0;
	private String label;
	private ArrayList pendingList = new ArrayList();
	private ArrayList selectedList = new ArrayList();

	/**
	 * construct method
	 * @param label name
	 * @param settings BackupServerInfo
	 * @param logger
	 * @param backupSetName
	 * @throws ExchangeException
	 */
	public ExchangeDatabaseManager(String label, BackupServer settings, EventBroadcaster logger, String backupSetName) throws ExchangeException
	{
		this.name = label;
		this.settings = settings;
		this.logger = logger;
		// add listener for database mounting status
		config.addListener(dbStateHandler);
		

		exchange = openConnection(settings.getApplicationVersion(), config);
		this.label = backupSetName;
	}

	/**
	 * Turns each of the three known load failures into an ExchangeException that carries a
	 * resource message; the 32-bit message includes the version description.
	 */
	public static ExchangeBackupManager openConnection(String version, ExchangeConfig config) throws ExchangeException
	{
		ExchangeBackupManager em = null;

		try
		{
			em = ExchangeBackupManager.getInstance(config, version);
		}
		catch (InvalidArchitectureException e)
		{
			throw new ExchangeException(ObcSession.getObcResources().formatMessage("BS_FAIL_RUN_32_BIT", ExchangeBackupManager.getVersionDescription(version)));

		}
		catch (ExchangeNotFoundException e)
		{
			throw new ExchangeException(ObcSession.getObcResources().getMessage("Microsoft Exchange Server cannot be found on this computer!"));

		}
		catch (VersionMismatchException e)
		{
			throw new ExchangeException(ObcSession.getObcResources().getMessage("BS_EXCHANGE_VERSION_MISMATCH"));
		}

		return em;
	} // openConnection

	/**
	 * refresh change to backup source, 
	 * @param target target passed on to the restore
	 * @param keyName path of the database; its last segment is the database name
	 * @throws ExchangeException
	 */
	public synchronized void refreshDatabase(String target, String keyName) throws ExchangeException
	{
		ExchangeServerNode node;
		// Reset on each call; ChangeFlagListener sets it back to true on an interruption.
		changed = false;

		// nodes selected for this refresh, deselected again afterwards
		ArrayList list = new ArrayList();

		try		
		{			
			//get database name
			String name = FileUtil.getLastSegment(keyName);
			if (exchange.isRestoreSupported())
			{
				Collection coll = listNodes(FileUtil.getParentPath(keyName));
				node = findDatabaseNode(coll, name);
				if (node != null && node instanceof MailboxDatabase)
				{
					MailboxDatabase mdb = (MailboxDatabase) node;
					String displayName = mdb.getDisplayName();
					// The display name is split on spaces, and each word except the local machine
					// name, compared without case, becomes a node path of the form database\word.
					// Example: database DB1 with display name "Sales HOST Staff" on host HOST
					// selects DB1\Sales and DB1\Staff.
					String[] users = StringUtil.split(displayName, " ");

					for (int i = 0; i < users.length; i++)
					{
						String user = users[i];
						if (!user.equalsIgnoreCase(OsFlags.getLocalName()))
						{
							String path = name + "\\" + user;
							// Each path is added to the config, announced as selected and recorded
							// in list, so the finally block undoes exactly these selections.
							config.addNode(path);
							exchange.onNodeSelected(path);
							list.add(path);
						}
					}
				}
			}
			
			// The restore runs in every case. When restore is unsupported, the node is missing or
			// the node is not a MailboxDatabase, no paths are selected first.
			exchange.restore(target, name, eventHandler);
		}
		finally
		{
			// Runs even when the restore throws, removing each selected path from the config and
			// deselecting it, so no selection outlives this call.
			for (Iterator it = list.iterator(); it.hasNext();)
			{
				String path = (String) it.next();
				config.removeNode(path);
				exchange.onNodeDeselected(path);
			}
		}
	}

	/**
	 * Get database node
	 *@param collection
	 *@param name Database name
	 */
	public ExchangeServerNode findDatabaseNode(Collection collection, String name)
	{
		// Compares the whole node path with the name, ignoring case, and returns the first match.
		// It returns null for a null collection or when nothing matches. Debug lines print only
		// when ExchangeBackupManager.debugEnabled is set.
		if (ExchangeBackupManager.debugEnabled)
		{
			System.out.println("[getDatabaseNode] " + name);
		}

		if (collection == null)
		{
			return null;
		}

		for (Iterator it = collection.iterator(); it.hasNext();)
		{
			ExchangeServerNode node = (ExchangeServerNode) it.next();
			if (ExchangeBackupManager.debugEnabled)
			{
				System.out.println("[getDatabaseNode] " + node.getNodePath() + " " + "check name = " + name);
			}

			if (node.getNodePath().equalsIgnoreCase(name))
			{
				if (ExchangeBackupManager.debugEnabled)
				{
					System.out.println("[getDatabaseNode] " + "return " + name);
				}
				return node;
			}
		}
		return null;
	}

	/**
	 * Return whether the exchange connection supports restore
	 * @return
	 */
	public boolean isConnected()
	{
		// Uses the same restore-support check that refreshDatabase makes before selecting nodes.
		return exchange.isRestoreSupported();
	}

	/**
	 * Get the children listed by the exchange connection
	 */
	public ArrayList getDatabases() 
	{
		return exchange.listChildren();
	}
	
	/**
	 * List node of database node
	 * @throws ExchangeQueryException
	 */
	public Collection listNodes(String path) throws ExchangeQueryException
	{
		if (ExchangeBackupManager.debugEnabled)
		{
			System.out.println("[list] " + path);
		}

		// In refreshDatabase, the path given here is the parent path of the database key.
		return exchange.list(path);
	}
} // ExchangeDatabaseManager
