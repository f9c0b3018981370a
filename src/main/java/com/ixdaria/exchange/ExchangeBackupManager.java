/*
 * Detects the installed Exchange version from the registry, picks a backup manager for it, loads
 * the native MSExFull library and lists backup tree nodes through native calls. getInstance runs
 * the steps in a fixed order: it validates or detects the version string, creates this class or
 * the modern manager for version 14 or later, loads the library, then calls isAvailable and turns
 * a failure into an architecture or not-found error. Version data lives in static fields that are
 * filled on first need, so all instances share it. Static helpers turn a version code and a node
 * path into a node type and decide which nodes are databases.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.regex.Pattern;

public class ExchangeBackupManager implements ExchangeVersionTable {
    public static long buildMajorVersion = -1;
    public static long buildMinorVersion = -1;
    public static long buildMajor = -1;
    public static long buildMinor = -1;


    /**
     * Read once at class initialization. Debug output goes to standard output only when the system
     * property com.ixdaria.afc.msexfull.debug is "true", in any letter case.
     */
    public final static boolean debugEnabled = ("true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.msexfull.debug")));

    /**
     * Matches a letter, two digits and five hex digits before the log suffix, e.g. E000001A.log.
     * The longer pattern below needs eight hex digits instead.
     */
    private static final Pattern shortLogNamePattern = Pattern.compile("[a-zA-Z][0-9]{2}[0-9a-fA-F]{5}.log");
    private static final Pattern longLogNamePattern = Pattern.compile("[a-zA-Z][0-9]{2}[0-9a-fA-F]{8}.log");

    /**
     * Shared by all instances. Once it is true, loadDll returns at once.
     */
    protected static boolean dllLoaded = false;

    /**
     * Kept per instance, so the server-wide native call a(backupSource) in listPath runs only on
     * the first listing of each manager.
     */
    protected boolean serversLoaded = false;

    /**
     * Keyed by the bare server name, or by server, File.separator and path. listPath reads it
     * after the native a calls and never stores into it itself.
     */
    protected HashMap collectionCache = new HashMap(128);

    protected ExchangeConnection backupSource;

    // native readiness check of the loaded library
    public native boolean g();

    private static ExchangeBackupManager instance = null;

    public native void a( ExchangeConnection connection );
    public native void a( String server, ExchangeConnection connection );

    // native check used to report an architecture mismatch
    public native boolean f();

    public HashMap nodeCache = new HashMap();

    /**
     * The version code this manager was created for, e.g. "14" or "DAG". Set by the constructor
     * and by initialize.
     */
    public String version;

    /**
     * Rereads the registry on every construction, so a missing installation throws
     * ExchangeNotFoundException before any field is set.
     */
    public ExchangeBackupManager(ExchangeConnection connect, String ver ) throws ExchangeNotFoundException
    {
        loadVersionInfo();
        backupSource = connect;
        version = ver;
    }

    /**
     * Only replaces the connection and version. Unlike the constructor, it does not read the
     * registry.
     */
    public void initialize( ExchangeConnection connect, String ver ) throws DotNetNotFoundException, PowerShellNotInstalledException {

        backupSource = connect;
        version = ver;
    }

    /**
     * The result comes from the native library, so loadDll must run first; getInstance keeps that
     * order.
     */
    public boolean isAvailable() {
        return g();
    }


    /**
     * Factory that validates the version and returns a ready manager, which it also stores in the
     * static instance field. An empty ver means the installed version; any other value must match
     * it after normalization. For example, "DAG" passes on a host whose major version is 14,
     * because it normalizes to 14.0. Each call builds a new manager and replaces the previous
     * instance.
     */
    public static ExchangeBackupManager getInstance( ExchangeConnection connect, String ver )
        throws DotNetNotFoundException,
               InvalidArchitectureException,
               ExchangeNotFoundException,
               VersionMismatchException,
               PowerShellNotInstalledException,
               ExchangeQueryException,
               LibraryLoadException
    {
        if (debugEnabled)
            System.out.println(DateUtil.getTimestamp() + " [MSExchangeBackupManager.getInstance] Version=" + ver);

        String v = ver;

        // A null ver is not treated as empty: isVersionEqual returns false for it, so it ends in
        // VersionMismatchException.
        if ("".equals(v)) {
            v = getCurrentVersion();
        } else if (!isCurrentVersion(ver))
            throw new VersionMismatchException();

        // Version 14 and later, including both DAG codes, go to ExchangeModernBackupManager. Codes
        // 6.0, 6.5 and 8 use this class.
        if (isExchange2010OrLater(v))
            instance = ExchangeModernBackupManager.getInstance(connect, v);
        else
        instance = new ExchangeBackupManager(connect, v);

        // Must come before isAvailable, whose answer comes from the native library. Load failures
        // surface as LibraryLoadException.
        instance.loadDll();

        if (!instance.isAvailable()) {
            // On a 32-bit runtime, a true f() or a version of 14 or later is reported as an
            // architecture problem. Every other failure, including any failure on a 64-bit
            // runtime, is reported as Exchange not found.
            if (!AppConfig.is64Bit && (instance.f() || isExchange2010OrLater(v)))
                throw new InvalidArchitectureException();

            throw new ExchangeNotFoundException();
        }

        return instance;
    }

    /**
     * Chooses MSExFull64 or MSExFull32 from AppConfig.is64Bit. When AppConfig.useNativeLibrary is
     * false, nothing is loaded.
     */
    protected synchronized void loadDll() throws ExchangeQueryException, LibraryLoadException {

        if( dllLoaded )
            return;

        String fname = AppConfig.is64Bit ? "MSExFull64" : "MSExFull32";

        try
        {
            if( AppConfig.useNativeLibrary ) {

                if (debugEnabled)
                    System.out.println(DateUtil.getTimestamp() + " [MSExchangeBackupManager.loadDLL] Loading " + fname +".dll");

                System.loadLibrary(fname);
            }
        }
        catch( SecurityException se )
        {
            // Both kinds of load failure are rethrown as LibraryLoadException carrying the same
            // message. dllLoaded stays false, so a later call tries again.
            String errMsg = se.getMessage();

            if (debugEnabled) {
                System.out.println(DateUtil.getTimestamp() + " [MSExchangeBackupManager.loadDLL][SecurityException] " + errMsg);

                se.printStackTrace();
            }
            throw new LibraryLoadException( errMsg, se );
        }
        catch( UnsatisfiedLinkError se )
        {
            String errMsg = se.getMessage();

            if (debugEnabled) {
                System.out.println(DateUtil.getTimestamp() + " [MSExchangeBackupManager.loadDLL][SecurityException] " + errMsg);

                se.printStackTrace();
            }
            throw new LibraryLoadException( errMsg, se );
        }

        // Reached only when no exception was thrown, which includes the case where
        // useNativeLibrary skipped the load.
        dllLoaded = true;

        if (debugEnabled)
            System.out.println(DateUtil.getTimestamp() + " [MSExchangeBackupManager.loadDLL] Loaded " + fname + ".dll successfully");

    }

    /**
     * Splits a display path at its first File.separator into a server and the remaining path. Null
     * or empty input lists the top level with an empty server and path, and a path with no
     * separator names just a server. For example, on Windows "SRV1\SG1\DB1" gives server "SRV1"
     * and path "SG1\DB1".
     */
    public Collection list( String displayPath )
        throws ExchangeQueryException {

        if (debugEnabled)
        {
            String s = DateUtil.getTimestamp() +
                      " [MSExchangeBackupManager.list]" +
                      " FullPath='" + displayPath + "'";
            System.out.println(s);
        }

        if( ( displayPath == null ) || "".equals( displayPath ) )
        {
            return listPath( "", "" );
        }

        int separatorIndex = displayPath.indexOf( File.separator );

        // The separator depends on the platform, so a path written with the other kind of slash is
        // taken whole as a server name.
        if( displayPath.indexOf( File.separator ) == -1 ) {
            // item is just first level of list
            return listPath( displayPath, ""  );
        }
        else
        {

            String server = displayPath.substring( 0, separatorIndex );
            String path = displayPath.substring( separatorIndex + 1 );

            return listPath( server, path );
        }
    }

    /**
     * Returns the cached collection for the key, or null when no entry exists after the native
     * calls.
     */
    private Collection listPath( String server, String path )
    {
        if (debugEnabled)
        {
            String s = DateUtil.getTimestamp() +
                      " [MSExchangeBackupManager.list]" +
                      " Server='" + server + "'" + " Path='" + path + "'";
            System.out.println(s);
        }

        if( !serversLoaded )
        {
            // The flag is set only after the call returns, so if a throws, the next listing
            // repeats the call.
            a( backupSource );
            serversLoaded = true;
        }

        // The per-server native call runs whenever nothing is cached under the bare server name,
        // so it repeats until such an entry appears.
        if( collectionCache.get( server ) == null )
        {
            a( server, backupSource );
        }

        String key = server;

        // A null or empty path leaves the key as the bare server name. When the server is also
        // empty, that key is the top level.
        if( ( path != null ) && !"".equals( path ) )
        {
            key += File.separator + path;
        }

        Collection col =  (Collection) collectionCache.get( key );
        if( col == null ) {
            return null;
        }
        else {
            return col;
        }
    }

    /**
     * Looks up the code in the versions table; an unknown code yields "".
     */
    public static String getVersionDescription(String version) {
        int index = ComboItem.findIndex(versions, version);
        return index != -1 ? versions[index].getDescription() : "";
    }

    /**
     * Node type comes from depth: the number of backslash-separated tokens (slash-separated when
     * there is no backslash), 1 to 4. Other depths, and a disabled flag, give "".
     */
    public static String getNodeType( String sNodePath, boolean enabledFlag )
    {
        if( !enabledFlag )
        {
            return "";
        }

        if (debugEnabled)
            System.out.println(DateUtil.getTimestamp() + " [MSExchangeBackupManager.getNodeType] sNodePath='" + sNodePath + "'" );

        // Backslashes are tried first, and only a single-token result triggers the slash split, so
        // a path mixing both is counted by backslashes.
        String[] tokens = StringUtil.split( sNodePath, "\\" );

        if( tokens.length == 1 )
        {
            tokens = StringUtil.split( sNodePath, "/" );

            if( tokens.length == -1 )
            {
                return "";
            }
        }

        String type;

        // Example: "SRV1\EP\SG1\DB1" has four tokens and maps to DATABASE_TYPE, while a five-token
        // path falls to the default and gives "".
        switch( tokens.length )
        {
        case 1:
            type = "SERVER_TYPE";
            break;

        case 2:
            type = "END_POINT_ANNOTATION_TYPE";
            break;

        case 3:
            type = "STORAGE_GROUP_TYPE";
            break;

        case 4:
            type = "DATABASE_TYPE";
            break;

        default:
            type = "";
            break;
        }

        return type;
    }

    public static String getNodeKey( String ver, String sNodePath, boolean enabled) {
        // The DAG test must come first, because isExchange2010OrLater also accepts both DAG codes
        // after normalization. Below version 14, the local depth rule decides.
        if( isDagType( ver )) {
            return (ExchangePsManager.getUploadType( sNodePath, enabled ));
        }
        else if (isExchange2010OrLater(ver))
            return (ExchangeModernBackupManager.getUploadType(sNodePath, enabled));
        return (getNodeType(sNodePath, enabled));
    }

    public static boolean isExchange2010OrLater(String ver) {
        return isVersion14OrLater( ver );
    }

    public static boolean isExchange2013OrLater(String ver) {
        return isVersion15OrLater( ver );
    }

    public static boolean isVersion14OrLater(String ver)
    {
        return isVersionAtLeast(ver, "14");
    }

    public static boolean isVersion15OrLater(String ver)
    {
        return isVersionAtLeast( ver , "15");
    }

    public void restore( String sNodePath, String appName, ExchangeRestoreOption option )
     throws ExchangeException
    {
       // Base behaviour for versions below 14 always throws, and isRestoreSupported reports false
       // to match.
       throw new ExchangeException( "Restore does not support on Microsoft Exchange Server 2003/2007" );
    }

    public boolean isRestoreSupported() {
    return false;
  }

  // returns an empty list by default
    public ArrayList listChildren() {
        return new ArrayList();
    }

    /**
     * Uses the same dispatch by version as getNodeKey, then checks the resulting type with
     * isDatabaseType.
     */
    public static boolean isDatabaseNode( String ver, String sNodeName, boolean enabledFlag)
  {
      String type = "";

      if( isDagType( ver ) ) {
          type = ExchangePsManager.getUploadType( sNodeName, enabledFlag);
      }
    else if( isExchange2010OrLater( ver ) )
    {
        // For a non-DAG version of 14 or later, an empty node name counts as a database without
        // asking the modern manager. The DAG branch makes no such exception.
        if( "".equals( sNodeName ) )
            return true;

        type = ExchangeModernBackupManager.getUploadType( sNodeName, enabledFlag );
    }
    else {
        type = getNodeType( sNodeName, enabledFlag );
      }
      return isDatabaseType( type );
  }

    public static boolean isDatabaseType( String enumType )
    {
        // Exact, case-sensitive matches against three type names. Anything else, including null,
        // gives false.
        return "PUBLIC_FOLDER_DATABASE_TYPE".equals( enumType )
                || "MAILBOX_DATABASE_TYPE".equals( enumType )
                || "DATABASE_TYPE".equals( enumType );
    }

    /**
     * Whether an entry of the listed type (ETYPE) is a database.
     */
    public static boolean isDatabase( String entryType )
    {
        return isDatabaseType( entryType );
    }

    /**
     * Maps DAG to 14 and DAG13 to 15 so that both parse as numbers. Any other string is returned
     * unchanged.
     */
    private static String normalizeVersion(String ver)
    {
        if ("DAG".equals(ver))
            return "14";
            if ("DAG13".equals(ver))
                return "15";
        return ver;
    }

    /**
     * A null or blank value on either side gives false. Only ver1 is normalized, so ver2 must be
     * numeric; a non-numeric string reaches Float.parseFloat and throws NumberFormatException.
     * Values are compared as floats, so "14" equals "14.0".
     */
    protected static boolean isVersionEqual(String ver1, String ver2)
    {
        String v1 = null, v2 = null;
        if (ver1 == null || "".equals((v1 = ver1.trim())) || ver2 == null || "".equals((v2 = ver2.trim()))) return false;
        float major1 = Float.parseFloat(normalizeVersion(v1));
        float major2 = Float.parseFloat(v2);
        return major1 == major2;
    }

    /**
     * Same parsing rules as isVersionEqual, but with >=. For example, ("DAG13","14") is 15 >= 14,
     * which is true, and ("6.5","8") is false.
     */
    private static boolean isVersionAtLeast(String ver1, String ver2)
    {
        String v1 = null, v2 = null;
        if (ver1 == null || "".equals((v1 = ver1.trim())) || ver2 == null || "".equals((v2 = ver2.trim()))) return false;
        float major1 = Float.parseFloat(normalizeVersion(v1));
        float major2 = Float.parseFloat(v2);
        return major1 >= major2;
    }

    /**
     * Only a DAG keeps passive copies, which a restore must leave out.
     */
    public static boolean supportsActiveCheck( String ver )
    {
        return isDagType( ver );
    }

    /**
     * From 2010 on, databases are restored through a recovery database.
     */
    public static boolean supportsRecoveryDatabase( String ver )
    {
        // Both DAG codes qualify, because they normalize to 14 and 15.
        return isExchange2010OrLater( ver );
    }

    public static boolean isExchange2007OrLater( String ver )
    {
        // For example, "6.5" gives false, while "8", "14" or either DAG code gives true.
        return isVersionAtLeast( ver, "8" );
    }

    /**
     * Selection and deselection do nothing in this class, so a manager for a version below 14
     * keeps no selection state.
     */
    public void onNodeSelected( String sNodePath )
    {
    }

    public void onNodeDeselected( String sNodePath )
    {
    }

    public static boolean isDagType(String ver)
    {
        // Exact, case-sensitive match, so "dag" or " DAG" is not a DAG code here, even though
        // isVersionEqual trims its input.
        return "DAG".equals(ver) || "DAG13".equals(ver);
    }

    /**
     * May read the registry through getCurrentVersion on first use, and so can throw
     * ExchangeNotFoundException.
     */
    public static boolean isCurrentVersion(String v) throws ExchangeNotFoundException {
        return isVersionEqual(v, getCurrentVersion());
    }

    /**
     * Copies the four values into the shared static fields, so every instance sees the latest
     * read.
     */
    public static void loadVersionInfo() throws ExchangeNotFoundException {
        long[] version = readVersionFromRegistry();
        buildMajorVersion = version[0];
        buildMinorVersion = version[1];
        buildMajor = version[2];
        buildMinor = version[3];
    }

    /**
     * Probes the setup keys for Exchange 15, 14 and 8.0 in that order, then the older setup key.
     * The first product major that is not -1 wins, and its three companion values are read from
     * the same key. A readLong result of -1 is treated as absent.
     */
    public static long[] readVersionFromRegistry() throws ExchangeNotFoundException {
        long version[] = {
            -1, -1, -1, -1
        };
        NativeBridge nb = new NativeBridge();

        //Exchange 2013
        version[0] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\ExchangeServer\\v15\\Setup\\MsiProductMajor");
        if (version[0] != -1)
        {
            version[1] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\ExchangeServer\\v15\\Setup\\MsiProductMinor");
            version[2] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\ExchangeServer\\v15\\Setup\\MsiBuildMajor");
            version[3] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\ExchangeServer\\v15\\Setup\\MsiBuildMinor");

            return version;
        }

        //Exchange 2010
        version[0] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\ExchangeServer\\v14\\Setup\\MsiProductMajor");
        if (version[0] != -1)
        {
            version[1] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\ExchangeServer\\v14\\Setup\\MsiProductMinor");
            version[2] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\ExchangeServer\\v14\\Setup\\MsiBuildMajor");
            version[3] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\ExchangeServer\\v14\\Setup\\MsiBuildMinor");

            return version;
        }

        //Exchange 2007
        version[0] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Exchange\\v8.0\\Setup\\MsiProductMajor");
        if (version[0] != -1)
        {
            version[1] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Exchange\\v8.0\\Setup\\MsiProductMinor");
            version[2] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Exchange\\v8.0\\Setup\\MsiBuildMajor");
            version[3] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Exchange\\v8.0\\Setup\\MsiBuildMinor");

            return version;
        }

        //Other versions (Exchange 2003 or earlier)
        version[0] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Exchange\\Setup\\Services Version");
        if (version[0] != -1)
        {
            // A value of 65 becomes version 6.5, and any other value is recorded as 6.0. The build
            // falls back from ServicePackBuild to NewestBuild to 0, and the fourth element stays
            // -1.
            if (version[0] == 65)
            {
                version[0] = 6;
                version[1] = 5;
                version[2] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Exchange\\Setup\\ServicePackBuild");
            if (version[2] == -1)
                version[2] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Exchange\\Setup\\NewestBuild");
            if (version[2] == -1)
                version[2] = 0;
                version[3] = -1;
            }
            else
            {
                version[0] = 6;
                version[1] = 0;
                version[2] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Exchange\\Setup\\ServicePackBuild");
            if (version[2] == -1)
                version[2] = nb.readLong("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Exchange\\Setup\\NewestBuild");
            if (version[2] == -1)
                version[2] = 0;
                version[3] = -1;
            }

            return version;
        }
        else
            throw new ExchangeNotFoundException("");
    }

    /**
     * Loads version data on first use, detected by the -1 start value. Only major 6 keeps its
     * minor part: 6 and 5 give "6.5", while 14 gives "14" and 8 gives "8", matching the codes in
     * the versions table.
     */
    protected static String getCurrentVersion() throws ExchangeNotFoundException {
        if (buildMajorVersion == -1)
            loadVersionInfo();

        return Long.toString(buildMajorVersion) + (buildMajorVersion == 6 ? '.' + Long.toString(buildMinorVersion) : "");
    }

}
