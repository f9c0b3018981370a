package com.ixdaria.exchange;

/**
 * class FileHandle represents a file within a FileSysSession
 */
public class FileHandle {
  private long offset = 0L;

  private String filePath = null;

  final FileSysSession session;

  /**
   * create a handle for a file
   *
   * @param sess session this handle belongs to  @param handle value returned by getOffset  @param path of the file
   */
  FileHandle( FileSysSession sess, long handle, String path) {
    this.session = sess;

    // The handle argument is kept as offset and returned unchanged by getOffset.
    this.offset = handle;
    this.filePath = path;
  }

  /** @return the value given at creation */
  public long getOffset() {
    return offset;
  }
}
