/*
 * Replays a file deletion. After any stream on the resolved path is closed, an existing file there
 * is either moved back to the base path or deleted. It is deleted when a base file already exists
 * or when a '.add' marker exists, and in that case the marker is removed too.
 */
package com.ixdaria.config;

import java.io.File;
import java.io.IOException;

class DeleteFileEntry
    extends LogEntry
{
  public DeleteFileEntry(long in_sequence,
                         long in_timestamp,
                         String in_orginalPath)
  {
    super(in_sequence, in_timestamp, in_orginalPath);
  }

  final byte getType()
  {
    return 2;
  }

  // Redoes the logged operation
  Object execute(Object in_param)
  {
    String sFullPath = (log == null ? getPath() : log.resolvePath(getPath()));
    File fDelete;

    if (log != null)
      log.log("Deleting file '" + sFullPath + "'");

    // The stream is closed before any rename or delete of the file below.
    if (log != null)
      log.closeStream(sFullPath);

    fDelete = new File(sFullPath);

    if (log != null && fDelete.exists())
    {
      log.log("Deleting existing file '" + sFullPath +
                  "'. Last Modified time = " + fDelete.lastModified() +
                  ", log time stamp = " + getTimestamp());
    }

    if (fDelete != null && fDelete.exists())
    {
      // Move the file back to the base path, or delete it if it is already there
      File fExisting = new File(log == null ? getPath() : log.resolveBasePath(getPath()));

      File pfParentExisting = fExisting.getParentFile();

      boolean bMove = true;

      // When the base parent is missing, no base file or marker can be there, so the parent is
      // created and the move goes ahead without those checks.
      if (!pfParentExisting.exists())
      {
        pfParentExisting.mkdirs();
      }
      else
      {
        if (fExisting.exists())
        {
          bMove = false;
        }

        File fAdd = new File(fExisting.getAbsolutePath() + ".add");

        if (fAdd.exists())
        {
          bMove = false;
          fAdd.delete();
        }
      }

      if (bMove)
      {
        log.flushStream(sFullPath);

        boolean bSuccessful = fDelete.renameTo(fExisting);

        log.log("[Delete] Renamed " + fDelete.getAbsolutePath() +
                    " to " + fExisting.getAbsolutePath() +
                    ", bSuccessful = " + bSuccessful);
      }
     else
     {
        fDelete.delete();
     }
  }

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
