package com.ixdaria.exchange;

/**
 * <b>FileSystemStatWin</b> is the Windows variant
 */
class FileSystemStatWin extends FileSystemStat {
  public FileSystemStatWin() {
    // Passes true, so the native library is loaded during construction.
    super(true);
  }
}
