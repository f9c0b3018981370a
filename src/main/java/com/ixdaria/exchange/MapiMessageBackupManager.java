/*
 * Drives one native session for message-level mail backup and restore, and converts
 * backslash-separated selection paths into native store paths. Selection paths look like
 * server\store\encoded user\folders, and native paths start with IPM_SUBTREE for the public store
 * or @PR_IPM_SUBTREE_ENTRYID for a user mailbox. getInstance builds a singleton or renews it
 * through updateSession. The constructor checks the environment, loads the library and calls
 * loadSession, which creates a profile when needed, logs on and opens the stores kept in static
 * handles. Per-user mailbox pointers come from getMailboxTicket, are cached in a bounded cache and
 * are used through TicketHandle objects released in finally blocks, so only pools with no
 * outstanding tickets get closed. Whether the version counts as DAG picks one of two path layouts
 * (index and store-name helpers), and releaseSession tears everything down in reverse order.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements DebugFlags, whose interface fields are implicitly static final; debug and verbose
 * come from there and gate every diagnostic println in this class.
 */
public class MapiMessageBackupManager implements DebugFlags
{
    /**
     * Evaluated once at class load: true when the system property equals "true" ignoring case, or
     * when AppConfig reports the scheduler on. loadSession passes it as the second argument of the
     * native logon call b.
     */
    public static final boolean schedulerEnabled = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obcs.sch.scheduler")) || AppConfig.isSchedulerEnabled();

    /**
     * Static, so once any instance has loaded the library, loadLibrary returns at once for later
     * instances; updateSession sets it back to false so that the library matching a new version
     * gets loaded.
     */
    public static boolean mapiLoaded = false;

    /**
     * Resolved by System.loadLibrary against the JVM library path; loadLibrary uses this name for
     * versions before 2010.
     */
    public static String mapiLibraryName = "MSMailJNI";

    /**
     * Chosen by loadLibrary instead of mapiLibraryName when
     * ExchangeBackupManager.isExchange2010OrLater accepts the version.
     */
    public static String mapi2010LibraryName = "MSMailJNI2010";

    /**
     * Singleton slot filled by the first getInstance call; later calls reuse it and pass their
     * arguments to updateSession.
     */
    public static MapiMessageBackupManager instance = null;

    /**
     * Holds the boolean returned by the native a(boolean) in loadSession; releaseSession calls
     * native a() and clears it, so the next loadSession runs the initialization again.
     */
    private static boolean mapiInitialized = false;

    /**
     * The static store and session handles are shared by every instance; null means not open,
     * loadSession and listNodesInto open them lazily, and releaseSession releases and nulls them.
     */
    private static NativeHandle mailboxStore = null; // Private store

    private static NativeHandle publicFolderStore = null;

    /**
     * Opened by the native b(String, boolean) in loadSession; while it is non-null, loadSession
     * skips profile handling and logon entirely.
     */
    private static NativeHandle sessionHandle = null;

    /**
     * Keys are user DNs and values are TicketPool objects, with a bound of 10 entries.
     * cacheMailbox treats a non-null result of put as an entry pushed out of the cache.
     */
    private static SortedLinkedMap userMailboxCache = new BoundedList(10);

    /**
     * User name to ExtendedNodeInfo; read only through getUserMap, which calls loadUsers while it
     * is empty. updateSession clears it.
     */
    private static HashMap userMailboxMap = new HashMap();

    /**
     * Decoded user name to display name, filled by decodePathName so that each name is resolved
     * once until updateSession clears it.
     */
    private static HashMap displayNameMap = new HashMap();

    /**
     * Maps an original top-level mailbox folder name to the name found for it in getRestorePath,
     * so later items of non-default classes in that folder follow the same rename.
     */
    private static HashMap pathCache = new HashMap();

    /**
     * Maps a folder item class (NodeInfo type) to the leaf name of the matching folder, filled
     * once per clear from a listing made in getRestorePath.
     */
    private static HashMap folderNameCache = new HashMap();

    /**
     * Replaced by updateSession when the version changes, after removeAllListeners is called on
     * the previous listener.
     */
    private AbstractEventSource sessionListener;

    /**
     * Set only for versions 2010 or later, by the constructor or updateSession. When non-null,
     * profile creation uses its DAG status, loadUsers lists its databases and loadLibrary loads
     * its DLL.
     */
    private ExchangePsManager dagHelper = null;

    /**
     * Cleared when opening the public store fails in loadSession, which stops listNodesInto from
     * trying to open it again.
     */
    private boolean publicStoreReady = true;

    private String userName;

    /**
     * Assigned from the native g right after logon and passed when opening user mailboxes and
     * listing users; the profile-creation branch of loadSession declares a local variable with the
     * same name that does not touch this field.
     */
    private String serverDN;

    private String mapiVersion;

    /**
     * Starts as the configured host name; loadSession replaces it with the native d result in DAG
     * mode, and it serves as the default server and as the server label in list entries.
     */
    private String localHost = AppConfig.getLocalHostName();

    /**
     * Stay -1 until loadVersionParts reads the registry; getMapiVersionString triggers that on its
     * first call, and the values are cached for the life of the class.
     */
    private static long cdoMajorVersion = -1, cdoMinorVersion = -1, cdoBuildVersion = -1, cdoRevisionVersion = -1;

    /**
     * Segment positions in a non-DAG selection path, e.g. "SRV\Mailbox Store\<encoded
     * user>\Inbox": 0 server, 1 store name, 2 encoded user, folders after that.
     */
    public static int serverIndex = 0;

    /**
     * Index of the store-name segment; getMailboxIndexFor returns it for non-DAG versions.
     */
    public static int publicStoreIndex = 1;

    /**
     * Index of the encoded user segment; getStoreIndexFor returns it for non-DAG versions, and
     * listNodesInto compares the segment count with it to detect a bare store path.
     */
    public static int mailboxStoreIndex = 2;

    private ArrayList folderList = new ArrayList();

    private ArrayList messageList = new ArrayList();

    /**
     * Environment checks run before anything native is loaded. mapiVersion and dagHelper must be
     * set before loadLibrary, because it picks the library by version and also loads the helper
     * DLL. The native q() must succeed before a session is opened.
     */
    private MapiMessageBackupManager(String server, String user, String version, AbstractEventSource sessionListener) throws InvalidArchitectureException, ExchangeNotFoundException, LibraryLoadException, ExchangeException2
    {
        // These three checks only read the registry and throw for unsupported setups, so a bad
        // environment is rejected before fields are set.
        checkExchangeVersion();
        checkCdoVersion();
        checkLanManagerLevel();

        this.sessionListener = sessionListener;
        this.userName = user;
        this.mapiVersion = version;
        // Refused on 64-bit after the registry checks, but before any library load.
        if (AppConfig.is64Bit)
            throw new InvalidArchitectureException("Mail Level Backup does not support 64 bit Application");
        // Only 2010-or-later versions get a DAG helper; older ones keep dagHelper null, and
        // profile creation takes the simple branch.
        if (ExchangeBackupManager.isExchange2010OrLater(version))
            dagHelper = ExchangePsManager.getInstance("Microsoft Exchange Mail (MAPI)", version);
        // loadLibrary leaves mapiLoaded false only by throwing, so the check below guards against
        // a load that reported no error.
        loadLibrary();
        if (!mapiLoaded)
            throw new LibraryLoadException();
        // Throws ExchangeNotFoundException when the static native q() returns false.
        if (!q())
            throw new ExchangeNotFoundException();
        // An empty server string means the local host name captured when the field was
        // initialized.
        initSession("".equals(server) ? localHost : server);
    }

    // Initializes MAPI
    public static native boolean a(boolean isDebug);

    // Opens a user mailbox and returns its pointer
    public native long a(long session, long mdb, String ServerDN, String userDN) throws ExchangeException2;

    // Logs on a MAPI session with the given profile
    private native NativeHandle b(String profileName, boolean NTAuth);

    // Creates a MAPI profile
    public native void a(String profileName, String UserDN, String homeServerDN, String server, boolean useSSL);

    // Opens the mailbox store
    private native NativeHandle b(long session);

    // Opens the public folder store
    private native NativeHandle c(long session);

    // Lists a public folder
    private native void a(MailItemList list, long session, long mdb, String prefix, String server, boolean recursive);

    // Lists a public folder with properties
    private native void b(MailItemList list, long session, long mdb, String prefix, String server, boolean recursive);

    // Lists a mailbox folder
    private native void a(MailItemList list, long session, long mdb, String prefix, String user, long mailboxPtr, String homeServerDN, boolean recursive);

    // Lists a mailbox folder with properties
    private native void b(MailItemList list, long session, long mdb, String prefix, String user, long mailboxPtr, String homeServerDN, boolean recursive);

    // Returns the server name of the session
    private native String d(long session);

    // Saves a message to a file
    private native void a(long session, long mdb, String userName, long mailboxPtr, String path, int sd_length, byte[] sd, String destFile);

    // Reads the properties of a message
    private native MailNode a(long session, long Mdb, String userName, long mailboxPtr, String folderPath, int version, byte[] sd, String sMessageClass, String sSubject, boolean isEntryID);

    // Checks whether a node exists
    private native boolean a(long session, long mdb, String userName, long mailboxptr, String path);

    // Creates a folder
    private native void a(long session, long mdb, String userName, long mailboxptr, String parent, String DestFolderPath, String item_class);

    // Restores a message
    private native void a(long session, long mdb, String userName, long mailboxptr, String DestFolderPath, String outlookMessageClass, ArrayList messagePropertyList,
                          long cnt_message, ArrayList attachmentPropertys, long cnt_attach, String to, String cc, String bcc);

    // Checks whether Exchange is available
    private static native boolean q();

    // Checks whether a message exists
    private static native boolean a(long session, long mdb, String userName, long mailboxPtr, String msgPath, int version, byte[] sd, boolean isEntryID);

    // Frees a session
    private static native boolean e(long session);

    // Frees a user mailbox
    private static native boolean f(long mdb);

    // Unloads MAPI
    public static native boolean a();

    // Releases a native handle
    public static native void a(long handle);

    /**
     * Static public wrapper so code outside this class can free a native handle through the native
     * a(long).
     */
    public static void releaseHandle(long handle)
    {
        a(handle);
    }

    // Returns the server DN of the session
    private native String g(long session);

    // Checks whether a profile exists
    private native boolean l(String name);

    // Removes a profile
    public native void a(String profileName);

    // Writes the security descriptor of a public folder
    private native void a(long mdb, String path, int size, byte[] sd);

    // Lists the users of a mailbox store
    private native void a(long session, long mdb, String sServerDN);

    /**
     * Loads the version-specific JNI library and then the DAG helper DLL, and sets mapiLoaded only
     * after both succeed.
     */
    private void loadLibrary() throws LibraryLoadException
    {
        // The flag is static, so only the first load in the JVM, or the first after updateSession
        // resets it, does any work.
        if (mapiLoaded)
            return;

        try
        {
            if (ExchangeBackupManager.isExchange2010OrLater(mapiVersion))
            {
                System.loadLibrary(mapi2010LibraryName);
            }
            else
            {
                System.loadLibrary(mapiLibraryName);
            }

            // A failure in the helper DLL becomes a LibraryLoadException carrying only the
            // message, and mapiLoaded stays false.
            if (dagHelper != null)
            {
                try
                {
                    dagHelper.loadDll();
                }
                catch (ExchangeException e)
                {
                    throw new LibraryLoadException(e.getMessage());
                }
            }

            // Reached only when every load above succeeded.
            mapiLoaded = true;
        }
        catch (SecurityException se)
        {
            // Both JVM load failures are wrapped with the cause kept, so callers deal with a
            // single checked exception type.
            throw new LibraryLoadException("[MAPICaller]SecurityException", se);
        }
        catch (UnsatisfiedLinkError err)
        {
            throw new LibraryLoadException("[MAPICaller]UnsatisfiedLinkError", err);
        }
    }

    /**
     * Runs in three phases, each skipped when already done: initialize the native layer once, log
     * on once (creating the profile if it is missing), then open any store handle that is still
     * null. A failure to open the public store is swallowed; other failures propagate.
     */
    private synchronized void loadSession(String sSessionName, String sServer) throws ExchangeException2
    {
        // Lets the catch below remove a profile only when this call created it, so a profile that
        // existed before is kept.
        boolean profileCreated = false;

        if (MapiMessageBackupManager.debug)
            System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][loadSession] " + "Load Session - " + "sProfileName: " + sSessionName + "; " + "sServer: " + sServer);

        // load MAPI bridge
        if (!mapiInitialized)
        {
            if (MapiMessageBackupManager.debug)
                System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][loadSession] " + "Initialize MAPI");
            // Any false result aborts with ExchangeException2 before a session is attempted.
            mapiInitialized = MapiMessageBackupManager.a(MapiMessageBackupManager.debug);
            if (!mapiInitialized)
            {
                if (MapiMessageBackupManager.debug)
                    System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][loadSession] " + "Failed to initialize MAPI");
                throw new ExchangeException2("Failed to initialize MAPI");
            }
        }

        // load session
        if (sessionHandle == null)
        {
            try
            {
                if (MapiMessageBackupManager.debug)
                    System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][loadSession] " + "Logon Session");
                if (MapiMessageBackupManager.debug)
                    System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][isProfileExist] " + sSessionName);

                // A profile is created only when the native l returns false for the profile name;
                // an existing profile is reused as it is.
                if (!l(sSessionName))
                {
                    if (dagHelper != null)
                    {
                        String path = sServer + "\\" + userName;
                        if (MapiMessageBackupManager.debug)
                            System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][getUserMailBox] " + path);

                        ExtendedNodeInfo user = dagHelper.getDagStatus(path);
                        // A null status or empty detail ends profile creation with
                        // ExchangeException2, which the outer catch rethrows without removing
                        // anything, since profileCreated is still false.
                        if (user == null || "".equals(user.getDetail()))
                            throw new ExchangeException2("User " + path + " does not contain Mailbox");

                        String mailBoxName = user.getDetail();

                        String serverDN = user.getName();

                        if ("".equals(serverDN))
                            serverDN = sServer;
                        String sProxyServer = "";
                        boolean sslRequired = false;
                        // From 2013 on, sslRequired is the inverse of status.isEnabled() (false
                        // with no status). The proxy is the status message, or localHost + "." +
                        // serverDN; e.g. host "H1" and DN "dom.test" give proxy "H1.dom.test", and
                        // then serverDN becomes "H1".
                        if (ExchangeBackupManager.isExchange2013OrLater(mapiVersion))
                        {
                            ExchangeStatus status = dagHelper.getStatusDetails();

                            sslRequired = status != null ? !status.isEnabled() : false;

                            String sProxy = status != null ? status.getMessage() : null;
                            sProxyServer = sProxy != null && !"".equals(sProxy) ? sProxy : localHost + "." + serverDN;
                            serverDN = localHost;
                        }

                        if (debug)
                            System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][createProfileWithIProfAdmin]" + " UserPrincipalNameSuffixes = " + serverDN + " Mailbox = " + mailBoxName
                                               + " ProxyServer = " + sProxyServer + " ProxyServerSSLRequired = " + sslRequired);

                        // Up to six creation attempts: the mailbox name with serverDN, then
                        // sServer, then the configured host name, then the user name with the same
                        // three. Before each retry, a profile left behind under the name is
                        // removed if l reports one. Only the last attempt's exception escapes.
                        try
                        {
                            a(sSessionName, mailBoxName, serverDN, sProxyServer, sslRequired);
                        }
                        catch (Exception e)
                        {
                            if (l(sSessionName))
                                a(sSessionName);
                            try
                            {
                                a(sSessionName, mailBoxName, sServer, sProxyServer, sslRequired);
                            }
                            catch (Exception e2)
                            {
                                if (l(sSessionName))
                                    a(sSessionName);
                                try
                                {
                                    a(sSessionName, mailBoxName, AppConfig.getLocalHostName(), sProxyServer, sslRequired);
                                }
                                catch (Exception e3)
                                {
                                    if (l(sSessionName))
                                        a(sSessionName);

                                    // Try again with the user name instead of the mailbox name
                                    try
                                    {
                                        a(sSessionName, userName, serverDN, sProxyServer, sslRequired);
                                    }
                                    catch (Exception e4)
                                    {
                                        if (l(sSessionName))
                                            a(sSessionName);
                                        try
                                        {
                                            a(sSessionName, userName, sServer, sProxyServer, sslRequired);
                                        }
                                        catch (Exception e5)
                                        {
                                            if (l(sSessionName))
                                                a(sSessionName);

                                            a(sSessionName, userName, AppConfig.getLocalHostName(), sProxyServer, sslRequired);
                                        }
                                    }

                                }
                            }
                        }
                    }
                    else
                    {
                        // Without a DAG helper, the profile uses the user name and local host,
                        // with no proxy and no SSL.
                        a(sSessionName, userName, localHost, "", false);
                    }
                    // Set only after creation returned without throwing, so the catch below never
                    // removes a profile this call did not make.
                    profileCreated = true;
                }

                // Logs on with the profile and the scheduler flag; the field serverDN is then
                // taken from the native g for the new session.
                sessionHandle = b(sSessionName, schedulerEnabled);
                serverDN = g(sessionHandle.getHandle());

                // In DAG mode the native d result for the session replaces localHost; otherwise it
                // is reset to the configured host name.
                if (isDagMode())
                    localHost = d(sessionHandle.getHandle());
                else
                    localHost = AppConfig.getLocalHostName();

                if (MapiMessageBackupManager.debug)
                    System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][loadSession] " + "ServerDN:" + serverDN + " Local Host" + localHost);

                // Stores still open from before this logon are released so that the blocks below
                // reopen them with the new session handle. Cached user mailboxes are closed first,
                // because they were opened through the mailbox store.
                if (mailboxStore != null)
                {
                    if (MapiMessageBackupManager.debug)
                        System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][loadSession] " + "Close All Cached User Mailbox");
                    MapiMessageBackupManager.closeAllMailboxes();

                    if (MapiMessageBackupManager.debug)
                        System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][loadSession] " + "Release Mailbox Store");
                    mailboxStore.release();
                    mailboxStore = null;
                }
                if (publicFolderStore != null)
                {
                    if (MapiMessageBackupManager.debug)
                        System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][loadSession] " + "Release Public Folder Store");
                    publicFolderStore.release();
                    publicFolderStore = null;
                }
            }
            catch (ExchangeException2 e)
            {
                // Only ExchangeException2 triggers profile removal; other throwables leave a newly
                // created profile in place.
                if (profileCreated)
                    a(sSessionName);
                throw e;
            }
        }

        // Runs on every call, not only after a new logon, so a store nulled elsewhere is reopened
        // here.
        if (mailboxStore == null)
        {
            if (MapiMessageBackupManager.debug)
                System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][loadSession] " + "Load Mailbox Store");
            mailboxStore = b(sessionHandle.getHandle());
            if (MapiMessageBackupManager.debug)
                System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][loadSession] " + "List All User Mailboxes");
        }

        if (publicFolderStore == null)
        {
            if (MapiMessageBackupManager.debug)
                System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][loadSession] " + "Load Public Folder Store");
            // A public store that cannot be opened is not fatal: the handle stays null and
            // publicStoreReady turns false, and callers that need the public store check for null
            // first.
            try
            {
                publicFolderStore = c(sessionHandle.getHandle());
            }
            catch (Exception e)
            {
                publicStoreReady = false;
                if (MapiMessageBackupManager.debug)
                    e.printStackTrace();
            }
        }
    }

    /**
     * The profile name is derived from the user name alone, so a profile created for a user is
     * found again and reused on later sessions.
     */
    private synchronized void initSession(String sServer) throws ExchangeException2
    {
        loadSession("Online Backup Manager " + userName, sServer);
    }

    /**
     * Calls the native a(boolean) again on each call and does not update mapiInitialized.
     */
    public boolean isMapiAvailable()
    {
        return a(MapiMessageBackupManager.debug);
    }

    /**
     * Reports only the flag; it does not test whether the session or store handles are open.
     */
    public boolean isMapiReady()
    {
        return mapiInitialized;
    }

    /**
     * Tears down in dependency order: DAG caches, cached user mailboxes, mailbox store, public
     * store, then session. The finally block unloads the native layer even when a step above
     * throws, as long as it was initialized.
     */
    public synchronized void releaseSession()
    {
        try
        {
            if (dagHelper != null)
                dagHelper.clearCaches();
            if (MapiMessageBackupManager.debug)
                System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][releaseSession] " + "Close ALL cached User Mailbox");
            // closeAllMailboxes returns only once the cache is empty, so this waits until every
            // outstanding TicketHandle is released.
            MapiMessageBackupManager.closeAllMailboxes();

            if (mailboxStore != null)
            {
                if (MapiMessageBackupManager.debug)
                    System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][releaseSession] " + "Release Mailbox Store");
                mailboxStore.release();
                mailboxStore = null;
            }
            if (publicFolderStore != null)
            {
                if (MapiMessageBackupManager.debug)
                    System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][releaseSession] " + "Release Public Folder Store");
                publicFolderStore.release();
                publicFolderStore = null;
            }
            if (sessionHandle != null)
            {
                if (MapiMessageBackupManager.debug)
                    System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][releaseSession] " + "Release Session");
                e(sessionHandle.getHandle());
                sessionHandle = null;
            }
        }
        finally
        {
            // Resetting the flag makes the next loadSession initialize the native layer again.
            if (mapiInitialized)
            {
                if (MapiMessageBackupManager.debug)
                    System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][releaseSession] " + "Release MAPI");
                a();
                mapiInitialized = false;
            }
        }
    }

    public void close()
    {
        releaseSession();
    }

    /**
     * Borrows a ticket for the user's mailbox pointer and passes the pointer to the native save.
     * It converts the selection path to the native form first.
     */
    private void saveToMessage(long session, long mdb, String userDN, String msgPath, SecurityDescriptor sd, String destFile)
    {
        if (MapiMessageBackupManager.debug)
            System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][saveToMessage] " + "Session=" + session + " MDB=" + mdb + " DecodedUser=" + userDN + " Path=" + msgPath + " DestPath="
                               + destFile + " sLocalHost" + localHost);
        TicketHandle ticket = getMailboxTicket(userDN);
        try
        {
            a(session, mdb, userDN, ticket.getTicketPtr(), toMapiPath(msgPath), sd.getLength(), sd.getBytes(), destFile);
        }
        finally
        {
            // Releasing in finally lets the pool count as unused again, so the cache can close it
            // later.
            ticket.release();
        }
    }

    /**
     * The public store has no per-user mailbox, so the user is empty and the mailbox pointer is 0.
     */
    private void saveMessageToMailbox(long session, long mdb, String msgPath, SecurityDescriptor sd, String destFile)
    {
        a(session, mdb, "", 0, toMapiPath(msgPath), sd.getLength(), sd.getBytes(), destFile);
    }

    /**
     * Picks the store from the selection path. In non-DAG mode, "SRV\Public Folder Store\F\m" has
     * "Public Folder Store" at index 1 and saves through the public store handle. "SRV\Mailbox
     * Store\<enc>\Inbox\m" saves as the user decoded from index 2.
     */
    private void saveMessageToPath(String msgPath, SecurityDescriptor sd, String destFile) throws ExchangeException2
    {
        String[] folders = StringUtil.split(msgPath, "\\");

        int mailboxIndex = getMailboxIndex();

        // Paths too short to hold a store segment or a user segment are rejected with the same
        // invalid path syntax error.
        if (folders.length > mailboxIndex)
        {
            String store = folders[mailboxIndex];
            if (getStoreName().equals(store))
            {
                saveMessageToMailbox(sessionHandle.getHandle(), publicFolderStore.getHandle(), msgPath, sd, destFile);
            }
            else
            {
                int storeIndex = getStoreIndex();
                if (folders.length > storeIndex)
                {
                    // The user segment holds PathCodec-encoded bytes; decoding gives the user DN
                    // used as the cache key for the mailbox ticket.
                    String userName = new String(PathCodec.decodeBytes(folders[storeIndex]));
                    saveToMessage(sessionHandle.getHandle(), mailboxStore.getHandle(), userName, msgPath, sd, destFile);
                }
                else
                    throw new ExchangeException2("[MAPIExMessageBackupManager] invalid path syntax");
            }
        }
        else
            throw new ExchangeException2("[MAPIExMessageBackupManager] invalid path syntax");

    }

    /**
     * The destination is accountPath\msgName.msg, and the same string is returned so callers know
     * the file that was written.
     */
    private String saveMessageAt(String msgPath, SecurityDescriptor sd, String accountPath, String msgName) throws ExchangeException2
    {
        String filePath = accountPath + "\\" + msgName + ".msg";
        saveMessageToPath(msgPath, sd, filePath);
        return filePath;
    }

    /**
     * The descriptor arrives as a string and is parsed into a SecurityDescriptor before the path
     * dispatch.
     */
    public String saveMessage(String msgPath, String sd, String accountPath, String msgName) throws ExchangeException2
    {
        return saveMessageAt(msgPath, new SecurityDescriptor(sd), accountPath, msgName);
    }

    /**
     * Rebuilds a message from the serialized node text and writes it into the folder named by
     * path, creating that folder first with class IPF.Note if it is missing. Every throwable,
     * checked or not, leaves unchanged through sneakyThrow.
     */
    public synchronized void restoreMessage(String path, String messageClass, String user, String displayTo, String mailNode)
    {
        try
        {
            if (MapiMessageBackupManager.debug)
                System.out.println("[restoreMessage] Start");

            long session;
            session = sessionHandle.getHandle();

            MailNode oNode = new MailNode();
            // Recipients and attachments come from the parsed node and go to native code together
            // with their counts; the To line is taken from displayTo, not from the node.
            oNode.fromText(mailNode);
            ArrayList messagePropertyList = oNode.getRecipients();
            long cnt_message = messagePropertyList.size();
            ArrayList attachmentPropertys = oNode.getAttachments();
            long cnt_attachment = attachmentPropertys.size();

            String to = displayTo;
            String cc = oNode.getCc();
            String bcc = oNode.getBcc();

            if (MapiMessageBackupManager.debug)
            {
                System.out.println("sDisplayTo: " + to + "sDisplayCC: " + cc + "sDisplayBCC: " + bcc);
                System.out.println("lsession: " + session);
            }
            // A zero session handle makes the whole restore a silent no-op.
            if (session != 0)
            {
                String sPath = toMapiPath(path);
                // checkPath and mkdirs take the selection path, while the native call below takes
                // the converted sPath.
                if (!checkPath(path))
                {
                    mkdirs(path, "IPF.Note");
                }
                // The converted prefix picks the store: IPM_SUBTREE writes into the public store
                // with no user; @PR_IPM_SUBTREE_ENTRYID goes to a user mailbox.
                if (sPath.startsWith("IPM_SUBTREE"))
                {
                    a(session, publicFolderStore.getHandle(), "", 0, sPath, messageClass, messagePropertyList, cnt_message, attachmentPropertys, cnt_attachment, to, cc, bcc);
                }
                else if (sPath.startsWith("@PR_IPM_SUBTREE_ENTRYID"))
                {
                    // When the path is too short to hold a user segment, this branch writes
                    // nothing and raises no error.
                    String[] folders = StringUtil.split(path, "\\");
                    int storeIndex = getStoreIndex();
                    if (folders.length > storeIndex)
                    {
                        String userName = new String(PathCodec.decodeBytes(folders[storeIndex]));
                        // Used only in the not-found message: in DAG mode it is the LEVEL_TWO
                        // segment, otherwise segment 0.
                        String decodedUserName = isDagMode() ? folders[ExchangePsManager.LEVEL_TWO] : folders[0];
                        // The user must be present in the user map, which may load it through
                        // loadUsers first; otherwise UserMailboxNotFoundException carries both
                        // names.
                        if (hasUser(userName))
                        {
                            TicketHandle ticket = getMailboxTicket(userName);
                            try
                            {
                                long mailBoxPtr = ticket.getTicketPtr();
                                if (MapiMessageBackupManager.debug)
                                {
                                    System.out.println("User: " + userName + " lMailBoxPtr " + mailBoxPtr + " mdbPtr.getRef()" + mailboxStore.getHandle() + " " + sPath + " " + messageClass);
                                    System.out.println("Properties Size: " + cnt_message);
                                    MapiProperty p;
                                    for (int i = 0; i < messagePropertyList.size(); i++)
                                    {
                                        p = (MapiProperty) messagePropertyList.get(i);
                                        System.out.println("tag: " + p.getPropertyName());
                                        ArrayList entries = p.getEntries();
                                        for (int j = 0; j < entries.size(); j++)
                                        {
                                            System.out.println("Value: " + entries.get(j));
                                        }
                                    }
                                    System.out.println("Attachment Properties Size: " + cnt_attachment);
                                    Iterator iter = attachmentPropertys.iterator();
                                    while (iter.hasNext())
                                    {
                                        AttachmentProperties properties = (AttachmentProperties) iter.next();
                                        ArrayList propertieslst = properties.getProperties();

                                        for (int i = 0; i < propertieslst.size(); i++)
                                        {
                                            p = (MapiProperty) propertieslst.get(i);
                                            System.out.println("tag: " + p.getPropertyName());
                                            ArrayList entries = p.getEntries();
                                            for (int j = 0; j < entries.size(); j++)
                                            {
                                                System.out.println("Value: " + entries.get(j));
                                            }
                                        }
                                    }
                                }
                                // The mailbox pointer stays valid only while the ticket is held;
                                // the finally below releases it after the native call returns or
                                // throws.
                                a(session, mailboxStore.getHandle(), userName, mailBoxPtr, sPath, messageClass, messagePropertyList, cnt_message, attachmentPropertys,
                                  cnt_attachment, to, cc, bcc);
                            }
                            finally
                            {
                                ticket.release();
                            }
                        }
                        else
                        {
                            throw new UserMailboxNotFoundException(userName + "(" + decodedUserName + ")");
                        }
                    }
                }
                else
                {
                    // Any other prefix, including a path that toMapiPath returned unchanged
                    // because it was too short, ends in this exception.
                    throw new Exception(" Cannot create " + sPath);
                }
            }
        }
        catch (Throwable thrown)
        {
            // Because sneakyThrow is generic, the compiler infers it as unchecked here, and the
            // original exception type reaches the caller.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Versions before 2007 pass without a check. For major versions 8, 14 and 15 it reads that
     * version's MailboxRole UnpackedVersion registry value; any other version is unsupported.
     */
    public static void checkExchangeVersion() throws ExchangeNotFoundException, UnsupportedExchangeVersionException, ExchangeMailboxRoleException
    {
        String sMAPIVersion = getMapiVersionString();
        // For major version 6 the string has the form "6.<minor>", which isExchange2007OrLater is
        // expected to reject, so older installs return here.
        if (!ExchangeBackupManager.isExchange2007OrLater(sMAPIVersion))
        {
            return;
        }
        NativeBridge bridge = new NativeBridge();
        String sUnpackedVersion = "";
        String sRegKey;

        if (ExchangeBackupManager.isVersionEqual(sMAPIVersion, "8"))
        {
            sRegKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Exchange\\v8.0\\MailboxRole\\UnpackedVersion";
        }
        else if (ExchangeBackupManager.isVersionEqual(sMAPIVersion, "14"))
        {
            sRegKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\ExchangeServer\\v14\\MailboxRole\\UnpackedVersion";
        }
        else if (ExchangeBackupManager.isVersionEqual(sMAPIVersion, "15"))
        {
            sRegKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\ExchangeServer\\v15\\MailboxRole\\UnpackedVersion";
        }
        else
            throw new UnsupportedExchangeVersionException();

        // An empty registry string means no mailbox role value was found, and this raises
        // ExchangeMailboxRoleException.
        sUnpackedVersion = bridge.readRegistryString(sRegKey);
        if ("".equals(sUnpackedVersion))
            throw new ExchangeMailboxRoleException();
    }

    /**
     * Applies only to 2007 or later. A registry result of -1 means CDO is not installed; for 2013
     * or later the build value must also reach MIN_EXCHANGE_2013_CDO_BUILD_VERSION.
     */
    public static void checkCdoVersion() throws ExchangeNotFoundException, ExchangeException2
    {
        String sMAPIVersion = getMapiVersionString();
        if (!ExchangeBackupManager.isExchange2007OrLater(sMAPIVersion))
        {
            return;
        }
        NativeBridge bridge = new NativeBridge();
        final int MIN_EXCHANGE_2013_CDO_BUILD_VERSION = 100999296;

        // This local cdoBuildVersion hides the static field of the same name, which is left
        // untouched.
        long cdoBuildVersion = bridge.readRegistryLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Installer\\UserData\\S-1-5-18\\Products\\2A1578A5E48624D448C6A385EC631C9F\\InstallProperties\\Version");
        if (cdoBuildVersion == -1)
            throw new ExchangeException2("MAPI CDO not installed");
        if (ExchangeBackupManager.isExchange2013OrLater(sMAPIVersion))
        {
            // The registry value is compared as a plain long against the constant.
            if (cdoBuildVersion < MIN_EXCHANGE_2013_CDO_BUILD_VERSION)
                throw new ExchangeException2("MAPI CDO is outdated");
        }
    }

    /**
     * Applies only to 2013 or later. A missing LmCompatibilityLevel value (-1) is accepted only
     * when the OS version parses to 6.0 or more; a present value must be at least 3. E.g. 2
     * throws, and a missing value with OS "5.2" throws.
     */
    public static void checkLanManagerLevel() throws ExchangeNotFoundException, LanManagerLevelException
    {
        if (!ExchangeBackupManager.isExchange2013OrLater(getMapiVersionString()))
            return;

        NativeBridge bridge = new NativeBridge();
        long regValueLmLevel = bridge.readRegistryLong("HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Lsa\\LmCompatibilityLevel");

        // The registry read is -1 when the value is not set, which leads to the OS version test
        // rather than the level comparison.
        if (regValueLmLevel == -1)
        {
            // Value not set: only accepted on OS version 6.0 or later
            float WINDOWS_VISTA_VERSION = (float) 6.0;
            float osVersion = 0.0f;
            try
            {
                // A version string that does not parse leaves 0.0, which is below 6.0 and so
                // rejects a missing value.
                osVersion = Float.parseFloat(AppConfig.osVersion);
            }
            catch (Throwable t)
            {
            }

            if (osVersion < WINDOWS_VISTA_VERSION)
                throw new LanManagerLevelException();
        }

        else if (regValueLmLevel < 3L)
            throw new LanManagerLevelException("LAN Manager authentication level must be 3 or higher.");
    }

    /**
     * An empty version locale means the installed version is unsupported. An empty sVersion is
     * replaced by the detected one, and any other value must pass isCurrentVersion.
     * ExchangeException raised by these checks is rewrapped as ExchangeException2 with only its
     * message.
     */
    public static MapiMessageBackupManager getInstance(String sServer, String sUserName, String sVersion, AbstractEventSource sessionListener) throws InvalidArchitectureException, ExchangeNotFoundException,
                                                                                                                                                    VersionMismatchException, LibraryLoadException, ExchangeException2
    {
        try
        {
            if ("".equals(getVersionLocale()))
                throw new UnsupportedExchangeVersionException();
            if ("".equals(sVersion))
                sVersion = getMapiVersionString();
            else if (!ExchangeBackupManager.isCurrentVersion(sVersion))
                throw new VersionMismatchException();
        }
        catch (ExchangeException e)
        {
            throw new ExchangeException2(e.getMessage());
        }
        if (MapiMessageBackupManager.debug)
            System.out.println("[getInstance]: sServer" + sServer + " sUserName " + sUserName + " sVersion" + sVersion);

        // Only the first call runs the constructor and its checks; later calls reuse the instance
        // and only renew it.
        if (instance == null)
        {
            instance = new MapiMessageBackupManager(sServer, sUserName, sVersion, sessionListener);
        }
        else
        {
            if (MapiMessageBackupManager.debug)
                System.out.println("[getInstance]: renew");
            // Failures while renewing are printed and swallowed, and the existing instance is
            // still returned.
            try
            {
                instance.updateSession(sServer, sUserName, sVersion, sessionListener);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return instance;
    }

    private String toMapiPath(String path)
    {
        String[] pathChain = StringUtil.split(path, "\\");
        int mailboxIndex = getMailboxIndex();
        if (pathChain.length > mailboxIndex)
        {
            String userName = "";
            // Any store segment other than the public store name is treated as the mailbox side;
            // it is not compared with "Mailbox Store".
            if (getStoreName().equals(pathChain[mailboxIndex]))
            {
                String newPath = "IPM_SUBTREE";
                for (int i = mailboxIndex + 1; i < pathChain.length; i++)
                {
                    newPath += "\\" + pathChain[i];
                }
                return newPath;
            }
            else
            {
                int storeIndex = getStoreIndex();

                // The user segment is not copied into the result; callers decode it on their own
                // and pass it to native code separately.
                if (pathChain.length > storeIndex)
                {
                    String newPath = "@PR_IPM_SUBTREE_ENTRYID";
                    for (int i = storeIndex + 1; i < pathChain.length; i++)
                    {
                        newPath += "\\" + pathChain[i];
                    }
                    return newPath;
                }
                else
                    return path;
            }

        }
        else
            return path;

    }

    /**
     * Returns the result of the static native a for the message path, using the public store with
     * no user, or the decoded user's mailbox through a borrowed ticket.
     */
    public boolean messageExists(String msgPath, String sd)
    {
        String[] pathChain = StringUtil.split(msgPath, "\\");
        SecurityDescriptor sDescriptor = new SecurityDescriptor(sd);

        boolean exist = false;
        String sValidPath = toMapiPath(msgPath);
        int mailboxIndex = getMailboxIndex();
        String store = pathChain[mailboxIndex];
        if (getStoreName().equals(store))
        {
            // The final boolean argument is true for the public store and false in the mailbox
            // branch below.
            exist = a(sessionHandle.getHandle(), publicFolderStore.getHandle(), "", 0, sValidPath, sDescriptor.getLength(), sDescriptor.getBytes(), true);
        }
        else
        {
            int storeIndex = getStoreIndex();

            String username = new String(PathCodec.decodeBytes(pathChain[storeIndex]));
            TicketHandle ticket = getMailboxTicket(username);
            try
            {
                exist = a(sessionHandle.getHandle(), mailboxStore.getHandle(), username, ticket.getTicketPtr(), sValidPath, sDescriptor.getLength(), sDescriptor.getBytes(), false);
            }
            finally
            {
                ticket.release();
            }
        }
        return exist;
    }

    /**
     * Whether the message name is already in the folder, as messageExists answers it: the mail
     * restore asks it before it writes a message.
     */
    public boolean closeMailbox(String folder, String name) throws ExchangeException2
    {
        // The second argument is passed on as the descriptor string; the static
        // closeMailbox(String, long) further down is an unrelated overload that frees a mailbox
        // pointer.
        return messageExists(folder, name);
    }

    /**
     * Synchronized entry point that gives each call a fresh list bound to this manager.
     */
    public synchronized MailItemList listNodes(String path)
    {
        return listNodesInto(path, new MailItemList(this));
    }

    /**
     * The segment count decides what is listed. "" yields one server entry for the upper-cased
     * local host; one segment yields that server's store entry; deeper paths dispatch on the store
     * name at index 1. Store names other than the two known ones return the list unchanged.
     */
    private MailItemList listNodesInto(String path, MailItemList itemList)
    {
        if (MapiMessageBackupManager.debug)
        {
            System.out.println("List: " + path);
            System.out.println("Public Store ptr " + publicFolderStore);
            System.out.println("Private Store ptr " + mailboxStore);
        }
        try
        {
            // DAG paths use a different segment layout and go entirely through listDagNode.
            if (isDagMode())
            {
                return listDagNode(path, itemList);
            }
            // Reopens stores that were nulled, but the public store only while publicStoreReady,
            // so a store known to fail is not retried on every listing.
            if (mailboxStore == null)
            {
                mailboxStore = b(sessionHandle.getHandle());
            }
            if (publicFolderStore == null && publicStoreReady)
            {
                publicFolderStore = c(sessionHandle.getHandle());
            }

            // An empty path is the tree root, listed as the single local server.
            if (path.equals(""))
            {
                itemList.addStore(localHost.toUpperCase(), localHost.toUpperCase(), "SERVER_TYPE", localHost.toUpperCase(), true);
            }
            else
            {
                String[] folders = StringUtil.split(path, "\\");
                // A single-segment path is a server node, so only a store entry for it is added.
                if (folders.length == 1)
                {
                    itemList.addStore(folders[serverIndex], true);
                }
                else if (folders.length > publicStoreIndex)
                {
                    String server = folders[serverIndex];
                    String storeName = folders[publicStoreIndex];

                    // The public store may be missing. In debug mode that raises an exception,
                    // which sneakyThrow passes on; otherwise the list goes back without entries.
                    if (storeName.equals("Public Folder Store"))
                    {
                        // A handle value of 0 is treated the same as no handle.
                        if (publicFolderStore == null || publicFolderStore.getHandle() == 0)
                        {
                            if (MapiMessageBackupManager.debug)
                                throw new Exception("Cannot Load " + path);
                            else
                                return itemList;
                        }

                        String sValidPath = toMapiPath(path);
                        if (MapiMessageBackupManager.debug)
                            System.out.println("sValidPath: " + sValidPath);
                        // isCollecting selects the native b over a. The recursive argument is
                        // false only for exactly three segments, e.g. "SRV\Public Folder Store\F".
                        if (itemList.isCollecting())
                        {
                            b(itemList, sessionHandle.getHandle(), publicFolderStore.getHandle(), sValidPath, server, folders.length != 3);
                        }
                        else
                        {
                            a(itemList, sessionHandle.getHandle(), publicFolderStore.getHandle(), sValidPath, server, folders.length != 3);
                        }
                    }
                    else if (storeName.equals("Mailbox Store"))
                    {
                        if (mailboxStore == null)
                        {
                            initSession(server);
                        }

                        // A two-segment path such as "SRV\Mailbox Store" lists every known user
                        // from the user map rather than calling native code.
                        if (folders.length == mailboxStoreIndex)
                        {
                            for (ExtendedNodeInfo user : (Collection<ExtendedNodeInfo>) getUserMap().values())
                            {
                                itemList.addItem(user);
                            }
                        }
                        else
                        {
                            String userName = new String(PathCodec.decodeBytes(folders[mailboxStoreIndex]));
                            TicketHandle ticket = getMailboxTicket(userName);
                            try
                            {
                                String sValidPath = toMapiPath(path);
                                if (MapiMessageBackupManager.debug)
                                    System.out.println("sValidPath: " + sValidPath);

                                if (itemList.isCollecting())
                                {
                                    b(itemList, sessionHandle.getHandle(), mailboxStore.getHandle(), sValidPath, userName, ticket.getTicketPtr(), server, folders.length != 4);
                                }
                                else
                                {
                                    a(itemList, sessionHandle.getHandle(), mailboxStore.getHandle(), sValidPath, userName, ticket.getTicketPtr(), server, folders.length != 4);
                                }
                            }
                            finally
                            {
                                ticket.release();
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
        return itemList;
    }

    /**
     * Answers whether a selection path exists and throws for an unknown server or user. null
     * counts as existing, which also ends the parent recursion in mkdirs. In non-DAG mode, paths
     * of one or two segments count as existing without a native call.
     */
    public boolean checkPath(String path)
    {
        try
        {
            // Returning true for null lets mkdirs stop when there is no parent path.
            if (path == null)
                return true;
            if (isDagMode())
            {
                return checkPathExists(path);
            }
            else
            {
                boolean exist = true;
                String[] folders = StringUtil.split(path, "\\");

                int mailboxIndex = getMailboxIndex();

                // mailboxIndex + 1 is 2 in non-DAG mode, so the server and the server\store levels
                // are never checked natively.
                if (folders.length > (mailboxIndex + 1))
                {
                    String sServerName = folders[serverIndex];
                    // The server segment may match either the local host or the native d result
                    // for the session, ignoring case; anything else raises
                    // ServerNotFoundException.
                    if (localHost.equalsIgnoreCase(sServerName) || d(sessionHandle.getHandle()).equalsIgnoreCase(sServerName))
                    {
                        String store = folders[mailboxIndex];
                        if (getStoreName().equals(store))
                        {
                            String sValidPath = toMapiPath(path);
                            exist = a(sessionHandle.getHandle(), publicFolderStore.getHandle(), "", 0, sValidPath);
                        }
                        else
                        {
                            int storeIndex = getStoreIndex();

                            if (folders.length > storeIndex)
                            {
                                String username = new String(PathCodec.decodeBytes(folders[storeIndex]));
                                // A path that ends at the user segment is checked against the user
                                // map only; an unknown user throws, with segment 0 in the message.
                                if (folders.length == (storeIndex + 1))
                                {
                                    if (hasUser(username))
                                        return true;
                                    else
                                    {
                                        throw new UserMailboxNotFoundException(username + "(" + folders[0] + ")");
                                    }
                                }
                                else
                                {
                                    String sValidPath = toMapiPath(path);
                                    TicketHandle ticket = getMailboxTicket(username);
                                    try
                                    {
                                        exist = a(sessionHandle.getHandle(), mailboxStore.getHandle(), username, ticket.getTicketPtr(), sValidPath);
                                    }
                                    finally
                                    {
                                        ticket.release();
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        throw new ServerNotFoundException("Server \"" + sServerName + "\" not found ");
                    }
                }
                else
                {
                    return true;
                }
                return exist;

            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * May call loadUsers through getUserMap when the map is empty.
     */
    public boolean hasUser(String user)
    {
        return getUserMap().containsKey(user);
    }

    /**
     * With a DAG helper, each database from listDatabases is passed to registerItem, all of them
     * in DAG mode and only active ones otherwise. Without a helper, the native three-argument a
     * runs with the session, mailbox store and serverDN, so loadSession must have opened both
     * handles.
     */
    public synchronized void loadUsers()
    {
        if (dagHelper != null)
        {
            if (MapiMessageBackupManager.debug)
                System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][listUsers] " + "List Users by Powershell");

            ArrayList dbList = dagHelper.listDatabases("");

            for (Iterator iter = dbList.iterator(); iter.hasNext();)
            {
                MailboxDatabase db = (MailboxDatabase) iter.next();
                // In DAG mode, inactive databases are registered too, so their users exist in the
                // map and getUserList filters them later by database activity.
                if (isDagMode())
                {
                    dagHelper.registerItem(this, db.getNodePath());
                }
                else if (db.isActive())
                {
                    dagHelper.registerItem(this, db.getNodePath());
                }
            }
        }
        else
        {
            if (MapiMessageBackupManager.debug)
                System.out.println(DateUtil.now() + "[MAPIEXMessageBackupManager][listUsers] " + "List Users by mapi");
            // Both handles are dereferenced without a null check, so this path needs an open
            // session and mailbox store.
            a(sessionHandle.getHandle(), mailboxStore.getHandle(), serverDN);
        }
    }

    /**
     * Returns a TicketHandle that wraps a pooled mailbox pointer; callers must release it, and all
     * of them do so in finally blocks. On a cache miss the mailbox is opened, retried once after
     * closing one idle cached mailbox, and a failure on both tries raises
     * UserMailboxNotFoundException.
     */
    private synchronized TicketHandle getMailboxTicket(String userDN)
    {
        try
        {
            if (MapiMessageBackupManager.debug)
            {
                System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][getUserMailboxPtrTicket] " + "Get ticket for User Mailbox - " + "sServerDN: " + (serverDN != null ? serverDN : "null") + "; "
                                   + "sUserDN: " + (userDN != null ? userDN : "null"));
            }

            TicketPool pool = null;
            // An empty user DN skips the cache and the open entirely, and the ticket is built
            // around a null pool.
            if (!"".equals(userDN))
            {
                Object obj = userMailboxCache.get(userDN);
                if (obj != null) // In cache
                {
                    pool = (TicketPool) obj;
                    if (MapiMessageBackupManager.debug)
                        System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][getUserMailboxPtrTicket] " + "User Mailbox (" + userDN + ") " + "Ptr Object found in cache - " + "Ptr: "
                                           + pool.getTicketPtr());
                }
                else
                // Not in cache
                {
                    long lMailboxPtr = -1;

                    // Create mailbox pointer
                    try
                    {
                        if (MapiMessageBackupManager.debug)
                            System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][getUserMailboxPtrTicket] " + "1st try to open User Mailbox (" + userDN + ")");
                        // The open uses the instance field serverDN set at logon, not the server
                        // segment of any path.
                        lMailboxPtr = a(sessionHandle.getHandle(), mailboxStore.getHandle(), serverDN, userDN);
                    }
                    catch (ExchangeException2 e)
                    {
                        if (MapiMessageBackupManager.debug)
                        {
                            e.printStackTrace();
                            System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][getUserMailboxPtrTicket] " + "Cannot open User Mailbox (" + userDN + ") in 1st try, "
                                               + "attempt to close one not-in-use user mailbox and try again.");
                        }

                        // Frees one idle cached mailbox to make room before the retry; this can
                        // sleep and repeat until one is closable.
                        closeCachedMailboxes(1);

                        if (MapiMessageBackupManager.debug)
                            System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][getUserMailboxPtrTicket] " + "2nd try to open User Mailbox (" + userDN + ")");
                        try
                        {
                            lMailboxPtr = a(sessionHandle.getHandle(), mailboxStore.getHandle(), serverDN, userDN);
                        }
                        catch (ExchangeException2 e2)
                        {
                            if (MapiMessageBackupManager.debug)
                            {
                                e2.printStackTrace();
                            }
                        }
                    }

                    // -1 is the starting value, so it means both attempts threw; a native return
                    // of -1 is handled the same way.
                    if (lMailboxPtr == -1)
                    {
                        if (MapiMessageBackupManager.debug)
                            System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][getUserMailboxPtrTicket] " + "Cannot open User Mailbox (" + userDN + ")");
                        throw new UserMailboxNotFoundException(userDN);
                    }

                    // Create pool object
                    pool = new TicketPool(this, lMailboxPtr);

                    // Cache it
                    cacheMailbox(userDN, pool);
                }
            }

            // A pool counts as in use while it has tickets, and cacheMailbox and
            // closeCachedMailboxes close only pools for which hasTickets is false.
            TicketHandle ticket = new TicketHandle(this, pool);

            if (MapiMessageBackupManager.debug)
            {
                System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][getUserMailboxPtrTicket] " + "Return ticket (ID: " + ticket.ticketId + ") for User Mailbox (" + userDN + ").");
            }

            return ticket;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Inserts the pool and handles whatever put pushes out. A displaced pool still holding tickets
     * is put back, which may push out another; the first displaced pool with no tickets is closed
     * and the loop stops.
     */
    private void cacheMailbox(String userDN, TicketPool pool)
    {
        if (MapiMessageBackupManager.debug)
            System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][cacheUserMailbox] " + "Cache User Mailbox - " + "sUserDN: " + (userDN != null ? userDN : "null") + "; " + "Ptr: "
                               + (pool != null ? pool.getTicketPtr() : "null"));

        // Empty or null DNs are never cached, matching getMailboxTicket, which never opens a
        // mailbox for them.
        if (userDN == null || "".equals(userDN))
            return;

        // Put it to cache
        LinkedEntry entry;
        // A null result means nothing was displaced, so the loop below does not run.
        entry = userMailboxCache.put(userDN, pool);

        // Close cached mailbox if it is full and the cached mailbox popped out is not currently in use
        while (entry != null)
        {
            String sSwappedOutUserDN = (String) entry.getKey();
            TicketPool poolSwappedOut = (TicketPool) entry.getValue();

            if (MapiMessageBackupManager.debug)
                System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][cacheUserMailbox] " + "Swapped Out User Mailbox - " + "sUserDN: "
                                   + (sSwappedOutUserDN != null ? sSwappedOutUserDN : "null") + "; " + "Ptr: " + (poolSwappedOut != null ? poolSwappedOut.getTicketPtr() : "null"));

            // Reinserting a busy pool keeps its pointer open. If the displaced entry is the user
            // just inserted, the loop first sleeps one second to give its ticket holders time to
            // release.
            if (poolSwappedOut.hasTickets())
            // Mailbox swapped out is in use, put it back to cache
            {
                // Only when the displaced entry is the same user just inserted does the loop sleep
                // before putting it back.
                if (userDN.equals(sSwappedOutUserDN))
                {
                    if (MapiMessageBackupManager.debug)
                        System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][cacheUserMailbox] " + "Going to sleep 1000 ms. " + "Reason: sUserDN.equals(sSwappedOutUserDN)");
                    new Sleeper().sleep(1000L);
                }

                entry = userMailboxCache.put(sSwappedOutUserDN, poolSwappedOut);

                if (MapiMessageBackupManager.debug)
                    System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][cacheUserMailbox] " + "Swapped Out User Mailbox is in use, put it back to cache - " + "sUserDN: "
                                       + (sSwappedOutUserDN != null ? sSwappedOutUserDN : "null") + "; " + "Ptr: " + (poolSwappedOut != null ? poolSwappedOut.getTicketPtr() : "null"));
            }
            else
            // No using ticket, close mailbox
            {
                // The displaced entry is not put back, so once its pointer is freed no cache entry
                // refers to it.
                closeMailbox(sSwappedOutUserDN, poolSwappedOut.getTicketPtr());
                break;
            }
        }
    }

    /**
     * Closes up to count idle cached mailboxes, or all of them when count is -1. After a pass it
     * sleeps one second and recurses for what is left. E.g. count 3 with one idle pool among five
     * closes one, then retries with 2. With -1 it returns only once the cache is empty.
     */
    private static void closeCachedMailboxes(int count)
    {
        int cacheSize = userMailboxCache.size();

        if (MapiMessageBackupManager.debug)
            System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][closeCachedUserMailbox] " + "Close Count: " + (count == -1 ? "ALL" : "" + count) + "; " + "Cache Size: "
                               + cacheSize);

        // An empty cache or a non-positive count other than the -1 sentinel does nothing.
        if (cacheSize == 0 || (count != -1 && count <= 0))
        {
            if (MapiMessageBackupManager.debug)
                System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][closeCachedUserMailbox] " + "RETURN! " + "Reason: iCacheSize == 0 || (iCount != -1 && iCount <= 0)");
            return;
        }

        int closedCount = 0;

        for (Iterator iter = userMailboxCache.iterator(); iter.hasNext();)
        {
            LinkedEntry mapEntry = (LinkedEntry) iter.next();

            String userDN = (String) mapEntry.getKey();
            TicketPool pool = (TicketPool) mapEntry.getValue();

            // Entries still holding tickets are skipped on this pass and retried after the sleep
            // below.
            if (!pool.hasTickets()) // Not in used, close it
            {
                iter.remove(); // Remove from cache
                closeMailbox(userDN, pool.getTicketPtr());
                closedCount++;

                if (MapiMessageBackupManager.debug)
                    System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][closeCachedUserMailbox] " + "Closed User Mailbox - " + "sUserDN: " + userDN + "; " + "Ptr: "
                                       + pool.getTicketPtr() + "; " + "Closed Count: " + closedCount);

                // A positive count stops as soon as that many mailboxes are closed, without
                // sleeping.
                if (count != -1 && count == closedCount)
                {
                    if (MapiMessageBackupManager.debug)
                        System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][closeCachedUserMailbox] " + "Completed (" + (count == -1 ? "ALL" : "" + count) + ")! "
                                           + "Reason: iCount != -1 && iCount == iClosedCount");
                    return;
                }
            }
        }

        // With -1 this recurses while any entry remains, so it blocks until every outstanding
        // ticket is released.
        if (userMailboxCache.size() > 0 && (count == -1 || count > closedCount))
        {
            if (MapiMessageBackupManager.debug)
                System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][closeCachedUserMailbox] " + "Going to sleep 1000 ms.");
            new Sleeper().sleep(1000L);
            closeCachedMailboxes(count == -1 ? -1 : count - closedCount);
        }

        if (MapiMessageBackupManager.debug)
            System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][closeCachedUserMailbox] " + "Completed (" + (count == -1 ? "ALL" : "" + count) + ")! " + "Reason: EOM"
                               + "; Cache Size: " + userMailboxCache.size());
    }

    /**
     * Called by loadSession and releaseSession; blocks until the whole cache has been closed.
     */
    public static void closeAllMailboxes()
    {
        closeCachedMailboxes(-1);
    }

    /**
     * Frees only the native pointer through f; callers remove or drop the cache entry themselves.
     */
    private static void closeMailbox(String userDN, long mailboxPtr)
    {
        if (MapiMessageBackupManager.debug)
            System.out.println(DateUtil.now() + "[MAPIExMessageBackupManager][closeUserMailbox] " + "Close User Mailbox - " + "sUserDN: " + userDN + "; " + "Ptr: " + mailboxPtr);

        f(mailboxPtr);
    }

    /**
     * Decodes an encoded user segment into a display name. With an instance, the display-name
     * cache is checked first, then the user map title, then MailItemList.toCommonName, and the
     * result is cached. Without an instance, toCommonName is used and nothing is cached.
     */
    public static String decodePathName(String sEncodePathName, MapiMessageBackupManager instance)
    {
        String userName = new String(PathCodec.decodeBytes(sEncodePathName));
        if (instance != null)
        {
            HashMap cache = instance.getUserMap();
            HashMap nameCache = instance.getDisplayNameMap();
            // Names found here skip the user map, so they do not trigger loadUsers.
            if (nameCache.containsKey(userName))
            {
                return (String) nameCache.get(userName);
            }
            else
            {
                String displayName = cache.containsKey(userName) ? ((ExtendedNodeInfo) cache.get(userName)).getTitle() : MailItemList.toCommonName(userName);
                instance.putDisplayName(userName, displayName);
                return displayName;
            }
        }
        else
            return MailItemList.toCommonName(userName);

    }

    /**
     * Creates missing parents first, from the top down, each with an empty item class, then the
     * target with sItemClass. Recursion stops at the first parent that checkPath reports as
     * existing.
     */
    public synchronized void mkdirs(String destFolderPath, String sItemClass)
        throws DatabaseNotActiveException
    {
        if (MapiMessageBackupManager.debug)
            System.out.println("mkdirs " + destFolderPath);

        String parentPath = FileUtil.getParentPath(destFolderPath);
        // checkPath may throw for an unknown server or user; sneakyThrow passes that on unchanged.
        if (!checkPath(parentPath))
        {
            mkdirs(parentPath, "");
        }
        mkdir(destFolderPath, sItemClass);
    }

    /**
     * Returns true when the folder exists or was created, and false for a store root, which cannot
     * be created. Parent and leaf names are taken from the converted native path.
     */
    private boolean mkdir(String sDestFolderPath, String sItemClass)
    {
        // This check makes repeated calls harmless: an existing folder returns before any native
        // call.
        if (checkPath(sDestFolderPath))
        {
            return true;
        }

        long session = sessionHandle.getHandle();
        // With a zero session nothing is created and the method still returns true.
        if (session != 0)
        {
            if (MapiMessageBackupManager.debug)
                System.out.println("mkdir " + sDestFolderPath);

            String sValidPath = toMapiPath(sDestFolderPath);
            String sParentPath = FileUtil.getParentPath(sValidPath);
            String sFolderName = FileUtil.getLeafName(sValidPath);

            String fs[] = StringUtil.split(sDestFolderPath, "\\");
            String sItem_class = "";
            if (MapiMessageBackupManager.debug)
                System.out.println("[restoration process] sValidPath " + sValidPath + " sDestFolderPath " + sDestFolderPath);
            // In the mailbox branch, the six default folder classes go to native code with an
            // empty class, while any other class is passed as given.
            if (isNonDefaultFolder(sItemClass))
            {
                sItem_class = sItemClass;
            }
            if (MapiMessageBackupManager.debug)
                System.out.println("sParentPath: " + sParentPath + " Foldername: " + sFolderName);

            if (sValidPath.startsWith("IPM_SUBTREE"))
            {
                // The bare store roots are not folders under a parent, so there is nothing to
                // create.
                if ("IPM_SUBTREE".equals(sValidPath))
                    return false;
                a(session, publicFolderStore.getHandle(), "", 0, sParentPath, sFolderName, sItemClass);
            }
            else if (sValidPath.startsWith("@PR_IPM_SUBTREE_ENTRYID"))
            {
                int storeIndex = getStoreIndex();

                if ("@PR_IPM_SUBTREE_ENTRYID".equals(sValidPath))
                    return false;

                String userName = new String(PathCodec.decodeBytes(fs[storeIndex]));
                TicketHandle ticket = getMailboxTicket(userName);
                try
                {
                    a(session, mailboxStore.getHandle(), userName, ticket.getTicketPtr(), sParentPath, sFolderName, sItem_class);
                }
                finally
                {
                    ticket.release();
                }
            }
        }
        return true;
    }

    /**
     * False only for the six listed default folder classes; any other value, including "" and
     * null, counts as non-default.
     */
    private boolean isNonDefaultFolder(String sItemClass)
    {
        return !("IPF.Inbox".equals(sItemClass) || "IPF.Outbox".equals(sItemClass) || "IPF.SentItems".equals(sItemClass)
                 || "IPF.DeletedItems".equals(sItemClass) || "IPF.Drafts".equals(sItemClass) || "IPF.JunkEmail".equals(sItemClass));
    }

    /**
     * Renames the top-level mailbox folder of a restore path when the target mailbox names it
     * differently. E.g. "SRV\Mailbox Store\U\Inbox\A" with class IPF.Inbox and a listed folder
     * "Received" of that class gives "SRV\Mailbox Store\U\Received\A". Public-store paths and
     * unmatched names come back unchanged.
     */
    public String getRestorePath(String sOriginalPath, String sItemClass)
    {
        String fs[] = StringUtil.split(sOriginalPath, "\\");
        int storeIndex = getStoreIndex();
        // Needs at least storeIndex + 2 segments, i.e. a folder under the user; shorter paths only
        // trigger a cache clear for USER_TYPE.
        if (fs.length >= (storeIndex + 2))
        {

            if (!getStoreName().equals(fs[getMailboxIndex()]))
            {
                String sOriginalFolder = fs[storeIndex + 1];
                String sNewFolderName = sOriginalFolder;
                String sNewPath = fs[serverIndex];

                // The listing runs once per cache clear. A failure only prints a message and
                // leaves the cache empty, so it is tried again on the next call, and meanwhile
                // names stay unchanged.
                if (folderNameCache.isEmpty())
                {
                    try
                    {
                        String sSubPath = StringUtil.join(fs, "\\", storeIndex + 1);
                        MailItemList itemList = listNodes(sSubPath);

                        for (NodeInfo item : (Iterable<NodeInfo>) itemList)
                        {
                            if (item.isEnabled())
                                folderNameCache.put(item.getType(), FileUtil.getLeafName(item.getValue()));
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println("Cannot list folder");
                    }
                }
                String sNewFolderChcked = null;
                // Default classes look up the folder name for their class and record the mapping
                // in pathCache; non-default classes reuse the mapping recorded for the same
                // original folder, if any.
                if (!isNonDefaultFolder(sItemClass))
                {
                    sNewFolderChcked = (String) folderNameCache.get(sItemClass);
                    if (sNewFolderChcked != null)
                        pathCache.put(sOriginalFolder, sNewFolderChcked);
                }
                else
                    sNewFolderChcked = (String) pathCache.get(sOriginalFolder);

                if (sNewFolderChcked != null)
                    sNewFolderName = sNewFolderChcked;
                // The path is rebuilt from the server segment with only the segment at storeIndex
                // + 1 replaced.
                if (!sNewFolderName.equals(sOriginalFolder))
                {
                    for (int j = 1; j < fs.length; j++)
                    {
                        sNewPath += "\\";
                        if (j == (storeIndex + 1))
                            sNewPath += sNewFolderName;
                        else
                            sNewPath += fs[j];
                    }

                    return sNewPath;
                }
            }
        }
        else
        {
            // A short path of type USER_TYPE clears both folder caches, so the next user's folders
            // are listed afresh.
            if ("USER_TYPE".equals(sItemClass))
                clearCaches();
        }
        return sOriginalPath;
    }

    /**
     * Clears only the folder-name caches; the user map and display names stay until updateSession.
     */
    public void clearCaches()
    {
        folderNameCache.clear();
        pathCache.clear();
    }

    /**
     * Computed from the version on every call, so it changes as soon as updateSession replaces
     * mapiVersion.
     */
    public boolean isDagMode()
    {
        return isDagVersion(mapiVersion);

    }

    /**
     * Lists DAG paths by their ExchangePsManager levels: the store name sits at LEVEL_ONE, the
     * database at LEVEL_TWO and the encoded user at LEVEL_THREE. Public-folder and mailbox paths
     * are listed here; shallower paths list the helper's children, using paths and hosts from
     * dagHelper.
     */
    private MailItemList listDagNode(String path, MailItemList itemList)
    {
        try
        {
            String[] folders = StringUtil.split(path, "\\");
            if (MapiMessageBackupManager.debug)
                System.out.println("listDAGNode: path =" + path + ", length =" + folders.length);
            // The "Public Folder" store name is checked before the deeper mailbox levels, so a
            // public path never reaches the user-decoding branch.
            if (folders.length > ExchangePsManager.LEVEL_ONE)
            {
                String store = folders[ExchangePsManager.LEVEL_ONE];
                if ("Public Folder".equals(store))
                {
                    if (publicFolderStore == null || publicFolderStore.getHandle() == 0)
                    {
                        if (MapiMessageBackupManager.debug)
                            throw new Exception("Cannot Load " + path);
                        else
                            return itemList;
                    }

                    String sValidPath = toMapiPath(path);
                    if (MapiMessageBackupManager.debug)
                        System.out.println("sValidPath: " + sValidPath);
                    // Public listings use localHost as the server. The recursive argument is false
                    // only for exactly three segments.
                    if (itemList.isCollecting())
                    {
                        if (MapiMessageBackupManager.debug)
                            System.out.println("listPublicFolderWithProperties: " + sValidPath);
                        b(itemList, sessionHandle.getHandle(), publicFolderStore.getHandle(), sValidPath, localHost, folders.length != 3);
                    }
                    else
                    {
                        if (MapiMessageBackupManager.debug)
                            System.out.println("listPublicFolder: " + sValidPath);
                        a(itemList, sessionHandle.getHandle(), publicFolderStore.getHandle(), sValidPath, localHost, folders.length != 3);
                    }
                    return itemList;
                }
                else if (folders.length > ExchangePsManager.LEVEL_TWO)
                {
                    String userName;

                    // With exactly LEVEL_THREE segments, the users added are those whose extra
                    // value equals the database segment.
                    if (folders.length == ExchangePsManager.LEVEL_THREE)
                    {
                        String dbName = folders[ExchangePsManager.LEVEL_TWO];
                        if (MapiMessageBackupManager.debug)
                            System.out.println("[listUser] Database=" + dbName);

                        for (ExtendedNodeInfo user : (Collection<ExtendedNodeInfo>) getUserMap().values())
                        {
                            if (MapiMessageBackupManager.debug)
                                System.out.println("User=" + user.getTitle() + ", Ownner=" + user.getExtraValue());
                            if (dbName.equals(user.getExtraValue()))
                            {
                                if (MapiMessageBackupManager.debug)
                                    System.out.println("Add User " + user.getTitle() + "SelectionPath " + user.getValue());
                                itemList.addItem(user);
                            }
                        }
                    }
                    else
                    {
                        // Deeper paths decode the user at LEVEL_THREE. The recursive argument is
                        // false only for exactly five segments.
                        userName = new String(PathCodec.decodeBytes(folders[ExchangePsManager.LEVEL_THREE]));
                        TicketHandle ticket = getMailboxTicket(userName);
                        try
                        {
                            String sValidPath = toMapiPath(path);
                            if (MapiMessageBackupManager.debug)
                                System.out.println("sValidPath: " + sValidPath);

                            if (itemList.isCollecting())
                            {
                                b(itemList, sessionHandle.getHandle(), mailboxStore.getHandle(), sValidPath, userName, ticket.getTicketPtr(), localHost, folders.length != 5);
                            }
                            else
                            {
                                a(itemList, sessionHandle.getHandle(), mailboxStore.getHandle(), sValidPath, userName, ticket.getTicketPtr(), localHost, folders.length != 5);
                            }
                        }
                        finally
                        {
                            ticket.release();
                        }
                    }
                    return itemList;
                }
            }

            // Paths not handled above list the helper's children, each child path being the parent
            // path plus the child's node path.
            Collection list = dagHelper.listChildren(path);

            for (Iterator iter = list.iterator(); iter.hasNext();)
            {
                ExchangeServerNode node = (ExchangeServerNode) iter.next();
                String nodePath = "".equals(path) ? node.getNodePath() : path + "\\" + node.getNodePath();
                String upLoadPath = nodePath;
                String dbServer = "";
                // A database child gets its upload path from getSelectionPath and carries its
                // host; other nodes keep the plain path and an empty host.
                if (node instanceof MailboxDatabase)
                {
                    upLoadPath = dagHelper.getSelectionPath(nodePath);
                    dbServer = ((MailboxDatabase) node).getDatabaseHost();
                }
                itemList.addItem(new NodeInfo(localHost.toUpperCase(), upLoadPath, node.getServerName(), true, node.getNodePath(), dbServer));

            }
            return itemList;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * DAG version of checkPath. Public folder paths below the root go to the native check; a
     * database path must be active, or DatabaseNotActiveException is raised; a user root must be
     * in the user map; deeper mailbox paths use a ticket. Everything else counts as existing.
     */
    public boolean checkPathExists(String path) throws UserMailboxNotFoundException, DatabaseNotActiveException
    {
        boolean exist = false;
        String sValidPath = toMapiPath(path);
        // The bare IPM_SUBTREE root is not checked natively; it falls through the later tests and
        // ends up returning true.
        if (sValidPath.startsWith("IPM_SUBTREE") && !sValidPath.equals("IPM_SUBTREE"))
        {
            exist = a(sessionHandle.getHandle(), publicFolderStore.getHandle(), "", 0, sValidPath);
            return exist;
        }
        // The database check runs before any user test, so paths under an inactive database fail
        // here.
        if ("MAILBOX_DATABASE_TYPE".equals(dagHelper.getUploadType(path, true)))
        {
            String dbName = FileUtil.getLeafName(path);
            if (!dagHelper.hasActiveDatabase(dbName))
                throw new DatabaseNotActiveException(FileUtil.getLeafName(path));
        }
        if (sValidPath.startsWith("@PR_IPM_SUBTREE_ENTRYID"))
        {
            String[] fs = StringUtil.split(path, "\\");
            String userName;

            if (fs.length > ExchangePsManager.LEVEL_THREE)
            {
                userName = new String(PathCodec.decodeBytes(fs[ExchangePsManager.LEVEL_THREE]));
                if (sValidPath.equals("@PR_IPM_SUBTREE_ENTRYID"))
                {
                    // A path that ends at the user segment is checked only against the user map;
                    // an unknown user throws, with the segment before it in the message.
                    if (hasUser(userName))
                        return true;
                    else
                    {
                        throw new UserMailboxNotFoundException(userName + "(" + fs[ExchangePsManager.LEVEL_THREE - 1] + ")");
                    }

                }
                else if (fs.length > ExchangePsManager.LEVEL_THREE)
                {
                    TicketHandle ticket = getMailboxTicket(userName);
                    try
                    {
                        return a(sessionHandle.getHandle(), mailboxStore.getHandle(), userName, ticket.getTicketPtr(), sValidPath);
                    }
                    finally
                    {
                        ticket.release();
                    }
                }

            }

        }
        return true;
    }

    public String getUploadPath(String path, String sName, String sUserName)
    {
        if (MapiMessageBackupManager.debug)
        {
            System.out.println("[MAPIExMessageBackupManager][getUploadPath] sPath = '" + path + "'");
            System.out.println("[MAPIExMessageBackupManager][getUploadPath] sServer = '" + sName + "'");
            System.out.println("[MAPIExMessageBackupManager][getUploadPath] sUser = '" + sUserName + "'");
        }

        if (path == null)
        {
            if (MapiMessageBackupManager.debug)
                System.out.println("[MAPIExMessageBackupManager.getUploadPath] return 'null'");
            return null;
        }

        // A single leading backslash is dropped before splitting, so the returned path never
        // starts with one.
        if (path.startsWith("\\"))
            path = path.substring(1);

        String sNewPath = "";
        String fs[] = StringUtil.split(path, "\\");

        int i;

        if (!isDagMode())
        {
            for (i = 0; i < fs.length; i++)
            {
                String sL = fs[i];

                // An empty user name leaves the user segment out, giving "server\Mailbox Store"
                // plus the remaining folders.
                if ("@PR_IPM_SUBTREE_ENTRYID".equals(sL))
                {
                    sNewPath = sName + "\\" + "Mailbox Store";
                    if (!"".equals(sUserName))
                        sNewPath += "\\" + PathCodec.encode(sUserName);

                    if (MapiMessageBackupManager.debug)
                        System.out.println("[MAPIExMessageBackupManager.getUploadPath][matched PRIVATE_STORE_PREFIX] sNewPath = '" + sNewPath + "'");
                    break;
                }
                else if ("IPM_SUBTREE".equals(sL))
                {
                    sNewPath = sName + "\\" + getStoreName();

                    if (MapiMessageBackupManager.debug)
                        System.out.println("[MAPIExMessageBackupManager.getUploadPath][matched PUBLIC_STORE_PREFIX] sNewPath = '" + sNewPath + "'");
                    break;
                }
            }
        }
        else
        {
            for (i = 0; i < fs.length; i++)
            {
                String sL = fs[i];

                // In DAG mode the mailbox prefix counts only with a non-empty user; otherwise the
                // scan goes on to later segments.
                if ("@PR_IPM_SUBTREE_ENTRYID".equals(sL))
                {
                    if (!"".equals(sUserName))
                    {
                        sNewPath = getUserPath(sUserName);

                        if (MapiMessageBackupManager.debug)
                            System.out.println("[MAPIExMessageBackupManager.getUploadPath][DAG][matched PRIVATE_STORE_PREFIX] sNewPath = '" + sNewPath + "'");
                        break;
                    }
                }
                else if ("IPM_SUBTREE".equals(sL))
                {
                    sNewPath = dagHelper.getProductName() + "\\" + getStoreName();
                    if (MapiMessageBackupManager.debug)
                        System.out.println("[MAPIExMessageBackupManager.getUploadPath][DAG][matched PUBLIC_STORE_PREFIX] sNewPath = '" + sNewPath + "'");
                    break;
                }
            }
        }

        // No prefix matched, so the path is returned with only the leading backslash removed.
        if ("".equals(sNewPath))
        {
            if (MapiMessageBackupManager.debug)
                System.out.println("[MAPIExMessageBackupManager.getUploadPath] return '" + path + "'");
            return path;
        }

        // Skip the matched store prefix
        i++;
        // i was advanced past the matched prefix segment, so only the segments that follow it are
        // appended.
        for (; i < fs.length; i++)
        {
            sNewPath += "\\" + fs[i];
        }

        if (MapiMessageBackupManager.debug)
            System.out.println("[MAPIExMessageBackupManager.getUploadPath] return '" + sNewPath + "'");

        return sNewPath;

    }

    /**
     * The user must be in the user map; for an unknown name get returns null and the call throws
     * NullPointerException.
     */
    private String getUserPath(String userName)
    {
        return ((ExtendedNodeInfo) getUserMap().get(userName)).getValue();
    }

    /**
     * Always clears the user, path, display-name and folder caches. A different version releases
     * the session, swaps the listener, user, version and helper, reloads the library and opens a
     * new session. With the same version only the helper is reset, and the new server, user and
     * listener are not applied.
     */
    public void updateSession(String sServer, String sUserName, String sInputVersion, AbstractEventSource sessionListener) throws ExchangeException2
    {
        if (MapiMessageBackupManager.debug)
        {
            System.out.println("[getInstance]: Current version=" + mapiVersion + ", input Version" + sInputVersion);
        }
        // clear cache variable
        userMailboxMap.clear();
        pathCache.clear();
        displayNameMap.clear();
        folderNameCache.clear();

        // The comparison uses the version string as given, so any textual difference counts as a
        // new version.
        if (!mapiVersion.equals(sInputVersion))
        {
            if (mapiInitialized)
            {
                releaseSession();
            }
            if (this.sessionListener != null)
            {
                this.sessionListener.removeAllListeners();
            }
            this.sessionListener = sessionListener;
            this.userName = sUserName;
            this.mapiVersion = sInputVersion;
            if (ExchangeBackupManager.isExchange2010OrLater(mapiVersion))
                dagHelper = ExchangePsManager.getInstance("Microsoft Exchange Mail (MAPI)", mapiVersion);
            else
                dagHelper = null;
            // Forces loadLibrary to run again, because its early return would otherwise keep the
            // library loaded for the old version.
            mapiLoaded = false;
            try
            {
                loadLibrary();
            }
            catch (LibraryLoadException e)
            {
                throw new ExchangeException2(e.getMessage());
            }
            initSession("".equals(sServer) ? localHost : sServer);
        }
        else
        {
            // With no DAG helper and the same version, the call ends after clearing the caches.
            if (dagHelper != null)
            {
                dagHelper.reset("Microsoft Exchange Mail (MAPI)", sInputVersion);
            }
        }

    }

    /**
     * Loads lazily; if loadUsers leaves the map empty, every later call runs loadUsers again.
     */
    private HashMap getUserMap()
    {
        if (userMailboxMap.isEmpty())
            loadUsers();

        return userMailboxMap;
    }

    private HashMap getDisplayNameMap()
    {

        return displayNameMap;
    }

    private void putDisplayName(String userName, String displayName)
    {

        displayNameMap.put(userName, displayName);

    }

    /**
     * Builds one ComboItem per user with a non-blank selection path, pairing the path with its
     * decoded display text; in DAG mode only users whose database is active are included.
     */
    public ArrayList getUserList()
    {
        ArrayList userList = new ArrayList();
        ExtendedNodeInfo user;
        String path;
        for (Iterator iter = getUserMap().values().iterator(); iter.hasNext();)
        {
            user = (ExtendedNodeInfo) iter.next();
            path = user.getValue();
            // The user's extra value holds the database name that isUserVisible checks.
            if (isDagMode())
            {
                if (isUserVisible(user.getExtraValue()) && path != null && !"".equals(path.trim()))
                {
                    String display = MailItemList.decodePath(path, mapiVersion, this);
                    userList.add(new ComboItem(path, display));
                }
            }
            else
            {
                if (path != null && !"".equals(path.trim()))
                {
                    String display = MailItemList.decodePath(path, mapiVersion, this);
                    userList.add(new ComboItem(path, display));
                }
            }
        }
        return userList;
    }

    /**
     * Outside DAG mode every database counts as visible.
     */
    public boolean isUserVisible(String database)
    {
        if (isDagMode())
        {
            return dagHelper.hasActiveDatabase(database);
        }
        return true;
    }

    /**
     * Always false outside DAG versions. Otherwise the first segment after index 0 that equals a
     * public-store name decides: true only if at least one segment follows it. E.g. "X\Public
     * Folder" gives false and "X\Public Folder\F" gives true.
     */
    public static boolean isPublicFolderPath(String path, boolean isDagVersion)
    {
        if (!isDagVersion)
            return false;
        final String[] pfStoreMarks =
        { "Public Folder", "Public Folder Store" };
        String[] fs = StringUtil.split(path, "\\");
        // Index 0 is skipped, so a server segment that happens to equal a store name is not
        // matched.
        for (int i = 1; i < fs.length; i++)
        {
            String sName = fs[i];
            for (int j = 0; j < pfStoreMarks.length; j++)
            {
                if (pfStoreMarks[j].equals(sName))
                    return fs.length > (i + 1);
            }
        }

        return false;
    }

    /**
     * In DAG mode the item is submitted only when its server name equals localHost, ignoring case;
     * otherwise PublicFolderNotActiveException is raised with its extra value. Outside DAG mode
     * the folder is created with mkdir, and its result is ignored.
     */
    public void restoreItem(PublicFolderNode item)
        throws PublicFolderNotActiveException
    {
        try
        {
            if (isDagMode())
            {
                String server = item.getName();
                // The item name is compared with localHost, which in DAG mode comes from the
                // session, not from the configured host name.
                if (localHost.equalsIgnoreCase(server))
                {
                    dagHelper.submitRequest(item);
                }
                else
                {
                    throw new PublicFolderNotActiveException(item.getExtraValue());
                }

            }
            else
                mkdir(item.getValue(), item.getType());
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    private int getMailboxIndex()
    {
        return getMailboxIndexFor(mapiVersion);
    }

    private int getStoreIndex()
    {
        return getStoreIndexFor(mapiVersion);
    }

    private String getStoreName()
    {
        return getStoreNameFor(mapiVersion);
    }

    public static boolean isDagVersion(String version)
    {

        return ExchangePsManager.isDagType(version);
    }

    /**
     * Index of the store-name segment: LEVEL_ONE for DAG versions and 1 otherwise.
     */
    public static int getMailboxIndexFor(String version)
    {
        if (isDagVersion(version))
            return ExchangePsManager.LEVEL_ONE;
        else
            return publicStoreIndex;
    }

    /**
     * Index of the encoded user segment: LEVEL_THREE for DAG versions and 2 otherwise.
     */
    public static int getStoreIndexFor(String version)
    {
        if (isDagVersion(version))
        {
            return ExchangePsManager.LEVEL_THREE;
        }
        else
            return mailboxStoreIndex;

    }

    /**
     * The public store segment reads "Public Folder" in DAG paths and "Public Folder Store"
     * otherwise; toMapiPath and the save and check methods compare segments against this name.
     */
    public static String getStoreNameFor(String version)
    {
        if (isDagVersion(version))
        {
            return "Public Folder";
        }
        else
            return "Public Folder Store";

    }

    /**
     * Delegates to ExchangeBackupManager.isDagType, while isDagVersion uses
     * ExchangePsManager.isDagType.
     */
    public static boolean isExchangeVersion(String version)
    {

        return ExchangeBackupManager.isDagType(version);
    }

    /**
     * Builds the version string from the cached registry parts: major 6 gives "6.<minor>" (e.g. 6
     * and 5 give "6.5"), and any other major gives the major alone, e.g. "14".
     */
    public static String getMapiVersionString() throws ExchangeNotFoundException
    {
        // -1 marks parts not yet read; after the first load, later registry changes are not seen.
        if (cdoMajorVersion == -1L)
            loadVersionParts();
        if (cdoMajorVersion == 6)
        {
            return new Long(cdoMajorVersion).toString() + "." + new Long(cdoMinorVersion).toString();
        }
        else
        {
            return new Long(cdoMajorVersion).toString();
        }
    }

    /**
     * Expects readVersionFromRegistry to return at least four parts, in major, minor, build,
     * revision order.
     */
    public static void loadVersionParts() throws ExchangeNotFoundException
    {

        long[] parts = ExchangeBackupManager.readVersionFromRegistry();
        cdoMajorVersion = parts[0];
        cdoMinorVersion = parts[1];
        cdoBuildVersion = parts[2];

        cdoRevisionVersion = parts[3];
    }

    /**
     * getInstance treats an empty description as an unsupported version.
     */
    public static String getVersionLocale() throws ExchangeNotFoundException
    {

        return ExchangeBackupManager.getVersionDescription(getMapiVersionString());
    }

    /**
     * Applies only from 2010 on, and only when the descriptor is non-empty; it writes the
     * descriptor bytes onto the public folder at the converted path.
     */
    public void setPublicFolderSecurity(PublicFolderNode item)
    {
        if (ExchangeBackupManager.isExchange2010OrLater(mapiVersion))
        {
            String sValidPath = toMapiPath(item.getValue());
            SecurityDescriptor sd = item.getSecurityDescriptor();
            if (MapiMessageBackupManager.verbose)
                System.out.println("PublicFolderSecurityDescriptor size=" + sd.getLength());
            // An empty descriptor is skipped, so existing folder security is left untouched.
            if (sd.getLength() > 0)
                a(publicFolderStore.getHandle(), sValidPath, sd.getLength(), sd.getBytes());
        }
    }

    /**
     * Reads a message's native properties and copies recipient, mailbox owner, sizes and flags
     * onto the item. Only message classes containing "IPM.Note" are filled; others return without
     * change.
     */
    public void fillMessageProperties(MailItem item) throws ExchangeException2
    {

        String messageClass = item.getMessageClass();
        if (messageClass.indexOf("IPM.Note") == -1)
            return;

        String securityString = item.getSecurityDescriptorString();
        SecurityDescriptor sd = new SecurityDescriptor(securityString);

        // The last argument is true for mailbox items and false for public folder items.
        MailNode node = getMapiNode(item.getPath(), sd, messageClass, item.getSubject(), !item.isPublicFolder());

        String owner = node.getOwner();

        item.setRecipient(node.getRecipient());
        item.setOwner(node.getMailboxOwner());
        item.setDataSize(Long.toString(node.getDataSize()));
        item.setStoredSize(Long.toString(node.getStoredSize()));
        item.setFlags(Long.toString(node.getFlags()));
        // In DAG mode the two database types report the configured host name as owner instead of
        // the node's owner.
        if (isDagMode())
        {
            if ("MAILBOX_DATABASE_TYPE".equals(messageClass) || "PUBLIC_FOLDER_DATABASE_TYPE".equals(messageClass))
            {
                owner = AppConfig.getLocalHostName();

            }
        }

        item.setExtra(owner);

    }

    /**
     * Picks the store as saveMessageToPath does and reads the message node through the native
     * ten-argument a; the mailbox branch holds a ticket for the duration of the call.
     */
    private MailNode getMapiNode(String msgPath, SecurityDescriptor sd, String messageClass, String subject, boolean isEntryID) throws ExchangeException2
    {

        String[] pathChain = StringUtil.split(msgPath, "\\");
        int mailboxIndex = getMailboxIndex();
        if (pathChain.length > mailboxIndex)
        {
            String store = pathChain[mailboxIndex];

            long session = sessionHandle.getHandle();
            String sValidPath = toMapiPath(msgPath);

            byte[] sid = sd.getBytes();
            // The descriptor length travels in the native parameter named version.
            int version = sd.getLength();

            if (getStoreName().equals(store))
            {

                return a(session, publicFolderStore.getHandle(), "", 0, sValidPath, version, sid, messageClass, subject, isEntryID);
            }
            else
            {
                int storeIndex = getStoreIndex();
                if (pathChain.length > storeIndex)
                {
                    String userName = new String(PathCodec.decodeBytes(pathChain[storeIndex]));
                    long MDB = mailboxStore.getHandle();
                    TicketHandle ticket = getMailboxTicket(userName);
                    try
                    {
                        long mailBox = ticket.getTicketPtr();
                        return a(session, MDB, userName, mailBox, sValidPath, version, sid, messageClass, subject, isEntryID);
                    }
                    finally
                    {
                        ticket.release();
                    }
                }
            }
        }
        // Reached when the path is too short for the store segment or, in the mailbox case, for
        // the user segment.
        throw new ExchangeException2("[MAPIExMessageBackupManager.getMapiNode] invalid path syntax");

    }

    /**
     * Returns the session-derived host in DAG mode and the configured host name otherwise, as set
     * in loadSession.
     */
    public String getLocalHost()
    {
        return localHost;
    }

    // Rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Type erasure turns the cast into a no-op, so checked exceptions propagate unchanged.
        // Because the declared return is RuntimeException, callers can write throw
        // sneakyThrow(...) and still satisfy the compiler's flow analysis.
        throw (T) thrown;
    }

}
