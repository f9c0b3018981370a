package com.ixdaria.exchange;

/**
 * <b>FileSystemStatAix</b> is the AIX variant
 */
class FileSystemStatAix extends FileSystemStat {
  public FileSystemStatAix() {
    // Passes true, so the native library is loaded during construction.
    super(true);
  }
}
