package com.ixdaria.exchange;

/**
 * <b>FileSystemStat</b> is wrapper for the native filesystem stat binding implementation Will
 * return a FileSystemStatJava version for any OS that do not have a native binding library
 */
public abstract class FileSystemStat {
  /**
   * Read once when the class loads, so setting the property later has no effect. Only "true", in
   * any letter case, turns it on.
   */
  protected static final boolean debugEnabled =
          "true"
                  .equalsIgnoreCase(
                          System.getProperty(
                                  "com.ixdaria.ani.fsutil.FileSystemStat" + ".debug"));

  /**
   * Read once when the class loads. When "true" in any case, create returns the Java version
   * before any other check.
   */
  private static final boolean unsupportedOs =
      "true".equalsIgnoreCase(
              System.getProperty("com.ixdaria.ani.fsutil.FileSystemStat" + ".UnsupportedOS"));

  /**
   * constructor to load binding library based on OS
   *
   * @param loadLibFlag <b>TRUE</b> for loading library and object is native derived class <b>FALSE</b>  for no
   *           library loading and object is FileSystemStatJava class
   */
  protected FileSystemStat(boolean loadLibFlag) {
    // Native subclasses pass true so the library is loaded before their native methods run. On a
    // platform with no support this throws a RuntimeException.
    if (loadLibFlag) NativeLibLoader.loadLibrary();
  }

  /**
   * @return new instance
   */
  public static FileSystemStat create() {
    // determine if to use java or native implementation
    FileSystemStat retVal;

    // evaluate flag , before doing anything else
    if (unsupportedOs)
      // always use the java implementation, which loads no native library
      return new FileSystemStatJava();

    // Branch order picks the class when several flags are true. Solaris and HP-UX share one class,
    // and anything unmatched gets the Java version.
    if (BuildFlags.forceJava) {
      retVal = new FileSystemStatJava();

    } else if (NativeLibLoader.windowsSupported) {
      retVal = new FileSystemStatWin();

    } else if (NativeLibLoader.linuxSupported) {
      retVal = new FileSystemStatLinux();

    } else if (NativeLibLoader.solarisSupported || NativeLibLoader.hpuxSupported) {
      retVal = new FileSystemStatSolaris();

    } else if (NativeLibLoader.aixSupported) {
      retVal = new FileSystemStatAix();

    } else if (NativeLibLoader.macSupported) {
      retVal = new FileSystemStatMac();

    } else {
      retVal = new FileSystemStatJava();
    }

    return retVal;
  }
}
