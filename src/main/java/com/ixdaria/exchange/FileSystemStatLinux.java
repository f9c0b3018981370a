package com.ixdaria.exchange;

/**
 * <b>FileSystemStatLinux</b> is the Linux variant
 */
class FileSystemStatLinux extends FileSystemStat {
  public FileSystemStatLinux() {
    // Passes true, so the native library is loaded during construction.
    super(true);
  }
}
