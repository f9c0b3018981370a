package com.ixdaria.exchange;

import java.io.File;
import java.io.InputStream;

/**
 * Class for decrypting file. The file data is read from the local cache file.
 */
public class DecryptFileTask 
extends RestoreFileTask
{

  /**
   * Controls debug tracing within this class. Controlled using System
   * property: com.ixdaria.obc.core.rset.file.Decryptor.debug. Set on command
   * line using -D switch. Usage:
   * -Dcom.ixdaria.obc.core.rset.file.Decryptor.debug=true
   */
  public static final boolean debugEnabled = "true".equalsIgnoreCase(System
      .getProperty("com.ixdaria.obc.core.rset.file.Decryptor.debug"));

  private String cachePath;

  /**
   * Constructor
   *
   * @param session
   *          The restore session object
   */
  public DecryptFileTask(RestoreSession session, NodeData node,
      RestoreFileSet set, File path, File local, String sRestorePath, boolean mergeDelta) {
    super(session, node, set, path, local, sRestorePath, mergeDelta);
    // Fixed at construction, so every node this task opens reads the same cache file.
    cachePath = job.cacheLocation.getDirectory() + File.separator
        + job.cacheLocation.getFileName();
  }

  /**
   * Open download input stream. Different implementation for decrypt. This method make use of a local cache file as input stream.
   * 
   * @param path
   *          The resource path
   * @param node 
   *          The FileNode
   * @param append
   *          Whether to append data 
   * @param localPath
   *          The local path to get cache data
   * 
   * @return The input stream to read data
   * 
   * @exception IOException
   *              if an error occurred
   */
  @Override
  protected DecryptInputStream getDownloadInputStream(String path, NodeData node,
      boolean append, String localPath) {
    try {
      // Must precede getLocalFile so that the file opened is the cache file, not the node's own
      // path.
      node.setLocalPath(cachePath);

      File localFile = node.getLocalFile();

      boolean allowCache = true; // Disabled below when the sector size divides the header length

      if (sectorInfo != null) {
        int iSectorSize = sectorInfo.getSectorSize(localFile.getAbsolutePath());

        // Caching is off when a positive sector size divides 1536, e.g. 512 (1536 % 512 = 0). A
        // size of 1024 leaves 512 over, so caching stays on. Zero or negative sizes keep it on.
        if (iSectorSize > 0 && 1536
            % iSectorSize == 0) {
          allowCache = false;
        }

        if (debugEnabled) {
          System.out.println("[Decryptor.getDownloadInputStream] Path: "
              + localFile.getAbsolutePath() + ", iSectorSize: " + iSectorSize
              + ", bAllowCache: " + allowCache);
        }
      }

      InputStream input = FileStreams.open(localFile.getAbsolutePath(),
          true, allowCache);
      try {
        // The first 1536 bytes of the cache file are not passed to DecryptInputStream.
        input.skip(1536L);
        return new DecryptInputStream(input);
      } catch (Exception e) {
        input.close();
        throw e;
      }
    } catch (Throwable t) {
      // Checked failures escape undeclared through sneakyThrow.
      throw sneakyThrow(t);
    }
  }

  /**
   * This method set which error code is to show to user when error occur.
   * 
   */
  @Override
  protected void setErrorKeys() {
    // Errors from this task are reported under the decrypt module and error code.
    job.module = "DECRYPT_FILE";
    job.errorCode = "DECRYPT_MGR_ERROR";

  }

  @Override
  protected boolean isResumable() {
    return false;
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }

}
