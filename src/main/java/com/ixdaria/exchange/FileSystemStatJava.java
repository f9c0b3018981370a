package com.ixdaria.exchange;

/**
 * <b>FileSystemStatJava</b> is the java version, it loads no native library
 */
public class FileSystemStatJava extends FileSystemStat {
  public FileSystemStatJava() {
    // Passes false, so creating this never loads the native library.
    super(false);
  }
}
