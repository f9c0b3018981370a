/*
 * Replays creation of a directory together with any missing parents. The record carries no fields
 * beyond the common header, so readFrom reads nothing.
 */
package com.ixdaria.config;

import java.io.File;
import java.io.IOException;

class CreateDirectoryTreeEntry
    extends LogEntry
{
  public CreateDirectoryTreeEntry(long in_sequence,
                                  long in_timestamp,
                                  String in_path)
  {
    super(in_sequence, in_timestamp, in_path);
  }

  final byte getType()
  {
    return 25;
  }

  // Create all directories in the path that does not exist
  Object execute(Object in_param)
  {
    String sFullPath = (log == null ? getPath() : log.resolvePath(getPath()));

    if (log != null)
      log.log("Creating directory with parents '" + sFullPath + "'");

    // The mkdirs result is ignored, so a directory that already exists is not an error here.
    new File(sFullPath).mkdirs();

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
