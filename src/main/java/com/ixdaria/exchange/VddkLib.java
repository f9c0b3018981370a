/*
 * Loads the native libraries from an X64 or X86 folder found on java.library.path and exposes
 * synchronized wrappers that forward to native methods. The constructor loads the libraries once
 * per JVM and records the folder. The first openConnection registers native callbacks, sets the
 * library search variable on Windows and preloads dependency libraries on 64-bit Windows.
 * libraryLoaded, callbacksInitialized and nativeHandles are static and shared by every instance,
 * while the logger and debug flag belong to each instance.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.util.ArrayList;

public class VddkLib {
  /**
   * Loaded in this order by loadNativeLibraries.
   */
  private static final String[] libraryNames = { "vixDiskLib", "VddkJNI" };
  /**
   * Passed one by one to g from the library folder, and only the files that exist there.
   */
  private static final String[] dependencyLibNames = { 
      "iconv",
      "intl",
      "glib-2.0",
      "gobject-2.0",
      "gthread-2.0",
      "libeay32",
      "liblber",
      "libxml2",
      "ssleay32",
      "libldap",
      "libldap_r",
      "libcurl",
      "gvmomi",
      "sysimgbase",
      "vixDiskLibVim" };
  private static boolean libraryLoaded = false;
  private static boolean callbacksInitialized = false;
  private MessageListener logger = null;
  /**
   * Keeps every non-zero value g returns for a dependency library.
   */
  private static ArrayList nativeHandles = new ArrayList();
  private boolean errorCallbackEnabled = false;
  private ArrayList pendingMessages = new ArrayList();
  private boolean debug = false;
  private String libPath = null;
  
  private String canonicalOrAbsolutePath(File dir) {
    String canonicalPath = "";
    try {
      canonicalPath = dir.getCanonicalPath();
    } catch (Exception e) {
      canonicalPath = dir.getAbsolutePath();
    }
    return canonicalPath;
  }

  /**
   * The local libPath here is java.library.path, not the field. Example: with "/opt/lib:/usr/lib"
   * on 64-bit Linux where only /usr/lib/X64 exists, the result is the canonical form of
   * /usr/lib/X64; with no match a VddkLoadException is thrown.
   */
  private String findLibraryPath() throws VddkLoadException {
    String result = null;

    String libPath = System.getProperty("java.library.path");
    String sep = File.separator;
    String[] paths = StringUtil.split(libPath, AppConfig.isWindows ? ";" : ":");

    String bitFolder = null;
    if (AppConfig.is64Bit) {
      bitFolder = sep + "X64";
    } else {
      bitFolder = sep + "X86";
    }

    if (paths != null) {
      for (String path : paths) {
        File dir = new File(path + bitFolder);
        if (dir.exists() == true) {
          result = canonicalOrAbsolutePath(dir);
          break;
        }
      }
    }

    if (result != null) {
      return result;
    } else {
      throw new VddkLoadException("Cannot find defined library path");
    }
  }

  private synchronized void loadNativeLibraries() throws VddkLoadException {
    if (libraryLoaded == false) {
      String path = findLibraryPath();

      for (String libName : libraryNames) {
        if (path != null) {
          // mapLibraryName adds the platform's prefix and suffix, so VddkJNI becomes libVddkJNI.so
          // on Linux and VddkJNI.dll on Windows.
          System.load(path + File.separator + System.mapLibraryName(libName));
        } else {
          System.loadLibrary(libName);
        }
      }
      libraryLoaded = true;
    }
  }
  
  /*
   * Runtime
   */
  private void initNativeLog(boolean disableLoadDepend) {
    synchronized (VddkLib.class) {
    // Runs once per JVM, so the debug flag of the first instance to open a connection decides
    // whether the log callback name is passed; the error callback name is always passed, which
    // makes errorCallbackEnabled true.
    if (callbacksInitialized == false) {
      String logCallback = null;
      String errorCallback = "callbackError";

      if (debug) {
        logCallback = "callbackLog";
      }

      errorCallbackEnabled = (errorCallback != null);
      b(logCallback, errorCallback);

      setLibraryPathEnv(libPath);

      if (AppConfig.is64Bit && disableLoadDepend == false) {
        loadNativeHandles(libPath);
      }

      callbacksInitialized = true;
    }
    }
  }

  private void setLibraryPathEnv(String path) {
    // Pre-requistie:
    // add X64 or X86 to native lib path in java library property
    String envName = (AppConfig.isWindows ? "PATH" : "LD_LIBRARY_PATH");
    // Only Windows changes the variable; on other systems the method just logs in debug mode.
    if (AppConfig.isWindows) {
      boolean isExists = false;

      // search exited lib path in system path variable
      if (path != null && "".equals(path) == false) {
        String env = f(envName);
        if (env != null && "".equals(env) == false) {
          String sep = (AppConfig.isWindows ? ";" : ":");
          String[] paths = StringUtil.split(env, sep);
          if (paths != null) {
            for (String dir : paths) {
              // Entries are canonicalized and compared case-insensitively; if the folder is
              // already listed nothing is set, otherwise it is put first. Example: folder
              // C:\lib\X64 and entries C:\Windows;C:\Tools give
              // PATH=C:\lib\X64;C:\Windows;C:\Tools.
              if (path.compareToIgnoreCase(canonicalOrAbsolutePath(new File(dir))) == 0) {
                isExists = true;
                break;
              }
            }
            if (isExists == false) {
              path = path + sep + env;
            } else {
              path = null;
            }
          }
        }
      }
      
      // If f returns null or an empty string, the folder alone becomes the new value.
      if (path != null && "".equals(path) == false) {
        // set lib path for native in OS
        int ret = e(envName + "=" + path);
        if (debug) {
          // A return of 0 from e is logged as done, any other value as failed.
          if (ret == 0) {
            log("[VddkLib] set OS \"" + envName + "\" done");
          } else {
            log("[VddkLib] set OS \"" + envName + "\" fail");
          }
        }
      }
    }

    if (debug) {
      // check lib path for java in JVM
      log("Java \"" + envName + "\" = " + System.getenv(envName));
      // check lib path for native in OS
      log("  OS \"" + envName + "\" = " + f(envName));
    }
  }

  private void loadNativeHandles(String path) {
    if (AppConfig.isWindows == false) {
      return;
    }
    
    String lib = null;
    for (String libName : dependencyLibNames) {
      lib = null;

      // Looks only in the given folder; for example iconv is looked up as iconv.dll.
      File file = new File(path, System.mapLibraryName(libName));
      if (FileUtil.exists(file)) {
        lib = canonicalOrAbsolutePath(file);
        if (debug) {
          log("Load lib in native : " + lib);
        }
      }

      if (lib != null) {
        long handle = g(lib);
        if (handle != 0) {
          nativeHandles.add(Long.valueOf(handle));
        }
      }
    }
  }

  /**
   * Libraries are loaded before the instance fields are set, and findLibraryPath runs again to
   * fill libPath, so a missing folder fails construction.
   */
  public VddkLib(MessageListener log, boolean logDebug) throws VddkLoadException {
    loadNativeLibraries();
    logger = log;
    debug = logDebug;
    libPath = findLibraryPath();
  }

  public String toString() {
    return getLibraryName();
  }

  public static String getLibraryName() {
    return "vddkLib";
  }

  /*
   * Log
   */
  public void debugLog(String message) {
    if (debug) {
      System.out.println("[VddkLib]" + message);
    }
  }

  public void log(String message) {
    if (logger != null) {
      logger.log(message);
    } else {
      System.out.println(getLibraryName() + " " + message);
    }
  }

  /**
   * Returns null when nothing is pending; otherwise returns the messages in order and empties the
   * list.
   */
  public String[] drainMessages() {
    String[] messages = null;
    if (pendingMessages != null && pendingMessages.size() > 0) {
      messages = (String[]) pendingMessages.toArray(new String[pendingMessages.size()]);
      pendingMessages.clear();
    }
    return messages;
  }

  /*
   * Library function mapping
   */
  public synchronized long openConnection(String host, String thumbprint, boolean disableLoadDepend) {
    initNativeLog(disableLoadDepend);
    return a(host, thumbprint);
  }

  public synchronized long openVirtualDisk(String ticket, String diskUri, String snapShot, int diskFlags, String logDir, boolean isFullBackupMode) {
    return b(ticket, diskUri, snapShot, diskFlags, logDir, isFullBackupMode);
  }

  public synchronized void closeHandle(long handle) {
    c(handle);
  }

  public synchronized long openDiskFile(long handle, String diskFile, String virtualKey, boolean createNew, String adapterType, String hardwareVersion) {
    return b(handle, diskFile, virtualKey, createNew, adapterType, hardwareVersion);
  }

  public synchronized boolean isDiskMatch(long handleA, long handleB) {
    return c(handleA, handleB);
  }

  public synchronized long openDiskExtent(long handle, long parentHandle, String extentType, boolean isReadOnly) {
    return b(handle, parentHandle, extentType, isReadOnly);
  }

  public synchronized boolean isDiskLinked(long handleA, long handleB) {
    return d(handleA, handleB);
  }

  public synchronized boolean setDiskProperty(long handle, String element, String key, String value) {
    return c(handle, element, key, value);
  }

  public synchronized boolean setDiskOption(long handle, String option, String key, String value) {
    return d(handle, option, key, value);
  }

  public synchronized boolean checkDiskKey(long handle, long recursive, String element, String key) {
    return b(handle, recursive, element, key);
  }

  public synchronized long getDiskLength(long handle) {
    return d(handle);
  }

  public synchronized byte[] readDiskBlock(long handle, long offsetA, long offsetB, long size) {
    return b(handle, offsetA, offsetB, size);
  }

  public synchronized boolean writeDiskBlock(long handle, long offsetA, long offsetB, long size, byte[] data) {
    return b(handle, offsetA, offsetB, size, data);
  }

  /*
   * Native JNI declaration
   */
  public native String c();

  private native long a(String host, String thumbprint);

  private native long b(String ticket, String diskUri, String snapShot, int diskFlags, String logDir, boolean isFullBackupMode);

  private native void c(long handle);

  private native long b(long handle, String diskFile, String virtualKey, boolean createNew, String adapterType, String hardwareVersion);

  private native boolean c(long handleA, long handleB);

  private native long b(long handle, long parentHandleA, String extentType, boolean isReadOnly);

  private native boolean d(long handleA, long handleB);

  private native boolean c(long handle, String element, String key, String value);

  private native boolean d(long handle, String option, String key, String value);

  public native String d();
  
  private native boolean b(long handle, long recursive, String element, String key);

  private native long d(long handle);

  private native byte[] b(long handle, long offsetA, long offsetB, long size);

  private native boolean b(long handle, long offsetA, long offsetB, long size, byte[] data);

  private native int e(String envString);
  
  private native String f(String envName);

  private native long g(String root);
  
  private native void b(String logCallback, String errorCallback);
}
