package com.ixdaria.obc.core;

import com.ixdaria.exchange.AbstractEventSource;
import com.ixdaria.exchange.AppConfig;
import com.ixdaria.exchange.AppSettings;
import com.ixdaria.exchange.UserProfile;
import com.ixdaria.exchange.BackupSetInfo;
import com.ixdaria.exchange.BaseRequest;
import com.ixdaria.exchange.FileSystemStat;
import com.ixdaria.exchange.NativeBridge;
import com.ixdaria.exchange.Platform;
import com.ixdaria.exchange.RestoreOption;
import com.ixdaria.exchange.ServerEndpoint;
import com.ixdaria.exchange.ServerInfo;
import com.ixdaria.exchange.SessionCache;
import com.ixdaria.exchange.TaskFactory;
import com.ixdaria.exchange.VersionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * One client session holding server credentials, settings paths and the current backup job.
 * Several members are static, so each new session replaces them for every instance.
 */
public class ObcSession
	implements com.ixdaria.exchange.SessionInfo
{
	/**
	 * Verbose output
	 */
	public static boolean verbose = false;
	
	/**
	 * Configuration
	 */
	public static final boolean configFlag = AppConfig.useNativeBridge;
	
	/**
	 * Locale specific resources
	 */
	public final static ObcRes resources = new ObcRes( "ObcCoreRes" );

	public final static TaskFactory serviceHandle = new TaskFactory();
	
	public final static AbstractEventSource monitor = new AbstractEventSource();

	/**
	 * Flag to indicate whether client is initialized
	 */
	private static boolean started = false;

	/**
	 * Path of settings file
	 */
	private String filePath = null;

	/**
	 * Path location for user settings
	 */
	private String homePath;

	/**
	 * Default server instance
	 */
	private ServerInfo serverInfo;

	/**
	 * Client specific settings
	 */
	private AppSettings profileStore;

	private ClientSettings settings;

	private UserProfile currentJob;

	/**
	 * Backup Set instance ( ACB or OBM )
	 */
	public static BackupSet currentBackupSet = null;
	
	/**
	 * Username to locate user data 
	 */
	private String accountName;

	/**
	 * Current server connection
	 */
	private ServerEndpoint serverAddress = null;
	
	/**
	 * Current ticket
	 */
	private String ticket = "";

	/**
	 * Configuration status
	 */
	private boolean configured = false;

	/**
	 * Server cache
	 */
	private SessionCache sessionCache = null;
	
	/*
	 * Native and platform helpers
	 */
	private static NativeBridge obcOSUtil = null;
	private static RestoreOption obcFolderIterator = null;
	private static Platform platform = null;
	private static FileSystemStat fileSystemStat = null;
	
	/**
	 * Backup Set instance cache 
	 */
	private UserProfile cachedBackupSet;
	
	/**
	 * Flag to indicate whether account can be login
	 */
	private boolean enabled = true;

	/**
	 * Id of this session
	 */
	private final String sessionId = Long.toString( System.currentTimeMillis() );

	/**
	 * File names compare without case on platforms that ignore it
	 */
	public static final boolean caseInsensitive = AppConfig.ignoreCase;

	/**
	 * Debug output, as DebugLog has it
	 */
	public static final boolean debugEnabled = DebugLog.debugEnabled;
	
	/**
	 * Private constructor
	 */
	private ObcSession()
	{
	}

	/**
	 * Constructor
	 * @param userId User Id
	 * @param passwd Password
	 * @param username Username to locate user data
	 * @param hostname Host name
	 * @param scheme HTTP scheme
	 * @param typeCode Backup Set type code
	 * @param enabled whether account can be login
	 */
	public ObcSession( String userId, String passwd, String username, String hostname, String scheme, String typeCode, boolean enabled )
	{
		// The type code must reach createBackupSet before getHomeDirPath runs, because the home
		// path reads the shared backup set.
		serverInfo = new ServerInfo( null, userId, passwd, username, hostname, scheme );
		accountName = username;
		ObcRes.setUserName( username );
		createBackupSet( typeCode );
		homePath = getHomeDirPath();
		profileStore = new AppSettings( typeCode );
		settings = new ClientSettings();
		this.enabled = enabled;
		initializeRuntime();
		configured = true;
		// Registers this session as the one LicenseGuard checks.
		LicenseGuard.setCurrentSession( this );
	}
	
	private void initializeRuntime()
	{
		// Returns at once when this session is already configured.
		if( isInitialized() )
			return;
		try
		{
			// A failure here is swallowed and the helper stays null. A stack trace is printed only
			// in debug mode.
			fileSystemStat = FileSystemStat.create();
		}
		catch( Throwable e )
		{
			if( DebugLog.debugEnabled )
				e.printStackTrace();
		}
		try
		{
			// Exactly one branch runs, in this order of precedence. The helpers of the other
			// branches stay null.
			if( AppConfig.useNativeBridge )
			{
				if( NativeBridge.available )
					obcOSUtil = new NativeBridge();
			}
			else if( AppConfig.useJavaFolderIterator )
			{
				// The property is set before RestoreOption is constructed.
				System.setProperty( "com.ixdaria.ani.fsutil.FolderIterator.javaOnly", "true");
				if ( RestoreOption.available )
			        obcFolderIterator = new RestoreOption();
			}
			else if( AppConfig.skipPlatform )
			{
				
			}
			else
			{
				platform = Platform.getInstance();
			}	
		}
		catch( Throwable e )
		{
			if( DebugLog.debugEnabled )
				e.printStackTrace();
		}
	}

	public NativeBridge getFileSystem()
	{
		return obcOSUtil;
	}

	public RestoreOption getFolderIterator()
	{
		return obcFolderIterator;
	}
	
	public Platform getPlatform()
	{
		return platform;
	}	
	
	/**
	 * Clone object
	 * @return a cloned object
	 */
	@Override
	public Object clone()
	{
		// Uses the private constructor, so the session is not registered with LicenseGuard. The
		// enabled flag keeps its default of true, and cachedBackupSet is not copied.
		ObcSession session = new ObcSession();
		session.filePath = filePath;
		session.homePath = homePath;
		// A new ServerInfo is built from the getters, so the clone does not share the original
		// instance.
		session.serverInfo = new ServerInfo( serverInfo.getServerName(), serverInfo.getUserId(), serverInfo.getPassword(), serverInfo.getUserName(), serverInfo.getHost(), serverInfo.getScheme() );
		session.profileStore = new AppSettings( currentBackupSet.getTypeCode() );
		session.settings = new ClientSettings();
		// currentJob and serverAddress must be non-null here.
		session.currentJob = ( UserProfile )currentJob.clone();
		// Recreates the static backup set, which the original and the clone both see.
		createBackupSet( currentBackupSet.getTypeCode() );		
		session.accountName = accountName;
		session.serverAddress = ( ServerEndpoint )serverAddress.clone();
		session.ticket = ticket;
		session.configured = configured;
		session.sessionCache = null;
		return session;
	}	
	
	public String getHomeDirPath()
	{
		// E.g. home "/home/u" with type code "obm" gives "/home/u/.obm".
		String userHomePath = System.getProperty( "user.home" );
		String typeCode = currentBackupSet.getTypeCode();
		return userHomePath + File.separator + "." + typeCode;
	}
	
	/**
	 * Get resources instance
	 * @return resource instance
	 */
	public static ObcRes getObcResources()
	{
		return resources;
	}

	/**
	 * Gives access to the settings file
	 * @return the settings file
	 */
	public final File getFile()
	{
		if( filePath == null )
			return null;
		return new File( filePath );
	}
	
	public File getFileLocation()
	{
		File result = null;
		if ( obcOSUtil != null )
		{
			// A non-empty answer relocates the settings file, keeping its name, into the returned
			// folder. An empty answer keeps the settings file path.
			String alternatePath = obcOSUtil.query( ( short ) 35 );
			File file = getFile();
			if ( !"".equals( alternatePath ) && file != null )
			{
				String bsName = file.getName();
				result = new File( alternatePath + File.separator + bsName );
			}
		}
		
		if ( result == null )
			result = getFile();
		
		return result;
			
	}

	/**
	 * Gives access to the user home
	 * @return the settings home directory
	 */
	public final File getHomeDir()
	{
		return new File( homePath );
	}

	private final File getConfigDir()
	{
		return new File( getHomeDir(), "config" );
	}

	public final File getProfileFile()
	{
		return new File( getConfigDir(), "Profile.sys" );
	}

	public final File getBsListFile()
	{
		return new File( getConfigDir(), "BsList.ini" );
	}
	
	public final File getLogoutBsetFile()
	{
		File homeDirectory = getHomeDir();
		File configDirectory = new File( homeDirectory, "config" );
		return new File( configDirectory, "LogoutBset.ini" );
	}
	
	public final File getOfflineBsetFile()
	{
		return new File( getConfigDir(), "OfflineBset.ini" );
	}
	
	public final File getOfflineDisabledBsetFile()
	{
		return new File( getConfigDir(), "OfflineDisabledBset.ini" );
	}	

	public final File getLogDir()
	{
		return new File( getHomeDir(), "log" );
	}
	
	/**
	 * Access to the default server settings
	 * @return the default server instance
	 */
	public final ServerInfo getServerInfo()
	{
		return serverInfo;
	}
	
	/**
	 * Access to the default backup job instance
	 * @return the default backup job instance
	 */
	public final UserProfile getBackupSet()
	{
		return currentJob;
	}
	
	/**
	 * Set current backup job instance
	 * @param currentJob a backup job instance
	 */
	public final void setBackupSet( UserProfile currentJob )
	{
		this.currentJob = currentJob;
		// Every entry whose option is enabled is refreshed. A failure on one entry is ignored so
		// the rest still refresh.
		ArrayList backupSets = currentJob.getBackupSetList();
		
		if ( backupSets == null )
			return;
		
		for ( int i = 0; i < backupSets.size(); i++ )
		{
			try 
			{
				BackupSetInfo info = ( BackupSetInfo ) backupSets.get( i );  
				if ( info.getOption().isEnabled() ) // request a refresh for entries whose option is enabled
					info.refresh();
			}
			catch ( Throwable e ){ }
		}
		
	}	
	
	/**
	 * Client specific settings
	 * @return the settings instance
	 */
	public final AppSettings getSessionInfo()
	{
		return profileStore;
	}

	/**
	 * Any argument other than "obm", including null, selects ACB.
	 */
	public static void createBackupSet( String typeCode )
	{
		if( "obm".equals( typeCode ) )
			currentBackupSet = new ObmBackupSet();
		else
			currentBackupSet = new AcbBackupSet();
	}
	
	public static BackupSet getCurrentBackupSet()
	{
		return currentBackupSet;
	}
	
	/**
	 * Is the client setting enabled
	 */
	public boolean isEnabledSetting()
	{
		return settings.isEnabled();
	}

	/**
	 * Is OBM edition
	 * @return <code>true</code> if this is OBM edition session, otherwise return <code>false</code>.
	 */
	public boolean isObm()
	{
		return "obm".equals( currentBackupSet.getTypeCode() );
	}
	
	public File getTempDir()
	{
		File homeDir = getHomeDir();
		return new File( homeDir, "temp" );
	}
	
	/**
	 * Get current server connection
	 * @return server address instance
	 */
	public ServerEndpoint getServerAddress()
	{
		// Built from the server info on first use and kept afterwards.
		if ( serverAddress != null )
			return serverAddress;
		else
		{
			setServerAddress( buildServerAddress() );
			return serverAddress;
		}
	}
	
	/**
	 * Build server address
	 * @return ServerAddress object
	 */
	public ServerEndpoint buildServerAddress()
	{
		return parseServerAddress( getServerInfo() );
	}
	
	/**
	 * Build server address
	 * @param serverInfo server information
	 * @return ServerAddress object
	 */
	public static ServerEndpoint parseServerAddress( ServerInfo serverInfo )
	{
		if( serverInfo == null )
			return null;
		// Scheme and host must be non-null. Only an exact "https" after trimming gets default port
		// 443, and everything else gets 80.
		String scheme = serverInfo.getScheme().trim();
		String location = serverInfo.getHost().trim();
		int defPort = 80;
		int port = 80;
		if( "https".equals( scheme ) )
			defPort = 443;
		String hostname;
		// The last colon splits host from port, e.g. "a.b:8443" gives host "a.b" and port 8443. A
		// non-numeric port falls back to the default.
		int pos = location.lastIndexOf( ":" );
		if( pos == -1 )
		{
			hostname = location;
			port = defPort;
		}
		else
		{
			String portNo = location.substring( pos + 1 );
			port = defPort;
			try
			{
				port = Integer.parseInt( portNo );
			}
			catch( Exception e )
			{
			}
			hostname = location.substring( 0, pos ).trim();
		}
		
		return new ServerEndpoint( scheme, hostname, Integer.toString( port ) );
	}
	
	/**
	 * Set current server connection
	 * @param address server address instance
	 */
	public void setServerAddress( ServerEndpoint address )
	{
		// BaseRequest is reset on every call, before the new address is stored, even when that
		// address is null.
		BaseRequest.resetConnection();
		serverAddress = address;
	}

	/**
	 * Is it a configured instance
	 * @return <code>true</code> if configured, otherwise <code>false</code>.
	 */
	public boolean isInitialized()
	{
		return configured;
	}
	
	/**
	 * Check if ticket is matching
	 * @param ticketId ticket id to match
	 * @return <code>true</code> if ticket is matching, otherwise <code>false</code>.
	 */
	public boolean matchesTicket( String ticketId )
	{
		return VersionUtil.compareVersions( ticket, ticketId );
	}
	
	/**
	 * Get current ticket
	 * @return ticket id
	 */
	public String getTicket()
	{
		return ticket;
	}

	/**
	 * Set current ticket
	 * @param ticketId ticket id
	 */
	public void setTicket( String ticketId )
	{
		ticket = ticketId;
	}	
	
	public void setCachedBackupSet( UserProfile bs )
	{
		// Stores whatever bs.clone() returns. Passing null clears the cache.
		cachedBackupSet = ( bs != null ? ( UserProfile )bs.clone() : null );
	}
	
	/**
	 * Check whether account can be login
	 * @return <code>true</code> if account can be login, otherwise return <code>false</code>.
	 */
	public boolean isEnabled()
	{
		return enabled;
	}	
	
	/**
	 * The profile of the logged-on user (the session's backup set table).
	 */
	public final UserProfile getProfile()
	{
		return currentJob;
	}

	public final void setProfile( UserProfile profile )
	{
		setBackupSet( profile );
	}

	/**
	 * Whether the session works without the server; a session built from a login is online.
	 */
	public boolean isOffline()
	{
		return false;
	}

	/**
	 * Whether the profile is kept only locally, so it is not downloaded again after an upload.
	 */
	public boolean isLocalProfile()
	{
		return false;
	}

	public final File getTempProfileFile()
	{
		return new File( getConfigDir(), "Profile.tmp" );
	}

	/**
	 * Whether jobs log the generic start message rather than the edition's own.
	 */
	public boolean isGenericStart()
	{
		return false;
	}

	public String getHomePath()
	{
		return homePath;
	}

	/**
	 * Id of this session, fixed when it is built.
	 */
	public String getSessionId()
	{
		return sessionId;
	}

	/**
	 * Whether the server's version (the ticket) is at least the given one.
	 */
	public boolean supportsVersion( String version )
	{
		return VersionUtil.compareVersions( ticket, version );
	}

	/**
	 * Returns one entry per non-blank line, trimmed. A missing file gives an empty list. A read
	 * error keeps the lines read so far, and the reader is always closed.
	 */
	public ArrayList readOfflineDisabledBsets()
	{
		ArrayList bsets = new ArrayList();
		File offlineDisabledFile = getOfflineDisabledBsetFile();
		BufferedReader br = null;
		try
		{
			if ( offlineDisabledFile.exists() )
			{
				String inLine = null;
				br = new BufferedReader( new FileReader( offlineDisabledFile ) );
				while ( ( inLine = br.readLine() ) != null )
				{
					String lineStr = inLine.trim();
					if ( !"".equals( lineStr ) )
						bsets.add( lineStr );
				}
			}
		}
		catch ( Throwable e )
		{			
		}
		finally
		{
			if ( br != null ) try { br.close(); } catch( Throwable e ) { }
		}
		
		return bsets;
	}	
	
}
