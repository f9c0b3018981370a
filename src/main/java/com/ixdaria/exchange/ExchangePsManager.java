package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Singleton over native Exchange queries for the local host. Database lists are loaded lazily and
 * kept until clearCaches or reset. Every native call needs loadDll to have loaded the library
 * first, or the JVM throws UnsatisfiedLinkError.
 */
public class ExchangePsManager
{
    public static int LEVEL_ONE = 1, LEVEL_TWO = 2, LEVEL_THREE = 3;
    
    /**
     * The debug flag, it will be true if any of the following is true:
     * 1) ExchangeBackupManager.debugEnabled is true. 2) DebugFlags.enabled is true
     */
    public final static boolean DEBUG = ExchangeBackupManager.debugEnabled || DebugFlags.enabled;
    
    /** Indicates if the dll has loaded or not */
    private static boolean dllLoaded = false;
    
    /** This cache contains the resolved selection paths.
     *  Key: Full path; Value: Path of the matching database */
    private HashMap pathCache = new HashMap();
    
    /** This cache contains upload path information of public folder and mailbox databases.
     *  Key: Upload path; Value: Database host */
    private HashMap uploadPathCache = new HashMap();
    
    /** Singleton instance */
    private static ExchangePsManager instance = null;
    /**
     * Host name is captured once at construction; reset does not refresh it.
     */
    private String serverName;
    private String version;
    /**
     * A null list means not loaded yet; any getter that finds its list null reloads all five lists
     * together.
     */
    private ArrayList activeDatabases = null;
    private ArrayList activePublicFolders = null;
    
    private ArrayList passiveDatabases = null;
    private ArrayList unknownDatabases = null;
    private ArrayList passivePublicFolders = null;
    
    private String  sessionKey;
    
    /**
     * Constructor
     * @param sessionKey Session key associated with this instance
     * @param version the version of the current Exchange Server
     * @throws DotNetNotFoundException Throws the exception if .Net is not installed
     * @throws PowerShellNotInstalledException Throws the exception if PowerShell is not installed
     */
    private ExchangePsManager(String sessionKey, String version) 
    throws DotNetNotFoundException, PowerShellNotInstalledException
    {
        // Both checks run before any field is set. A failed check therefore leaves getInstance's
        // instance null, and the next call tries construction again.
        checkDotNetInstalled();    
        checkPowerShellInstalled();
        
        clearCaches();
        this.serverName = AppConfig.getHostName();
        this.version = version;
        this.sessionKey = sessionKey;

        if ( DEBUG )
        {
            String msg = DateUtil.getTimestamp()+ " [MSExchangePSManager.init]" + " Server ='"+serverName+ "'"
            + " Version =" + version;
            System.out.println(msg);
        }
    }
    
    /**
     * Returns a list of DAG (Database Availability Group) servers for the current server 
     * @return <code>ArrayList</code> of DAG servers for current host
     */
    public ArrayList getDags()
    {
        ArrayList dags = new ArrayList();
        a(dags, this.serverName);
        return dags;
    }
    
    /**
     * Returns a list of mailbox databases
     * @param dagName Name of the DAG (Database Availability Group) for this Exchange server 
     * @return <code>ArrayList</code> of mailbox databases for the requested DAG
     */
    public ArrayList getMailboxDatabases(String dagName)
    {
        ArrayList databases = new ArrayList();
        if (DEBUG)
        {
            System.out.println(DateUtil.getTimestamp() + " [MSExchangePSManager][getMailBoxDatabase]"+
                " DAG =" + dagName + " Current Server ="+ this.serverName);
        }
        a(databases, this.serverName, dagName);
        return databases;
    }
    
    /**
     * Returns a list of public folder databases
     * @param dagName Name of the DAG (Database Availability Group) for this Exchange server 
     * @return <code>ArrayList</code> of public folder databases for the requested DAG
     * @throws ExchangeQueryException Throws the exception unless the detail is CommandNotFoundException,
     * which is ignored
     */
    public ArrayList getPublicFolderDatabases(String dagName) throws ExchangeQueryException
    {
        if (DEBUG)
        {
            System.out.println(DateUtil.getTimestamp() + " [MSExchangePSManager][getPublicFolderDatabase]"+
                " DAG = " + dagName + " Current Server ="+ this.serverName);
        }
        ArrayList databases = new ArrayList();
        try
        {
             this.b(databases, this.serverName, dagName);
        }
        catch (ExchangeQueryException eqe)
        { // It is acceptable if the command is not found, so just ignore this exception
            // Only this exact detail is tolerated, and it yields an empty list; a null or any
            // other detail is rethrown.
            if (!"CommandNotFoundException".equals(eqe.getDetail()))
                throw eqe;
        }
        return databases;
    }
    
    /**
     * Retrieve the singleton instance of this class.
     * If the instance does not exist, it will be created. If it does, the given parameters will be used to
     * reset the instance and its caches are cleared.
     * 
     * @param sessionKey Session key used to associate to this instance
     * @param version The version of the current Exchange Server
     * @return An instance of this class
     * @throws DotNetNotFoundException Throws the exception if .Net is not installed
     * @throws PowerShellNotInstalledException Throws the exception if PowerShell is not installed
     */
    protected static ExchangePsManager getInstance(String sessionKey, String version) 
    throws DotNetNotFoundException, PowerShellNotInstalledException
    {
        // Only the first call runs the .NET and PowerShell checks; later calls only reset the key,
        // version and caches.
        if(instance == null)
        {
            instance = new ExchangePsManager(sessionKey, version);
        }
        else
        {
            instance.reset(sessionKey, version);
        }
        return instance;
    }
    
    /**
     * Loads the DLL. Affected DLLs are MSExchangePS32.dll and MSExchangePS64.dll
     * @throws LibraryLoadException Throws the exception if the DLL is failed to load
     */
    public void loadDll() throws LibraryLoadException
    {
        // dllLoaded is static, so one successful load covers every instance.
        if (dllLoaded) return;

        String strDll = "MSExchangePS32";
        if (AppConfig.IS_64_BIT)
        { // 64-bit
            strDll = "MSExchangePS64";
        }

        try
        {
            if (AppConfig.NATIVE_LIBRARY_ENABLED)
            {
                if (DEBUG)
                {
                    System.out.println(DateUtil.getTimestamp() + " [MSExchangePSManager.loadDLL] " +
                            "Loading " + strDll + ".dll");
                }

                System.loadLibrary(strDll);
            }
        }
        catch(SecurityException e)
        {
            String msg = e.getMessage();
            if (DEBUG)
            {
                System.out.println(DateUtil.getTimestamp() + " [MSExchangePSManager.loadDLL][SecurityException] "+msg);
                e.printStackTrace();
            }
            throw new LibraryLoadException(msg, e);
        }
        catch(UnsatisfiedLinkError e)
        {
            String msg = e.getMessage();
            if (DEBUG)
            {
                System.out.println(DateUtil.getTimestamp() + " [MSExchangePSManager.loadDLL][SecurityException] "+msg);
                e.printStackTrace();
            }
            throw new LibraryLoadException(msg,e);
        }
        // This is also set when NATIVE_LIBRARY_ENABLED is false and nothing was loaded, so no
        // later call tries to load again.
        dllLoaded = true;
        if ( DEBUG ) System.out.println(DateUtil.getTimestamp() + " [MSExchangePSManager.loadDLL]" +
            " Loaded "+strDll+ ".dll successfully");
    }
    
    /**
     * Lists the children of the selected entry <br>
     * if root entry is selected, list DAG servers and the public folder entry
     * if a DAG server is selected, call {@link ExchangePsManager#getMailboxDatabases(String)} to list the content of the entry.
     * @param path Path of the selected node
     * @return <code>Collection</code> list of server nodes
     * @throws ExchangeQueryException
     */
    public Collection listChildren(String path) throws ExchangeQueryException
    {
        // Group 1 - non-DAG mode
        // - \\
        // ex: \\
        // - \\[Databases]
        // ex: \\Public Folder
        
        // Group 2 - DAG mode
        // - \\
        // ex: \\
        // - \\DAG
        // - \\DAG\\[Databases]

        if (ExchangeBackupManager.debugEnabled)
        {
            String msg = DateUtil.getTimestamp()+ " [MSExchangePSManager.list (DAG)]"
            + " Server='"+this.serverName+ "' "
            + " Path='"+path+ "'";
            System.out.println(msg);
        }
        
        // An empty path is the root: a single node labelled by getProductName.
        if ("".equals(path)) // Group 1 and 2 - \\
        {
            ArrayList roots = new ArrayList();
            roots.add(getRootItem());
            return roots;
        }

        String[] tokens = StringUtil.split(path, "\\");

        // One segment lists the DAG entries in DAG mode, then always adds the Public Folder entry
        // last.
        if (tokens.length == 1)
        {
            ArrayList nodes;

            if (isDag())
            {
                // The returned DAG list is extended in place with the Public Folder entry.
                nodes = getDags(); // Group 2 - \\
            }
            else
            {
                nodes = new ArrayList();
            }
            
            nodes.add(new ExchangeServerNode("PUBLIC_FOLDER_DIR_TYPE", "Public Folder")); // Group 1 - \\Public Folder
            return nodes;
        }
        else if (tokens.length == 2)
        {
            // Only tokens[1] is looked at; the first segment is not used. The match is exact and
            // case-sensitive, so a DAG named Public Folder is listed as the public folder
            // directory.
            if ("Public Folder".equals(tokens[1]))
            {
                // The public folder lookup always passes an empty DAG name.
                return getPublicFolderDatabases(""); // Group 1 - \\Public Folder
            }
            else
            {
                return getMailboxDatabases(tokens[1]); // Group 1 - \\[Databases]; Group 2 - \\DAG
            }
        }
        else
        {
            // Three or more segments have no children, which is what ends the recursion in
            // loadDatabases.
            return new ArrayList(); // Group 2 - \\DAG\\[Databases]
        }
    }

    /**
     * Maps a selected path to the stored path of the database it ends with. Lists are searched in
     * this order: active mailbox, active public folder, passive, unknown, passive public folder;
     * the first match wins. Hits are cached under the path with its leading separator removed.
     * Misses return that stripped path and are not cached, so they rescan every time. The first
     * lookup can trigger a full reloadDatabases.
     */
    public String getSelectionPath(String fullPath)
    {
        // Only one leading backslash is removed. It happens before the cache lookup, so both forms
        // of a path share one cache entry.
        if (fullPath.startsWith("\\"))
        {
            fullPath = fullPath.substring(1);
        }
        
        if ( DEBUG )
        {
            String msg = DateUtil.getTimestamp() + " [MSExchangePSManager.getSelectionPath]"
            + " FullPath ='" + fullPath + "'";
            System.out.println(msg);
        }
        
        if (this.pathCache.containsKey(fullPath))
        {
            if (DEBUG)
            {
                String msg = DateUtil.getTimestamp() + " [MSExchangePSManager.getSelectionPath]"
                + " hmComponentUploadDir found return";
                System.out.println(msg);
            }
            return (String) pathCache.get(fullPath);
        }
        
        Iterator dbs = getActiveDatabases().iterator();
        while (dbs.hasNext())
        {
            String storePath;
            MailboxDatabase store = (MailboxDatabase) dbs.next();
            
            storePath = store.getPath();
            if ( DEBUG )
            {
                String msg = DateUtil.getTimestamp() + " [MSExchangePSManager.getSelectionPath]"
                + " check Path =" +fullPath+ " get From Active path =" + storePath;
                System.out.println(msg);
            }
            
            
            // A separator must precede the normalized store path, so a selection that merely ends
            // with the same characters inside a longer name does not match. The unnormalized store
            // path is what gets returned and cached.
            if (fullPath.endsWith("\\" + FileUtil.normalizePath(storePath)))
            {            
                if (DEBUG)
                {
                    String msg = DateUtil.getTimestamp() + " [MSExchangePSManager.getSelectionPath]"
                    + " add hmComponentUploadDir Key =" +fullPath+ " Value=" + storePath;
                    System.out.println(msg);
                }
                pathCache.put(fullPath, storePath);

                return storePath;
            }
        }
        
        dbs = getActivePublicFolders().iterator();
        while (dbs.hasNext())
        {
            String storePath;
            MailboxDatabase store = (MailboxDatabase) dbs.next();
            
            storePath = store.getPath();
            if ( DEBUG )
            {
                String msg = DateUtil.getTimestamp() + " [MSExchangePSManager.getSelectionPath]"
                + " check Path =" +fullPath+ " get From Active PublicFolder path =" + storePath;
                System.out.println(msg);
            }
            if (fullPath.endsWith("\\" + FileUtil.normalizePath(storePath)))
            {            
                if (DEBUG)
                {
                    String msg = DateUtil.getTimestamp() + " [MSExchangePSManager.getSelectionPath]"
                    + " add hmComponentUploadDir Key =" +fullPath+ " Value=" + storePath;
                    System.out.println(msg);
                }
                pathCache.put(fullPath, storePath);
                return storePath;
            }
        }
        
        dbs = this.getPassiveDatabases().iterator();
        while (dbs.hasNext())
        {
            String storePath;
            MailboxDatabase store = (MailboxDatabase) dbs.next();
            
            storePath = store.getPath();
            if ( DEBUG )
            {
                String msg = DateUtil.getTimestamp() + " [MSExchangePSManager.getSelectionPath]"
                + " check Path =" +fullPath+ " get From Non-Active path =" + storePath;
                System.out.println(msg);
            }
            
            if (fullPath.endsWith("\\" + FileUtil.normalizePath(storePath)))
            {            
                if (DEBUG)
                {
                    String msg = DateUtil.getTimestamp() + " [MSExchangePSManager.getSelectionPath]"
                    + " add hmComponentUploadDir Key =" +fullPath+ " Value=" + storePath;
                    System.out.println(msg);
                }
                pathCache.put(fullPath, storePath);
                return storePath;
            }
        }
        
        dbs = this.getUnknownDatabases().iterator();
        while (dbs.hasNext())
        {
            String storePath;
            MailboxDatabase store = (MailboxDatabase) dbs.next();
            
            storePath = store.getPath();
            if ( DEBUG )
            {
                String msg = DateUtil.getTimestamp() + " [MSExchangePSManager.getSelectionPath]"
                + " check Path =" +fullPath+ " get From Non-Active path =" + storePath;
                System.out.println(msg);
            }
            
            if (fullPath.endsWith("\\" + FileUtil.normalizePath(storePath)))
            {            
                if (DEBUG)
                {
                    String msg = DateUtil.getTimestamp() + " [MSExchangePSManager.getSelectionPath]"
                    + " add hmComponentUploadDir Key =" +fullPath+ " Value=" + storePath;
                    System.out.println(msg);
                }
                pathCache.put(fullPath, storePath);
                return storePath;
            }
        }
        
        dbs = this.getPassivePublicFolders().iterator();
        while (dbs.hasNext())
        {
            String storePath;
            MailboxDatabase store = (MailboxDatabase) dbs.next();
            
            storePath = store.getPath();
            if ( DEBUG )
            {
                String msg = DateUtil.getTimestamp() + " [MSExchangePSManager.getSelectionPath]"
                + " check Path =" +fullPath+ " get From Active PublicFolder path =" + storePath;
                System.out.println(msg);
            }
            
            if (fullPath.endsWith("\\" + FileUtil.normalizePath(storePath)))
            {
                if (DEBUG)
                {
                    String msg = DateUtil.getTimestamp() + " [MSExchangePSManager.getSelectionPath]"
                    + " add hmComponentUploadDir Key =" +fullPath+ " Value=" + storePath;
                    System.out.println(msg);
                }
                pathCache.put(fullPath, storePath);
                return storePath;
            }
        }
        
        return fullPath;
    }


    /**
     * To get the upload type of an upload path
     * It will return empty string if isDAG13 is false
     * ROOT_TYPE                   -- Root                      (\\SERVER)
     * DAG_TYPE                    -- DAG                       (\\SERVER\dagname)
     * MAILBOX_DATABASE_TYPE       -- Mailbox Database          (\\SERVER\dagname\databasename)
     * PUBLIC_FOLDER_DIR_TYPE      -- Public Folder Directory   (\\SERVER\Public Folder)
     * PUBLIC_FOLDER_DATABASE_TYPE -- Public Folder Database    (\\SERVER\Public Folder\databasename)
     * @param uploadPath - upload folder path
     * @param isDAG13 - whether the type should be resolved
     * @return    the type of the upload path
     */
    public static String getUploadType(String uploadPath, boolean isDAG13)
    {

        // Without isDAG13 no type is resolved, whatever the path.
        if ( !isDAG13 )
        {
            return "";
        }
        
        String[] arrDAG13Items = StringUtil.split(uploadPath, "\\");
        String type = "";
        
        if ( DEBUG )
        {
            String msg = DateUtil.getTimestamp() + " [MSExchangePSManager.getUploadType][start]"
                    + " UploadPath =" + uploadPath + " array size =" + arrDAG13Items.length;
            
            System.out.println(msg);
        }
        
        if ( arrDAG13Items.length == 1 )
        {
            arrDAG13Items = StringUtil.split(uploadPath, "/");
            if ( arrDAG13Items.length == -1 )
            {
                return "";
            }
        }
        // The segment count decides the type. For example, SRV\Public Folder\PF1 gives 3 segments
        // with [1] equal to Public Folder, so PUBLIC_FOLDER_DATABASE_TYPE; SRV\DAG1 gives
        // DAG_TYPE. Four or more segments yield an empty string.
        switch ( arrDAG13Items.length )
        {
            case 1:
                type = "ROOT_TYPE";
                break;
            case 2:
                if ( "Public Folder".equals(arrDAG13Items[1]) )
                {
                    type = "PUBLIC_FOLDER_DIR_TYPE";
                }
                else 
                {
                    type = "DAG_TYPE";
                }
                break;
            case 3:
                if ( "Public Folder".equals(arrDAG13Items[1]) )
                {
                    type = "PUBLIC_FOLDER_DATABASE_TYPE";
                }
                else
                {
                    type = "MAILBOX_DATABASE_TYPE";
                }
                break;
                    
            default:
                type = "";
                break;
        }
        
        if ( DEBUG )
        {
            String msg = DateUtil.getTimestamp() + " [MSExchangePSManager.getUploadType][end]"
                    + " Type =" + type;
            
            System.out.println(msg);
        }
        return type;
    }

    /**
     * Setting the lists to null, not just emptying them, is what makes the getters reload on next
     * access. Lists already handed to callers are emptied too, since clear runs on those same
     * objects.
     */
    public void clearCaches()
    {
        if (this.activeDatabases != null)
        {
            this.activeDatabases.clear();
            this.activeDatabases = null;
        }

        if (this.activePublicFolders != null)
        {
            this.activePublicFolders.clear();
            this.activePublicFolders = null;
        }

        if (this.passiveDatabases != null)
        {
            this.passiveDatabases.clear();
            this.passiveDatabases = null;
        }

        if (this.unknownDatabases != null)
        {
            this.unknownDatabases.clear();
            this.unknownDatabases = null;
        }

        if (this.passivePublicFolders != null)
        {
            this.passivePublicFolders.clear();
            this.passivePublicFolders = null;
        }
        
        this.pathCache.clear();
        this.uploadPathCache.clear();
    }
    
    public boolean isDag()
    {
        return isDagType(this.version);
    }

    /**
     * A null or empty version is never a DAG type and skips the ExchangeBackupManager check.
     */
    public static boolean isDagType(String v)
    {
        if ((v==null) || "".equals(v))
            return false;

        if ( DEBUG )
        {
            String msg = DateUtil.getTimestamp()+ " [MSExchangePSManager.isDAGType]" +
                    " Require version ="+ "DAG" +
                    " or version ="+ "DAG13" + " Version ="+v;
            System.out.println(msg);
        }

        return ExchangeBackupManager.isDagType(v);
    }

    /**
     * Any null list triggers a reload of all five, replacing lists the other getters returned
     * earlier.
     */
    public ArrayList getPassiveDatabases()
    {
        if (this.passiveDatabases == null)
            reloadDatabases();
        return this.passiveDatabases;
    }

    public ArrayList getActiveDatabases()
    {
        if (this.activeDatabases == null)
            reloadDatabases();
        return this.activeDatabases;
    }
    
    public ArrayList getActivePublicFolders()
    {
        if (this.activePublicFolders == null)
            reloadDatabases();
        return this.activePublicFolders;
    }    

    public ArrayList getUnknownDatabases()
    {
        if (this.unknownDatabases == null)
            reloadDatabases();
        return this.unknownDatabases;
    }

    public ArrayList getPassivePublicFolders()
    {
        if (this.passivePublicFolders == null)
            reloadDatabases();
        return this.passivePublicFolders;
    }

    /**
     * All five lists are replaced before loading, so they are never null afterwards. A load
     * failure is only logged. The lists keep whatever was added before the failure and stay cached
     * until clearCaches, so the next getter call does not retry.
     */
    public void reloadDatabases()
    {
        this.activeDatabases     = new ArrayList();
        this.activePublicFolders = new ArrayList();
        this.passiveDatabases    = new ArrayList(); 
        this.unknownDatabases    = new ArrayList();
        this.passivePublicFolders= new ArrayList();
        
        try
        {
            loadDatabases("");
        }
        catch (ExchangeException ex)
        {
            if (DEBUG)
            {
                System.out.println(DateUtil.getTimestamp() + " [MSExchangePSManager.loadAllDatabase]"+
                " Failed to load all databases. Reason = \""+ex.getMessage()+"\"");
            }
        }
    }

    /**
     * Walks the tree from path, depth first: database nodes are filed by state, and other nodes
     * are descended into. The five lists must already be allocated, as reloadDatabases does, or
     * add throws NullPointerException.
     */
    public void loadDatabases(String path) throws ExchangeQueryException
    {
        if (DEBUG)
        {
            String msg = DateUtil.getTimestamp()+" [MSExchangePSManager.loadAllDatabase]"+
                " List Path = "+path;
            System.out.println(msg);
        }

        Iterator children = listChildren(path).iterator();
        while (children.hasNext())
        {
            ExchangeServerNode node = (ExchangeServerNode)children.next();
            // The node type is read through getServerName(). Every other type, including root and
            // DAG entries, is recursed into.
            if ("MAILBOX_DATABASE_TYPE".equals(node.getServerName()) ||
                "PUBLIC_FOLDER_DATABASE_TYPE".equals(node.getServerName()))
            { 
                MailboxDatabase mailboxDatabase = (MailboxDatabase)node;
                // The upload path always has a separator, e.g. path Root\DAG1 and node path DB1
                // give Root\DAG1\DB1.
                String uploadPath = path + "\\" + mailboxDatabase.getNodePath();

                mailboxDatabase.setPath(uploadPath);
                if (mailboxDatabase.isActive())
                {
                    if (DEBUG){
                            String msg = DateUtil.getTimestamp()+" [MSExchangePSManager.loadAllDatabase]"+uploadPath+" is Active";
                            System.out.println(msg);
                    }
                    // PublicFolderDatabase extends MailboxDatabase, so instanceof is the only
                    // thing separating the two kinds.
                    if (mailboxDatabase instanceof PublicFolderDatabase)
                        activePublicFolders.add(mailboxDatabase);
                    else
                        this.activeDatabases.add(mailboxDatabase);
                }
                else if (mailboxDatabase.isPassive())
                {
                     if (DEBUG){
                        String msg = DateUtil.getTimestamp()+" [MSExchangePSManager.loadAllDatabase]"+uploadPath+" is Passive";
                        System.out.println(msg);
                     }
                    if (mailboxDatabase instanceof PublicFolderDatabase)
                        passivePublicFolders.add(mailboxDatabase);
                    else
                        this.passiveDatabases.add(mailboxDatabase);
                }
                else
                {
                    if (DEBUG){
                        String msg = DateUtil.getTimestamp()+" [MSExchangePSManager.loadAllDatabase]"+uploadPath+" is Unknown";
                        System.out.println(msg);
                     }
                    // Public folders whose state is neither active nor passive go into the passive
                    // public folder list, so isKnownDatabase counts them. Only mailbox databases
                    // reach unknownDatabases.
                    if (mailboxDatabase instanceof PublicFolderDatabase)
                        passivePublicFolders.add(mailboxDatabase);
                    else
                        this.unknownDatabases.add(mailboxDatabase);
                }
                if (DEBUG){
                    String msg = DateUtil.getTimestamp()+" [MSExchangePSManager.loadAllDatabase]"+" List Path = "+path+
                       " Database upload path= " + uploadPath;
                    System.out.println(msg);
                }
                // A repeated upload path overwrites the earlier host entry.
                this.uploadPathCache.put(uploadPath, mailboxDatabase.getDatabaseHost());
            }
            else
            {
                // Children of the root get no leading separator; deeper levels are joined with a
                // backslash.
                String mailboxDatabasePath = (!"".equals(path)) ? path + "\\" + node.getNodePath() : node.getNodePath();
                loadDatabases(mailboxDatabasePath);
            }
        }
    }
    
    public ArrayList listDatabases(String dagName)
    {
        ArrayList databases = new ArrayList();
        a(databases, this.serverName, dagName);
        return databases;
    }
    
    public String getProductName()
    {
        // The root node's label depends on DAG mode.
        return (isDag()) ? "Microsoft Exchange" : "Microsoft Exchange Server";
    }
    
    /**
     * To resets the fields of the singleton instance of this class.
     * If either sessionKey or version have changed, the new values are stored.
     * In any case, the caches are cleared.
     * @param newSessionKey Session key used to associate to this instance
     * @param newVersion The new version of the current Exchange Server
     */
    public void reset(String newSessionKey, String newVersion)
    {
        // The stored key and version must be non-null, since equals is called on them.
        if(!this.sessionKey.equals(newSessionKey) || !this.version.equals(newVersion))
        {
            this.sessionKey = newSessionKey;
            this.version = newVersion;
        }
        
        this.clearCaches();
    }
    
    /**
     * Passes the given item to the native layer together with the current server
     * 
     * @param mapiMessageBackupManager {@link MapiMessageBackupManager}
     */
    public void registerItem(MapiMessageBackupManager mapiMessageBackupManager, String itemName)
    {
        a(mapiMessageBackupManager, this.serverName, itemName);        
    }
    
    public ExtendedNodeInfo getDagStatus(String dagName)
    {
        return f(this.serverName, dagName);
    }
    
    public ExchangeServerNode getRootItem()
    {
        return new ExchangeServerNode("ROOT_TYPE", getProductName());
    }
    
    public void createDirectory(String nodePath)
    {
        c(this.serverName, nodePath);
    }
    
    public void removeDirectory(String nodePath)
    {
        d(this.serverName, nodePath);        
    }
    
    public void setEnabled(String nodePath, boolean enabled)
    {
        a(this.serverName, nodePath, enabled);
    }
    
    public void renameItem(String nodePath)
    {
        e(this.serverName, nodePath);
    }
    
    /**
     * Checks if the given database name belongs to an active mailbox database
    */
    
    public boolean hasActiveDatabase(String databaseName)
    {
        Iterator it = getActiveDatabases().iterator();
        while (it.hasNext()){
            MailboxDatabase srvMailboxDb = (MailboxDatabase) it.next();
            // Exact, case-sensitive match on the node path, not the display name.
            if (srvMailboxDb.getNodePath().equals(databaseName))
            {
                return true;
            }
        }
        return false;
    }
    
    public boolean hasActivePublicFolder(String databaseName)
    {
        Iterator it = getActivePublicFolders().iterator();
        while (it.hasNext()){
            MailboxDatabase srvPublicFolderDb = (MailboxDatabase) it.next();
            if (srvPublicFolderDb.getNodePath().equals(databaseName))
            {
                return true;
            }
        }
        return false;
    }
    
    public boolean hasPassivePublicFolder(String databaseName)
    {
        Iterator it = getPassivePublicFolders().iterator();
        while (it.hasNext()){
            MailboxDatabase srvPublicFolderDb = (MailboxDatabase) it.next();
            if (srvPublicFolderDb.getNodePath().equals(databaseName))
            {
                return true;
            }
        }
        return false;
    }    

    public void submitRequest(PublicFolderNode node)
    {
        // Only replicas that are known public folder databases are submitted
        ArrayList filteredReplicas = new ArrayList();
        Iterator it = node.getReplicaDatabases().iterator();
        while (it.hasNext())
        {
            String replica = (String) it.next(); 
            if (this.isKnownDatabase(replica))
            {
                filteredReplicas.add(replica);
            }
        }
        // The count always equals the list size; an empty list is still submitted when no replica
        // is known.
        a(node.getUniqueId(), this.serverName, filteredReplicas, filteredReplicas.size());
    }

    /**
     * Returns true if the database is either an active or a passive public folder database
     * @param databaseName
     */
    public boolean isKnownDatabase(String databaseName)
    {
        // Active public folders are checked first. The passive lookup, which includes public
        // folders of unknown state, only runs on a miss. Either check may trigger a full reload.
        if (!hasActivePublicFolder(databaseName))
        {
            return hasPassivePublicFolder(databaseName);
        }
        return true;
    }

   public ExchangeStatus getStatusDetails()
   {
       return p(this.serverName);
   }
   
   public static void checkDotNetInstalled() throws DotNetNotFoundException
   {
       NativeBridge bridge = new NativeBridge();
       // Any one of the three framework registry values equal to 1 is enough.
       long registry_35 = bridge.getRegistryLong("HKEY_LOCAL_MACHINE\\Software\\Microsoft\\NET Framework Setup\\NDP\\v3.5\\Install");
       long registry_30 = bridge.getRegistryLong("HKEY_LOCAL_MACHINE\\Software\\Microsoft\\NET Framework Setup\\NDP\\v3.0\\Setup\\InstallSuccess");
       long registry_20 = bridge.getRegistryLong("HKEY_LOCAL_MACHINE\\Software\\Microsoft\\NET Framework Setup\\NDP\\v2.0.50727\\Install");

       if (registry_35 != 1 && registry_30 != 1 && registry_20 != 1)
       {
           throw new DotNetNotFoundException();
       }
   }

   public static void checkPowerShellInstalled() throws PowerShellNotInstalledException
   {
       NativeBridge bridge = new NativeBridge();

       long registry_Install = bridge.getRegistryLong("HKEY_LOCAL_MACHINE\\Software\\Microsoft\\PowerShell\\1\\Install");
       String registry_PowerShellVersion = bridge.getRegistryString("HKEY_LOCAL_MACHINE\\Software\\Microsoft\\PowerShell\\1\\PowerShellEngine\\PowerShellVersion");

       // Both the install flag and a non-empty version string are required.
       if (registry_Install != 1 || "".equals(registry_PowerShellVersion))
           throw new PowerShellNotInstalledException();
       
       try
       {
           // The version must parse as a float and be at least 2.0. "2.0" passes and "1.0" is
           // rejected; a three-part string such as "2.0.1" fails to parse and is reported as
           // unknown.
           if (Float.parseFloat(registry_PowerShellVersion) < 2.0f)
           {
               throw new PowerShellNotInstalledException();
           }
       }
       catch(NumberFormatException e)
       {
           throw new PowerShellNotInstalledException("Unknown PowerShell version: " + registry_PowerShellVersion);
       }
       
   }
   
   /**************************************************************************************************
   *** Native methods...
   ***************************************************************************************************/
   
   /**
    * Fills in the dagServers list with a list of DAG (Database Availability Group) servers for the current server
    * @param dagServers <code>ArrayList</code> that will hold the list of DAG servers
    * @param currentServer the current server
    */
    private native void a(ArrayList dagServers, String currentServer);

    /**
     * Fills in the mailboxDatabases <code>ArrayList</code> list with mailbox databases.
     * @param mailboxDatabases <code>ArrayList</code> using as a return value to fill in the list of mailbox Databases
     * @param currentServer <code>String</code> Name of the current host to get the databases information from
     * @param dagName <code>String</code> Name of the DAG (Database Availability Group) for this Exchange server 
     */
    private native void a(ArrayList mailboxDatabases, String currentServer, String dagName);
    
    /**
     * Fills in the databases used for public folders.
     * @param databases <code>ArrayList</code> using as a return value to fill in the list of public folder Databases
     * @param currentServer <code>String</code> Name of the current host to get the databases information from
     * @param dagName <code>String</code> Name of the DAG (Database Availability Group) for this Exchange server 
     */
    private native void b(ArrayList databases, String currentServer, String dagName) throws ExchangeQueryException;

    private native void a(MapiMessageBackupManager mapiManager, String server, String node);
    
    private native void c(String server, String nodePath);
    
    private native void d(String server, String nodePath);
    
    private native void a(String server, String nodePath, boolean enabled);
    
    private native void e(String server, String nodePath);

    /**
    * Returns the status of a DAG
    */
    private native ExtendedNodeInfo f(String server, String dagNamePath);    

    private native void a(String uniqueId, String currentServer, ArrayList publicDatabases, int count);
    
    private native ExchangeStatus p(String currentServer);
}
