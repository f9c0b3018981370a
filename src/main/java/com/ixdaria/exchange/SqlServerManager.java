/*
 * Finds locally installed database server software and its instances through a native library and
 * the registry. The private constructor loads the library once, detects the version by probing
 * registry paths in order, and records the upper-cased host name. getInstance keeps one shared
 * object and throws when no installation is found. listInstances, getDatabases and
 * checkAuthenticate each clear a list held by this object, call a native method, and return that
 * same list, so a later call empties what an earlier caller received.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.EventListener;

public class SqlServerManager {
    
    public final static String debugProperty = System.getProperty("com.ixdaria.afc.mssql.debug");
    
    /**
     * Read once when the class loads. Debug output is on only when the property equals "true" in
     * any letter case; a missing property leaves it off.
     */
    public final static boolean debug = "true".equalsIgnoreCase(debugProperty); 
    
    private String hostName;
    
    private NativeBridge registry = new NativeBridge();
    private ArrayList instances = new ArrayList();
    private ArrayList databases = new ArrayList();
    /**
     * Stays empty until a registry path or the Path scan finds an installation. isSQLInstalled
     * treats empty as not installed.
     */
    private String sqlVersion = "";
    private boolean authenticate;
    
    /**
     * A list of registry keys read to detect the installed MSSQL version.
     * <p/>
     * Each value must relate to the entry at the same index in the versionNames array one to one.
     */
    public static String[] registryPaths = { 
        // MSSQL 2014
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server\\120\\Tools\\ClientSetup\\SQLPath", 
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server\\120\\Tools\\ClientSetup\\SQLPath", 
        // MSSQL 2012
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server\\110\\Tools\\ClientSetup\\SQLPath", 
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server\\110\\Tools\\ClientSetup\\SQLPath", 
        // MSSQL 2008
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server\\100\\Tools\\ClientSetup\\SQLPath", 
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server\\100\\Tools\\ClientSetup\\SQLPath", 
        // MSSQL 2005
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server\\90\\Tools\\ClientSetup\\SQLPath", 
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server\\90\\Tools\\ClientSetup\\SQLPath", 
        // MSSQL 2000
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server\\80\\Tools\\ClientSetup\\SQLPath", 
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server\\80\\Tools\\ClientSetup\\SQLPath", 
        // MSSQL 7
        "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\MSSQLServer\\Setup\\SQLPath" 
        };
    
    /**
     * List of MS SQL version(s) that matches to the registryPaths. Currently, the order of the version(s) are in descending order
     * NOTE: the order of the version in this list is critical due to the order of the registry path during registry reading. So, if you need to insert a new version name, please ensure it has the matching registry entry in the registryPaths list. 
     */
    public static String[] versionNames = { 
        // MSSQL 2014
        "2014",
        "2014 (32-bit)",
        // MSSQL 2012
        "2012", 
        "2012 (32-bit)", 
        // MSSQL 2008
        "2008", 
        "2008 (32-bit)", 
        // MSSQL 2005
        "2005", 
        "2005 (32-bit)", 
        // MSSQL 2000
        "2000", 
        "2000 (32-bit)", 
        // MSSQL 7
        "7" 
        };
    
    /**
     * Shared by all instances and set only after a load attempt that did not throw. A failed load
     * is therefore tried again by the next constructor call.
     */
    private static boolean dllLoaded = false;
    
    private EventListenerList listeners;
    
    private void loadRegistry() {
        if(debug) {
            String msg = DateUtil.timestamp() + " [SQLServerMgr.loadRegistry]"; 
            System.out.println(msg);
        }
        
        // Paths are tried in array order, newest first, with the plain path before its Wow6432Node
        // twin, and the first hit wins. versionNames must therefore stay aligned by index; both
        // arrays hold 11 entries.
        for(int i = 0; i< registryPaths.length; i++) {
            String sqlPath =  registry.readRegistry(registryPaths[i]);
            if(debug) {
                String msg = DateUtil.timestamp() + " [SQLServerMgr.loadRegistry] SQL Path is: \"" + sqlPath + "\"";
                System.out.println(msg);
            }
            // Any result other than the empty string counts as a hit. For example, a value found
            // at index 3 sets the version to "2012 (32-bit)".
            if(!"".equals(sqlPath)) {
                this.sqlVersion = versionNames[i];
                if(debug) {
                    String msg = DateUtil.timestamp() + " [SQLServerMgr.loadRegistry] SQL sSqlVersion is: \"" + sqlVersion + "\"";
                    System.out.println(msg);
                }
                break; // set the sSqlVersion and return immediately if found one
            }
        }
    }
    
    /**
     * Check whether the MSSQL is installed 
     */
    public boolean isSQLInstalled() {
        if(debug) {
            String msg = DateUtil.timestamp() + " [SQLServerMgr.isSQLInstalled]";
            System.out.println(msg);
            msg = DateUtil.timestamp() + " [SQLServerMgr.isSQLInstalled] "
                + " MSSQL version: " + this.sqlVersion;
        }
        
        // The system Path is searched only when the registry gave no version. A hit caches "7", so
        // later calls return true at once.
        if("".equals(this.sqlVersion)) {
            // check this is SQL7 or not
            String SQL7_CHECKER_REGISTRY = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\\Path";
            String path = registry.readRegistry(SQL7_CHECKER_REGISTRY);
            String[] sPath = StringUtil.split(path, File.pathSeparator);
            // The null check on sPath keeps a null split result from failing the loop.
            for(int i = 0; sPath != null && i < sPath.length; i++) {
                // A trailing separator is stripped before one is appended, so both "C:\bin\" and
                // "C:\bin" test C:\bin\osql.exe.
                String sqlDir = StringUtil.trimTrailing(sPath[i], File.separator);
                File file = new File(sqlDir + File.separator + "osql.exe");
                if(file.exists()) {
                    this.sqlVersion = "7";
                    return true;
                }
            }
            
            return false;
        }
        else {
            return true;
        }
    }
    
    public native void a(String server, EventListenerList listeners);
    
    public native void a(EventListenerList listeners);
    
    public native void a(String server, String user, String password, EventListenerList listeners, int loginSecurity);
    
    public native void a(String key, String valueName);

    /**
     * The native library is loaded before the registry is read. An UnknownHostException from the
     * host lookup aborts construction.
     */
    private SqlServerManager(EventListenerList listeners) throws LoadException, java.net.UnknownHostException { 
        loadDLL();
        loadRegistry();
        // This upper-cased host name later prefixes every instance name in listInstances.
        this.hostName = java.net.InetAddress.getLocalHost().getHostName().toUpperCase();
        this.listeners = listeners;
    }
    
    public static SqlServerManager instance = null;
    
    /**
     * Instance the singleton SQLServerMgr
     */
    public static SqlServerManager getInstance(EventListenerList listeners) throws NotInstalledException, LoadException, java.net.UnknownHostException {
        if(instance == null) {
            // On first use, the passed list itself becomes this object's listener list.
            instance = new SqlServerManager(listeners);
        } else {
            // On later calls, each listener is added to the shared list and removed from the
            // passed one. Looping over a snapshot array keeps the removals from disturbing the
            // loop.
            Object[] os = listeners.getAll().toArray();
            for(int i = 0; i < os.length; i++ ){
                instance.getListeners().add((EventListener)os[i]);
                listeners.remove((EventListener)os[i]);
            }
        }
        
        // The installation check runs on every call, not only the first. A missing installation
        // throws NotInstalledException even when the object already exists.
        if(instance.isSQLInstalled())
            return instance;
        else
            throw new NotInstalledException();
    }
    
    /**
     * List the available MSSQL instance(s)
     * 
     * @return ArrayList
     */
    public ArrayList listInstances() {
        if(debug) {
            String msg = DateUtil.timestamp() + " [SQLServerMgr.listInstance]";
            System.out.println(msg);
        }
        
        // The same list object is cleared and returned on each call, so a caller holding an
        // earlier result sees it change.
        instances.clear();

        String val32 = "InstalledInstances";
        String val64 = "InstalledInstances";
        
        // list the local instances
        readMultiRegistry("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Microsoft SQL Server", val32);
        // list the local instances registered under the 32-bit registry view
        readMultiRegistry("HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Microsoft SQL Server", val64);
        
        // make the instance becomes "host\instance"
        for(int i = 0; i < instances.size(); i++) {
            SqlInstance instance = (SqlInstance)instances.get(i);
            String instanceName = instance.getName();
            // Each name present after the registry reads gets the host prefix joined by
            // File.separator, which is a backslash on Windows. For example, SQLEXPRESS on host PC1
            // becomes PC1\SQLEXPRESS.
            instance.setName(hostName + java.io.File.separator + instanceName);
        }

        a(listeners);
        
        return instances;
    }

    /**
     * Loads the native MSSQL library once.
     */
    private synchronized static void loadDLL() throws LoadException {
        
        // Synchronized, so concurrent constructors load the library at most once.
        if(dllLoaded)
            return;
        
        String libName = (AppConfig.is64Bit) ? "mssql64" : "mssql32";
        
        try {
            // When native code is disabled, nothing is loaded. The flag below is still set, and
            // construction goes on.
            if(AppConfig.nativeEnabled) {
                if(debug) 
                    System.out.println(DateUtil.timestamp() + " [SQLServerManager.loadDLL] Loading " + libName + ".dll");
                System.loadLibrary(libName);
            }
        } catch (SecurityException e) {
            String msg = e.getMessage();
            if(debug) {
                System.out.println(DateUtil.timestamp() + " [SQLServerManager.loadDLL][SecurityException] " + msg);
                e.printStackTrace();
            }
            // Both failure kinds become a LoadException that carries the original message and
            // cause, and dllLoaded stays false.
            throw new LoadException(msg, e);
        } catch (UnsatisfiedLinkError e) {
            String msg = e.getMessage();
            if(debug) {
                System.out.println(DateUtil.timestamp() + " [SQLServerManager.loadDLL][SecurityException] " + msg);
                e.printStackTrace();
            }
            throw new LoadException(msg, e);
        }
        
        dllLoaded = true;
        
        if(debug)
            System.out.println(DateUtil.timestamp() + " [SQLServerManager.loadDLL] Loaded " + libName + ".dll " + "successfully");
    }

    public void readMultiRegistry(String key, String valueName) {
        if(debug) {
            String msg = DateUtil.timestamp() + " [SQLServerMgr.getMULTIRegistry]"
                + " RegistryKey='" + key + "'"
                + " RegistryValue='" + valueName + "'";
            System.out.println(msg);
        }
        
        a(key, valueName);
    }
    
    public ArrayList getDatabases(String server, String user, String password, int loginSecurity) {
        if(debug) {
            // The password is never printed; the debug line shows a fixed mask in its place.
            String msg = DateUtil.timestamp() + " [SQLServerMgr.getDatabase]"
                + " Server='" + server + "'"
                + " User='" + user + "'"
                + " Password='" + "*****" + "'"
                + " AuthenticateMode='" + loginSecurity + "'";
            System.out.println(msg);
        }
        
        // Clears the shared databases list and returns that list after the native call.
        // checkAuthenticate clears and returns the same list, so either call empties the result of
        // the other.
        databases.clear();
        a(server, user, password, listeners, loginSecurity);
        return databases;
    }

    public ArrayList checkAuthenticate(String server) {
        if(debug) {
            String msg = DateUtil.timestamp() + " [SQLServerMgr.check_Authenticate]"
                + " Server='" + server + "'";
            System.out.println(msg);
        }
        
        databases.clear();
        a(server, listeners);
        return databases;
    }

    public void setAuthenticate(boolean authenticate) {
        this.authenticate = authenticate;
    }
    
    public String getSqlVersion() {
        return this.sqlVersion;
    }

    public EventListenerList getListeners() {
        return listeners;
    }
}
