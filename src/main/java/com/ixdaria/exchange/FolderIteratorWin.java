package com.ixdaria.exchange;

import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * <b>FolderIteratorWin</b> is a version of <code>FolderIterator</code> using native calls, to
 * return elements containing contents of a folder
 */
class FolderIteratorWin extends FolderIterator {
  // opens the folder, returns the handle and puts the first name into filename
  public native long a(String pathname, StringBuffer filename) throws IOException;

  // returns the next name or null at the end
  public native String a(long handle);

  // closes the handle
  public native void b(long handle);

  /**
   * -1 means the folder is not open yet. The first hasNext opens it.
   */
  private long handle = -1;
  private String nextName = null;
  private boolean fetched = false;
  private boolean exhausted = false;
  private String path;

  /**
   * constructor with folder path
   *
   * @param pathname - the folder's fullpath
   */
  public FolderIteratorWin(String pathname) {
    super(pathname, true);

    if (debug) System.out.println(
            "[FolderIteratorWin.init]"
            + " Using Windows native implementation for "
            + pathname
            + "  which loads only the current file object into memory");

    // Unlike the Mac and Nix versions, the path is passed as given, not made absolute.
    this.path = pathname;

    exhausted = false;
  }

  /**
   * @return - if this iteration has more elements
   */
  @Override
  public boolean hasNext() {
    fetched = true;
    // A name fetched but not yet returned is reported again, so repeated hasNext calls skip
    // nothing.
    if (nextName != null) return true;

    if (exhausted) return false;

    if (handle == -1) {
      StringBuffer filename = new StringBuffer(32);

      try {
        handle = a(path, filename);
      } catch (IOException ex) {
        // A failed open reads as an empty folder, and the exception is not passed on.
        return false;
      }

      if (handle != -1) nextName = filename.toString();

    } else {
      nextName = a(handle);
      if (nextName == null) {
        exhausted = true;
      }
    }

    if (nextName != null) return true;

    return false;
  }

  /**
   * @return - The next element in this iteration
   * @exception NoSuchElementException
   */
  @Override
  public Object next() {
    // When no fetched name is waiting, next prefetches through hasNext.
    if (nextName == null) hasNext(); /* prefetch in hasNext() */

    if (nextName == null)
      throw new NoSuchElementException("[FolderIteratorWin.next]" + " No more elements");
    String temp = nextName;
    nextName = null;
    return temp;
  }

  /**
   * handle cleanup of resources openned 
   */
  @Override
  public void release() {
    // Closes the handle at most once. Resetting it and setting exhausted turns later calls,
    // including from finalize, into no-ops.
    if (handle != -1) {
      b(handle);
      handle = -1;
      exhausted = true;
    }
  }
}
