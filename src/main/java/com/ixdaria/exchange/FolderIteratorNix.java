package com.ixdaria.exchange;

import java.io.File;
import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * <b>FolderIteratorNix</b> is a version of <code>FolderIterator</code> using native calls, to
 * return elements containing contents of a folder
 */
public class FolderIteratorNix extends FolderIterator {
  // opens the folder, returns the handle and puts the first name into filename
  public native long a(String pathname, StringBuffer filename) throws IOException;

  // returns the next name or null at the end
  public native String a(long dir, String pathname);

  // closes the handle
  public native void a(long dir);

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
   * @param pathname - the folder's full path
   */
  public FolderIteratorNix(String pathname) {
    super(pathname, true);

    if (debug) System.out.println(
            "[FolderIteratorNix.init]"
            + " Using Nix native implementation for "
            + pathname
            + " which loads only the current file object into memory");

    // Every native call gets this absolute path, so a relative name resolves against the working
    // directory at construction.
    this.path = new File(pathname).getAbsolutePath();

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
      nextName = a(handle, path);
    }

    // Also set when the open gives no first name, so a failed open is never retried.
    if (nextName == null) {
      exhausted = true;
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
    // A next with no name waiting prefetches through hasNext, so next works with or without an
    // earlier hasNext.
    if (nextName == null) hasNext(); /* prefetch in hasNext() */

    if (nextName == null)
      throw new NoSuchElementException("[FolderIteratorNix.next]" + " No more elements");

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
      a(handle);
      handle = -1;
      exhausted = true;
    }
  }
}
