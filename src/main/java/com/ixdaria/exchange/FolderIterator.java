package com.ixdaria.exchange;

import java.io.File;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * <b>FolderIterator</b> is a basic <code>Iterator</code> to return elements containing contents of a folder,
 * derived classes use native calls to generate the next element
 */
public class FolderIterator implements Iterator {
  /**
   * Read once when the class loads. Only "true", in any letter case, turns on the debug output.
   */
  protected static final boolean debug =
          "true"
                  .equalsIgnoreCase(
                          System.getProperty(
                                  "com.ixdaria.ani.fsutil.FolderIterator" + ".debug"));

  /**
   * When true, create always returns the java.io version, whatever the platform.
   */
  protected static final boolean javaOnly =
          "true"
                  .equalsIgnoreCase(
                          System.getProperty(
                                  "com.ixdaria.ani.fsutil.FolderIterator" + ".javaOnly"));

  // java array
  private File[] files;
  /**
   * Position of the next name in files. hasNext turns false once it reaches files.length.
   */
  private int index;

  /** default constructor */
  protected FolderIterator() {
  }

  /**
   * constructor with folder path
   *
   * @param pathname - the folder's fullpath
   * @param useNative - true to only load the native library, false to list the files with java
   */
  protected FolderIterator(String pathname, boolean useNative) {
    // With useNative set, files stays null, so the base hasNext and next report no elements.
    // Native subclasses override both.
    if (useNative) {
      NativeLibLoader.loadLibrary();
    } else {
      if (debug) System.out.println(
              "[FolderIterator.init]"
              + " Using java File.listFiles() for "
              + pathname
              + " which loads all file objects into memory");

      // listFiles returns null when the path is not a readable folder. hasNext and next treat that
      // as an empty folder.
      files = new File(pathname).listFiles(); /* java.io based implementation */

      index = 0;
    }
  }

  /**
   * factory to obtain correct implementation
   * invoking <i>FolderIterator.create(pathname,false)</i> can lead to platform-specific implementation to be used
   * @param pathname - the folder's fullpath 
   * @return  iterator
   */
  public static FolderIterator create(String pathname) {
    // Passes false, so the javaOnly property and the build flag still decide.
    return create(pathname, false);
  }

  /**
   * factory to obtain correct implementation
   * if '<i>javaOnly</i>' is false then platform-specific implementation is used if possible
   *
   * @param pathname  - the folder's fullpath
   * @param forceJavaOnly - true to only use java implementation
   * @return  iterator
   */
  public static FolderIterator create(String pathname, boolean forceJavaOnly) {
    FolderIterator retVal = null;
    // The property, the argument or the build flag each force java.io. Otherwise the first
    // supported platform in this order is used.
    if (javaOnly || forceJavaOnly || BuildFlags.forceJava)
      retVal = new FolderIterator(pathname, false);
    else if (NativeLibLoader.windowsSupported)
      retVal = new FolderIteratorWin(pathname);
    else if (NativeLibLoader.linuxSupported
            || NativeLibLoader.solarisSupported
            || NativeLibLoader.hpuxSupported
            || NativeLibLoader.aixSupported)
      retVal = new FolderIteratorNix(pathname);
    else if (NativeLibLoader.macSupported) retVal = new FolderIteratorMac(pathname);
    else retVal = new FolderIterator(pathname, false);

    return retVal;
  }

  /**
   * @return - if this iteration has more elements
   */
  @Override
  public boolean hasNext() {
    boolean retVal = false;
    if (files == null) {
      if (debug) System.out.println("[FolderIterator.hasNext]" + " afElements==null");
      retVal = false;
    } else {
      if (index >= files.length) {
        if (debug)
          System.out.println(
                  "[FolderIterator.hasNext]"
                  + " iIdx >= afElements.length, iIdx="
                  + index
                  + ", afElements.length="
                  + files.length);
        retVal = false;
      } else retVal = true;
    }
    return retVal;
  }

  /**
   * @return - The next element in this iteration
   * @exception NoSuchElementException
   */
  @Override
  public Object next() {
    Object retVal = null;
    if (files == null) {
      if (debug) System.out.println("[FolderIterator.next]" + " afElements==null");
      throw new NoSuchElementException("[FolderIterator.next]" + " No more elements");
    } else {
      // Returns only the name, not the path: "/a/b.txt" gives "b.txt".
      if (index == files.length) {
        if (debug)
          System.out.println(
                  "[FolderIterator.hasNext]"
                  + " iIdx == afElements.length, iIdx="
                  + index
                  + ", afElements.length="
                  + files.length);
        throw new NoSuchElementException("[FolderIterator.next]" + " No more elements");
      } else retVal = files[index++].getName();
    }
    return retVal;
  }

  /**
   * @exception UnsupportedOperationException
   */
  @Override
  public void remove() {
    throw new UnsupportedOperationException(
            "[FolderIterator.remove]" + " not supported");
  }

  /**
   * handle cleanup of resources openned 
   */
  public void release() {
    // Nothing to free, since the array is plain heap memory. Native subclasses close their handle
    // here.
    ;
  }

  /** support release of iterator */
  @Override
  protected void finalize() {
    // Closes any native handle left open when the object is collected. Collection time is not
    // fixed, so callers should call release themselves.
    release();
  }
}
