package com.ixdaria.exchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

/**
 * Class that is used to manage native calls related to IBM-Lotus!
 */
public abstract class LotusManager
{
	/**
	 * These are read once at class load. Later System.setProperty calls have no effect.
	 */
	public final static boolean debug = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.lotus.debug"));

	public final static String nativeDebugProperty = System.getProperty("com.ixdaria.afc.lotus.native.debug");
	
	public final static String minBufferSizeProperty = System.getProperty("com.ixdaria.afc.lotus.native.minbufreesize");
	
	protected String iniPath = null;
	
	private static boolean libraryLoaded = false;
	
	private static LotusManager currentManager = null;
	
	public String getIniPath()
	{
		return iniPath;
	}
	
	public abstract String getDataPath();

	/**
	 * The Extensions of Lotus Note Files
	 */
	public final static String[] noteFileExtensions = {"box", "nsf", "ntf"};

	/**
	 * Other Extensions which are not parts of the Lotus Note Files
	 */
	public final static String[] otherFileExtensions = {"txn", "lfh"};
	
	/**
	 * The NoteFile Extensions List
	 */
	public final static List noteFileExtensionList = Arrays.asList(noteFileExtensions);	
	
	/***************************************************************************************************/
	/* Native methods wrapping Lotus native calls **/

	/**
	 * Calls a native DataPath call
	 */
	protected native String c();
	
	/**
	 * Gets the backup files from the notes data directory specified
	 * 
	 * @param sPath the path from which to begin the listFiles call
	 * @param sRoot the directory from which to begin the listFiles call
	 * @return the list of files
	 */
	protected native String[] b(String sPath, String sRoot);

	protected native void a(String sLibPath);
	/**
	 * Initializes this native backup manager
	 * 
	 * @param iProductType the type of the product (0 for Notes, 1 for Domino)
	 * @param sIniPath the NotesIni file path to specify which profile to log on to
	 * @return the native result code
	 */
	protected native int a(int iProductType, String sDataDir, String sIniPath);
	
	/**
	 * Releases the native objects used by this backup manager
	 */
	protected native void d();
	
	/**
	 * Sets the debug level for the native library
	 * 
	 * @param iDebug the debug level
	 */
	protected native void a(int iDebug);
	
	protected native void a(int lBufferSize, int iSleepLevel);

	/**
	 * An unset or empty property passes 0. A non-numeric value throws NumberFormatException from
	 * Integer.valueOf.
	 */
	protected void applyNativeDebug()
	{
		String nativeDebug = nativeDebugProperty;

		if (nativeDebug == null || "".equals(nativeDebug))
			a(0);
		else
			a(Integer.valueOf(nativeDebug).intValue());
	}

	/**
	 * The sleep level is 1 only for Domino with version 0. The buffer size is -1 unless the
	 * property is set. Example: Notes with the property unset gives a(-1, 0).
	 */
	protected void configureNative(boolean isDomino, int iVersion) {
		int		lBufferSize = -1;
		boolean bSleep = (isDomino && iVersion == 0);
		
		String bufferProp = minBufferSizeProperty;

		if ((bufferProp != null) && (!"".equals(bufferProp))) 
			lBufferSize = Integer.valueOf(bufferProp).intValue();
		
		a(lBufferSize, bSleep?1:0);
	}
	
	/**
	 * A cached NotesManager is returned again when the ini path matches; dataDir is not compared.
	 * Otherwise the old manager is released before a new one is built, so a failed construction
	 * leaves none held. An invalid notes.ini surfaces as a LotusException from the NotesIniReader
	 * constructor.
	 */
	public static LotusManager getNotesManager(String iniPath, String dataDir) throws LotusException {
		NotesIniReader iniReader = readNotesIni(iniPath);
		
		if (iniReader == null) {
			throw new LotusNotFoundException(iniPath);
		}
		else {
			if ((currentManager instanceof NotesManager) && (currentManager.iniPath.equals(iniPath)))
				return currentManager;
				
			releaseManager();
			
			LotusManager manager = new NotesManager(iniPath);
			int iVersion = manager.initNative();
			manager.applyNativeDebug();
			int iResult = manager.a(0, dataDir, iniPath);
			
			if (debug)
				System.out.println("[LotusBackupManager] getNotesManager initial (" + iResult + ") : " + iniPath);
				
			manager.configureNative(false, iVersion);
			currentManager = manager;
			
			return manager;
		}
	}

	/**
	 * Same sequence as getNotesManager, but reuses only a cached DominoManager, with product type 1
	 * and the Domino sleep rule in configureNative.
	 */
	public static LotusManager getDominoManager(String iniPath, String dataDir) throws LotusException {
		NotesIniReader iniReader = readNotesIni(iniPath);
		
		if (iniReader == null) {
			throw new LotusNotFoundException(iniPath);
		}
		else {
			if ((currentManager instanceof DominoManager) && (currentManager.iniPath.equals(iniPath)))
				return currentManager;
				
			releaseManager();
			
			LotusManager manager = new DominoManager(iniPath);
			int iVersion = manager.initNative();
			manager.applyNativeDebug();
			int iResult = manager.a(1, dataDir, iniPath);
			
			if (debug)
				System.out.println("[LotusBackupManager] getDominoManager initial (" + iResult + ") : " + iniPath);
				
			manager.configureNative(true, iVersion);
			currentManager = manager;
			
			return manager;
		}
	}
	
	/**
	 * Does nothing when no manager is held.
	 */
	public static void releaseManager()
	{
		if (currentManager != null) {
			if (debug)
				System.out.println("[LotusBackupManager] releaseManager");
			
			currentManager.d();
			currentManager = null;
		}
	}
	
	/**
	 * Windows reads the registry; other systems read the ELF class of libnotes.so. The result is 0
	 * or 1.
	 */
	public static int detectInstallVersion(boolean isDomino, String sIniPath) throws LotusException {
		int iVersion = -1;
		
		if (AppConfig.isWindows)
			iVersion = detectRegistryVersion(isDomino);
		else {
			iVersion = detectIniVersion(sIniPath);
		}
		
		return iVersion;
	}
	
	protected static int detectRegistryVersion(boolean isDomino) {
		NativeBridge	nativeBridge = new NativeBridge();
		int 			iVersion = -1;
		
		String sProductPath = (isDomino)?"HKEY_LOCAL_MACHINE\\Software\\Lotus\\Domino\\Path":	"HKEY_LOCAL_MACHINE\\Software\\Lotus\\Notes\\Path";

		// On a 64-bit JVM, a hit in the default view gives 1 and a hit only with flag 512 gives 0.
		// On a 32-bit JVM, the default view gives 0 and flag 256 gives 1.
		if (!"".equals(nativeBridge.readRegistryValue(sProductPath, 0, 1))) { 	
			// check first with the default registry view
			iVersion = AppConfig.is64Bit?1:0;
		}
		else { // look in the other registry view only if not found in the default one
			if (AppConfig.is64Bit) {
				if (!"".equals(nativeBridge.readRegistryValue(sProductPath, 512, 1)))
					iVersion = 0;
			}
			else {
				if (!"".equals(nativeBridge.readRegistryValue(sProductPath, 256, 1)))
					iVersion = 1;
			}
		}

		if (iVersion < 0) {
			// throwLotusException always throws. Its checked exception leaves this method even
			// though this method does not declare it.
			throwLotusException(isDomino, "Failed to read registry from \""+sProductPath+"\"");
		}
		
		return iVersion;
	}

	/**
	 * Looks for libnotes.so in the NotesProgram directory from the ini file. Any failure is
	 * rewrapped as a LotusException that keeps only the message.
	 */
	protected static int detectIniVersion(String sIniPath) throws LotusException {
		int iVersion = -1;
		
		NotesIniReader iniReader = readNotesIni(sIniPath);
		
		try {
			File libNotes = new File(iniReader.getNotesProgram(), "libnotes.so");
			iVersion = ElfClassReader.getElfBits(libNotes.getAbsolutePath());
		}
		catch (Exception e) {
			throw new LotusException(e.getMessage());
		}
		
		return iVersion;
	}
	
	private static NotesIniReader readNotesIni(String notesIni) {
		return new NotesIniReader(notesIni);
	}

	public static String getNativeLibDir() {
		return "";
	}

	public static String getUserDir() {
		return "";
	}
 	
	/**
	 * Protected Constructor to be used to construct an object of this class
	 */
	protected LotusManager(String sProductName, String sIniPath) throws LotusException {
		// iniPath is set before the checks. The OS check and the 64-bit Notes rejection run on
		// every construction. The library load runs only until it has succeeded once per JVM.
		this.iniPath = sIniPath;

		if (!AppConfig.isWindows && !AppConfig.isLinux) {
			throw new RuntimeException("[LotusBackupManager] OS not supported: " +  AppConfig.osName);
		}

		if ("Notes".equals(sProductName) && AppConfig.is64Bit) 
			throw new LotusUnsupportedException("Please use a 32-bit JVM to backup IBM Notes Client"); 		
		
		if (libraryLoaded)
			return;

		String libName = getNativeLibName("LotusJNI");
		// className is used only in error messages, for example "LotusJNIWinX86.dll" or
		// "libLotusJNILinX64.so".
		String className = AppConfig.isWindows?(libName+".dll"):("lib"+libName+".so");
		
		try {
			System.loadLibrary(libName);
			libraryLoaded = true;

			if (AppConfig.isWindows) {			
				String sJavaLibPath = System.getProperty("java.library.path");

				a(sJavaLibPath);
			}
		}
		catch (SecurityException e) {
			String message = "[SecurityException] Unable to load "+className+". Error=" + e.getMessage();
			throw new LotusException(message);
		}
		catch (UnsatisfiedLinkError e) {
			String message = "[UnsatisfiedLinkError] Unable to load "+className+"." +
			" Working Directory = '" + System.getProperty("user.dir") +"'" +
			" Library Path = '" + System.getProperty("java.library.path") +"'" +
			" Error = '"+getErrorDetails(e)+"'";

			throw new LotusException(message);
		}
	}

	/**
	 * Gets the appropriate Library Name based on whether this is 32-bit or 64-bit
	 * 
	 * @return The appropriate Library Name based on whether this is 32-bit or 64-bit.
	 */
	public final static String getNativeLibName(String libName) {
		// Example: "LotusJNI" on 64-bit Linux gives "LotusJNILinX64". On other systems no OS
		// suffix is added.
		if (AppConfig.isWindows) { 
			libName += "Win";
		}
		else if (AppConfig.isLinux) {
			libName += "Lin";
		}
		
		return (AppConfig.is64Bit?(libName+"X64"):(libName+"X86"));
	}

	public BackupEntry[] listEntries(String sDir) {
		// The path argument is the literal two-character string of two double quotes.
		return listBackupFiles("\"\"", sDir);
	}
	
	/**
	 * Native List Call wrappers around Lotus native calls
	 * 
	 * @param   sPath     the path from which to begin the listFiles call
	 * @param   sRoot   the directory from which to begin the listFiles call
	 * @return  an array of listed files
	 */
	public abstract BackupEntry[] listBackupFiles(String sPath, String sRoot);

	protected abstract void check32BitJvm() throws LotusUnsupportedException;
	
	protected abstract void check64BitJvm() throws LotusUnsupportedException;
	
	/**
	 * Domino gives LotusGeneralException and Notes gives LotusNativeException. A non-empty reason
	 * is appended as ", Reason=…".
	 */
	protected static void throwLotusException(boolean isDomino, String reason) {
		LotusException exception = null;
		
		if (isDomino) {
			exception = new LotusGeneralException();
			
			if ((reason != null) && (!"".equals(reason)))
				exception = new LotusGeneralException(exception.getMessage()+", Reason="+reason);
		}
		else {
			exception = new LotusNativeException();
			
			if ((reason != null) && (!"".equals(reason)))
				exception = new LotusNativeException(exception.getMessage()+", Reason="+reason);
		}
		
		throw sneakyThrow(exception);
	}

	/**
	 * A version-0 install on a 64-bit JVM, or any other version on a 32-bit JVM, calls the check
	 * methods. Both subclasses throw LotusUnsupportedException there.
	 */
	protected int initNative() throws LotusException {
		int iVersion = detectInstallVersion(this instanceof DominoManager, getIniPath());
		
		if (iVersion == 0) {
			// 32bit installed 
			if (AppConfig.is64Bit)
				check32BitJvm();
		}
		else {
			if (!AppConfig.is64Bit)
				check64BitJvm();
		}
		
		return iVersion;
	}
	
	/**
	 * The comparison is in lower case, so "NSF" matches. A null extension throws
	 * NullPointerException.
	 */
	public static boolean isNoteFileExtension(String sFileExt) {
		return (noteFileExtensionList.contains(sFileExt.toLowerCase()));
	}
	
	/**
	 * Returns the Exception error description for output.
	 * 
	 * @param e the exception
	 * @return the error description for output.
	 */
	public static String getErrorDetails(Throwable e)
	{
		// In debug mode this returns the full stack trace. Otherwise it returns one line per
		// cause, e.g. "[java.lang.Error] a, caused by [java.io.IOException] b".
		if (debug)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
			PrintStream ps = new PrintStream(baos);
			
			try
			{
				e.printStackTrace(ps);
			}
			finally
			{
				ps.close();
			}
			
			return baos.toString();
		}

		StringBuffer sb = new StringBuffer(1024);
		Throwable t = e;
		
		do
		{
			if (t != e)
				sb.append(", caused by ");
			
			sb.append("[");
			sb.append(t.getClass().getName());
			sb.append("] ");
			sb.append(t.getMessage());
		}
		while ((t = t.getCause()) != null);

		return sb.toString();
	}		

	/**
	 * Rethrows the given throwable unchanged, without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// Erasure removes the cast, so a checked Throwable propagates without a throws clause. The
		// return type lets callers write "throw sneakyThrow(…)".
		throw (T) t;
	}
}
