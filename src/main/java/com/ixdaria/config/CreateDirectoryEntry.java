/*
 * Replays creation of a single directory. The record holds only the common header, and execute
 * resolves the path through the RedoManager when one is attached, otherwise it uses the stored
 * path as is.
 */
package com.ixdaria.config;

import java.io.File;
import java.io.IOException;

class CreateDirectoryEntry
    extends LogEntry
{
  public CreateDirectoryEntry(long in_sequence,
                              long in_timestamp,
                              String in_path)
  {
    super(in_sequence, in_timestamp, in_path);
  }

  final byte getType()
  {
    return 24;
  }

  // Create only the specified directory
  Object execute(Object in_param)
  {
    String sFullPath = (log == null ? getPath() : log.resolvePath(getPath()));

    if (log != null)
      log.log("Creating directory '" + sFullPath + "'");

    // mkdir creates no missing parents, and its false result is ignored.
    new File(sFullPath).mkdir();

    return null;
  }

  void writeTo(LogDataStream in_out)
      throws IOException
  {
      super.writeTo(in_out);
  }

  protected void readFrom(LogDataStream in_in)
  {
  }
}
