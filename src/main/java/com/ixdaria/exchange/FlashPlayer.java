package com.ixdaria.exchange;

/**
 * Hosts a native player inside a component. Every native call is gated on isNativeReady(), the
 * destroyed flag and the shared libraryLoaded flag. When any of them fails, the call returns -1 or
 * does nothing.
 */
public class FlashPlayer extends NativeComponentBase implements PlayerListener {
	/**
	 * Enable/disable support of JComFlashPlayer native component 
	 */
	private final static boolean flashSupported;
	
	/**
	 * Flag to indicate whether the JComFlashPlayer library has been loaded successfully
	 */
	private static boolean libraryLoaded = false;
	
	/**
	 * Unsupported message 
	 */
	private final static String unsupportedMessage;
	
	/**
	 * Error message if dll is not loaded successfully
	 */
	private String errorMessage;
	
	/**
	 * Handle of the Player returned from createPlayer
	 */
	private long handle = 0;
	
	/**
	 * IdleGuard created on the first beginIdle call
	 */
	private IdleGuard idleGuard = null;
	
	/**
	 * Idle depth to track it
	 */
	private int idleDepth = 0;
	
	/**
	 * Flag to tell if FlashPlayer.destroy has been called before
	 */
	private boolean destroyed = false;
	
	static {
		// Evaluated once per class load. flashSupported is false on debug builds and on every
		// platform other than Windows.
		unsupportedMessage = "JComFlashPlayer not yet supported on " + AppConfig.osName + " (" + AppConfig.osArch + ")"; 
		flashSupported = (!BuildFlags.debugBuild)
						&&(AppConfig.isWindows)
						&&(!AppConfig.isMacOs)
						&&(!AppConfig.isSolaris);
	}
	
	/**
	 * Construct FlashPlayer object
	 */
	public FlashPlayer() {
		// Default error message
		this.errorMessage = "JComFlashPlayer failed to start. Please update your Flash player and try again";
		
		// First, determine whether JComFlashPlayer is supported on this platform
		try {
			// An early return keeps the default errorMessage and leaves libraryLoaded as it was.
			if (!AppConfig.isWindows)
				return; // Flash is not supported on this platform
			
			if (!flashSupported)
				return;
			
			// Second, check whether flash player is installed on this machine
			if (this.checkFlashInstalled()) {
				// Third, load native library 
				loadNativeLibrary();
			}
			else {
				// Flash player is not installed
				System.err.println(errorMessage);
			}
		}
		catch (UnsatisfiedLinkError e) {
			this.errorMessage = "[JComFlashPlayer.<init>] UnsatisfiedLinkError='"+e.getMessage()+"'";
			System.err.println(errorMessage);
		}
		catch (SecurityException e) {
			this.errorMessage = "[JComFlashPlayer.<init>] SecurityException='"+e.getMessage()+"'";
			System.err.println(errorMessage);
		}
	}

	/**
	 * Static and synchronized, so concurrent constructors load the library at most once per JVM.
	 * libraryLoaded is set only after loadLibrary returns, so a failed load is tried again by the
	 * next instance.
	 */
	private synchronized static void loadNativeLibrary() {
		if (!libraryLoaded) {
			if (AppConfig.is64Bit)
				System.loadLibrary("JComFlashPlayer64"); // Load the version for a true 64-bit
			else
				System.loadLibrary("JComFlashPlayer32"); // Load the version for a true 32-bit
			libraryLoaded = true;
		}
	}
	
	private native long b(long hWndParentParameter, PlayerListener listenerParameter);
	
	/**
	 * Returns -1 when not ready, already destroyed or the library is not loaded; otherwise it
	 * returns the native result.
	 */
	public synchronized long createPlayer(long hWndParentParameter, PlayerListener listenerParameter) {
		// Cannot proceed with JComFlashPlayer, just return -1
		if ((!this.isNativeReady()) || this.destroyed)
			return -1;
		
		if (libraryLoaded)
			return b(hWndParentParameter, listenerParameter);
		else
			return -1;
	}
	
	private native void b(long hWndParentParameter, long playerHandle);
	
	public synchronized void setParent(long hWndParentParameter, long playerHandle) {
		// Cannot proceed with JComFlashPlayer, just return
		if ((!this.isNativeReady()) || this.destroyed)
			return;
		
		if (libraryLoaded)
			b(hWndParentParameter, playerHandle);
	}
	
	private native void a(long peer, String sVar, String sValue);	
	
	public synchronized void setFlashVar(String sVar, String sValue) {
		// Cannot proceed with JComFlashPlayer, just return
		if ((!this.isNativeReady()) || this.destroyed)
			return;
		
		if (libraryLoaded)
			a(this.peerHandle, sVar, sValue);
	}
	
	private native void a(long peer, String sUrl);	
	
	public synchronized void setMovieUrl(String sUrl) {
		// Cannot proceed with JComFlashPlayer, just return
		if ((!this.isNativeReady()) ||this.destroyed)
			return;

		if (libraryLoaded)
			a(this.peerHandle, sUrl);	
	}
	
	/**
	 * The guard is created on the first call and resumed on later ones. idleDepth counts nesting,
	 * so every call needs a matching endIdle.
	 */
	public void beginIdle() {
		if (this.idleGuard == null)
			this.idleGuard = new DefaultIdleGuard();
		else
			this.idleGuard.resume();
		
		this.idleDepth++;
	}

	/**
	 * Calls past depth zero are ignored, so a release is never attempted before a guard exists.
	 */
	public void endIdle() {
		if (this.idleDepth <= 0)
			return;
			
		this.idleGuard.release();
		
		this.idleDepth--;
	}
	
	@Override
	protected native long b();
	
	@Override
	protected native void a(long peer);

	@Override
	protected native void a(long peer, int nX, int nY, int nWidth, int nHeight);

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public boolean isLoaded() {
		return libraryLoaded;
	}

	/**
	 * The handle returned here is kept so destroy can hand it back.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		
		// Cannot proceed with JComFlashPlayer, just return
		if ((!this.isNativeReady()) || this.destroyed)
			return;
				
		// Create Player if it's not destroyed before and the library is loaded
		if (libraryLoaded)
			this.handle = createPlayer(this.peerHandle, this);
	}

	/**
	 * Runs at most once. If the library never loaded, only the superclass teardown runs. Without a
	 * native peer, nothing further runs, not even super.destroy().
	 */
	@Override
	public synchronized void destroy() {
		if (this.destroyed)
			return;
		
		// Set this up front in case any exception cause this method to return before we can really set this
		this.destroyed = true;
		
		if (!libraryLoaded) {
			super.destroy();
			return;
		}
		
		if (!this.hasNativePeer())
			return;
		
		if (0 != this.handle) {
			if (this.isNativeReady())
				b(this.peerHandle, this.handle);
			this.handle = 0;
		}
		
		super.destroy();
	}

	/**
	 * Off Windows this returns true without checking anything. On Windows the registry value is
	 * read with flag 0 and then with flag 512; a null or empty result from both means not
	 * installed.
	 */
	public boolean checkFlashInstalled() {
		if (OsFlags.isWindows) {
			// Check whether flash player is installed on this machine
			WindowsUtil wUtil = new WindowsUtil();
			String sFlashVersion = wUtil.getRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Macromedia\\FlashPlayer\\CurrentVersion", 0, 1);
			if ((sFlashVersion == null) || ("".equals(sFlashVersion))) {
				// Check again in the alternate registry view
				sFlashVersion = wUtil.getRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Macromedia\\FlashPlayer\\CurrentVersion", 512, 1);
				if ((sFlashVersion == null) || ("".equals(sFlashVersion)))
					return false;
				else
					return true;
			}
			else
				return true;
		}
		else
			return true; // for other platform this is treated as Flash player is properly installed
	}
}
