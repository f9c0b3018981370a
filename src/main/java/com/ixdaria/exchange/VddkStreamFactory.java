/*
 * Each createStream call builds a new VddkInputStream from the stored fields, which opens the
 * connection.
 */
package com.ixdaria.exchange;

public class VddkStreamFactory {
  private FileSysSession disk;
  private FileHandle diskInfo;
  private ChangeTracker connection;
  private String headerKey;
  private byte[] payload;
  private String fileName;

  public VddkInputStream createStream() {
    return new VddkInputStream(disk,diskInfo,connection, headerKey, payload, fileName);
  }
}
