/*
 * Builds a header file for a file that exists only at the resolved path. It does so only when
 * neither a base file nor a '.add' marker exists and no '.hdr' file is there yet. FileHeaderWriter
 * then produces a header from the resolved file, which is stored beside the base path as '.hdr'
 * and given the resolved file's last-modified time. The record carries only the common header, so
 * readFrom reads nothing.
 */
package com.ixdaria.config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class PrewriteHeaderEntry
    extends LogEntry
{
  public PrewriteHeaderEntry(long in_sequence, long in_timestamp, String in_path)
  {
    super(in_sequence, in_timestamp, in_path);
  }

  final byte getType()
  {
    return 7;
  }

  Object execute(Object in_param)
  {
    try
    {
      String sFullPath = log.resolveBasePath(getPath());
      File fOriginal = new File(sFullPath);
      File fAdd = new File(sFullPath + ".add");
      // With a base file or marker present, the entry does nothing.
      if (fOriginal.exists() || fAdd.exists())
      {
          return null;
      }

      sFullPath = sFullPath + ".hdr";
      File fHeader = new File(sFullPath);
      File fHeaderTempFile = new File(sFullPath + ".tmpRes");

      File pfParentHeader = fHeader.getParentFile();

      if (!pfParentHeader.exists())
      {
          pfParentHeader.mkdirs();
      }

      if (fHeader.exists() == false)
      {
          ByteArrayOutputStream os = new ByteArrayOutputStream();

          String sOriginalPath = log.resolvePath(getPath());
          File fOldFile = new File(sOriginalPath);

          if (fOldFile.exists())
          {
              // The stream is closed before the last-modified time is read and the writer is
              // prepared.
              log.closeStream(sOriginalPath);

              // Captured before the header is written so the header file can take the source
              // file's time.
              long lOldLastModified = fOldFile.lastModified();

              String sAttributeFilePath = new File(fOldFile.getParentFile(), fOldFile.getName() + ".att").getPath();
              FileHeaderWriter writer = new FileHeaderWriter(fOldFile, new File(sAttributeFilePath), 1536, null);

              boolean bSuccess = true;

              try
              {
                  writer.prepare();
              }
              catch (Exception ex)
              {
                  // A failed prepare is only logged: no header is written, and execute still
                  // returns normally.
                  log.log("[PrewriteHeaderEntry.redo] File = " + fOldFile.getPath() + ", message = " + ex.getMessage());

                  bSuccess = false;
              }

              if (bSuccess)
              {
                  writer.writeHeader(os);

                  byte[] abHeader = os.toByteArray();

                  // Write to a temporary file first, then rename it to the header file
                  FileOutputStream headerOut = new FileOutputStream(fHeaderTempFile, false);
                  // The stream is closed in finally even if the write fails, and before the
                  // rename.
                  try
                  {
                      headerOut.write(abHeader);
                  }
                  finally
                  {
                      headerOut.close();
                  }

                  fHeaderTempFile.renameTo(fHeader);
                  fHeader.setLastModified(lOldLastModified);
             }
        }
      }

      return null;
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  protected void readFrom(LogDataStream in_in)
  {
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T) thrown;
  }
}
