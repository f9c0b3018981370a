/*
 * Works out from OsFlags whether this platform has a native FileSysUtil build, and loads that
 * library once. Each per-OS flag is computed once, when the class is initialized. The
 * FileSystemStat and FolderIterator factories read these flags to choose a native variant.
 * Constructors that use native code call loadLibrary before any native method runs.
 */
package com.ixdaria.exchange;

/**
 * <b>NativeLibLoader</b> handles loading of the required FileSysUtil native library. Classes
 * requiring access to native methods call <i>NativeLibLoader.loadLibrary()</i> before using them.
 */
class NativeLibLoader {
  public static final boolean windowsSupported =
          (OsFlags.isWindows
                  && !(OsFlags.isWindowsIa64 || OsFlags.isWindowsArm));
  public static final boolean macSupported =
          (OsFlags.isMac
                  && (OsFlags.isX86
                  || OsFlags.isX86_64
                  || OsFlags.isPpc
                  || OsFlags.isArch32Bit));
  public static final boolean linuxSupported =
          (OsFlags.isLinux
                  && (OsFlags.isX86
                  || OsFlags.isX86_64
                  || OsFlags.isArch32Bit
                  || OsFlags.isArch64Bit
                  || OsFlags.isArm
                  || OsFlags.isPpc64));
  public static final boolean solarisSupported =
          (OsFlags.isSolaris
                  && (OsFlags.isArch32Bit || OsFlags.isArch64Bit));
  public static final boolean hpuxSupported =
          (OsFlags.isHpux
                  && (OsFlags.isArch32Bit || OsFlags.isArch64Bit));
  public static final boolean aixSupported =
          (OsFlags.isAix
                  && (OsFlags.isArch32Bit
                  || OsFlags.isArch64Bit
                  || OsFlags.isPpc64
                  || OsFlags.isPower));

  private static boolean libraryLoaded = false;

  /** load required libraries */
  public static synchronized void loadLibrary() {
    boolean supported =
            (windowsSupported
                    || linuxSupported
                    || macSupported
                    || solarisSupported
                    || hpuxSupported
                    || aixSupported);
    // This check runs on every call, so an unsupported platform always throws a RuntimeException.
    if (!supported)
      throw new RuntimeException(
              "[NativeLibLoader.loadLibrary]"
              + " FileSysUtil is not supported on (os.name='"
              + OsFlags.osName
              + "' os.arch='"
              + OsFlags.osArch
              + "')"
      );
    // The flag is set only after System.loadLibrary returns, so a failed load leaves it false and
    // a later call tries again. The synchronized method keeps two threads from loading at once.
    if (!libraryLoaded) {
      String libName = OsFlags.getLibraryName("FileSysUtil");
      System.loadLibrary(libName); /* access to JNI methods */

      libraryLoaded = true;
    }
  }
}
