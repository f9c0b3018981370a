package com.ixdaria.exchange;

/**
 * <b>FileSystemStatSolaris</b> is the Solaris and HP-UX variant
 */
class FileSystemStatSolaris extends FileSystemStat {
  public FileSystemStatSolaris() {
    // Passes true, so the native library is loaded during construction.
    super(true);
  }
}
