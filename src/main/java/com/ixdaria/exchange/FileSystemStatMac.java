package com.ixdaria.exchange;

/**
 * <b>FileSystemStatMac</b> is the Mac variant
 */
class FileSystemStatMac extends FileSystemStat {
  public FileSystemStatMac() {
    // Passes true, so the native library is loaded during construction.
    super(true);
  }
}
